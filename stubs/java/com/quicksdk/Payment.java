// Stand-in for QuickSDK (its Payment class): billing. Every order gets an order sn and is answered
// UNPAID (PayNotifier.onFailed); only a test's own setTestPaid(true) makes it pay.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Payment {
    private static final String TAG = "QuickSDK";
    private static final Payment instance = new Payment();
    private static boolean testPaid = false;

    private final SecureRandom random = new SecureRandom();

    private Payment() {
    }

    public static Payment getInstance() {
        return instance;
    }

    /**
     * Test-only: true makes the next payments succeed, false (the default) answers them unpaid. A
     * test that sets it resets it when done.
     */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        final String productName = orderInfo.getGoodsName();
        final String cpOrderSn = orderInfo.getCpOrderID();
        if (!User.getInstance().isSignedIn()) {
            answer(false, productName, "", cpOrderSn);
            return;
        }
        String orderSn = "QK" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%06d", random.nextInt(1000000));
        Log.d(TAG, "pay(), orderSn:" + orderSn + ", cpOrderSn:" + cpOrderSn + ", amount:" + orderInfo.getAmount()
                + ", paid:" + testPaid + ", role:" + roleInfo);
        answer(testPaid, productName, orderSn, cpOrderSn);
    }

    private void answer(final boolean paid, final String productName, final String orderSn, final String cpOrderSn) {
        Sdk.getInstance().getMainHandler().post(() -> {
            PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
            if (notifier == null) {
                return;
            }
            if (paid) {
                notifier.onSuccess(productName, orderSn, cpOrderSn);
            } else {
                notifier.onFailed(productName, orderSn, cpOrderSn);
            }
        });
    }
}
