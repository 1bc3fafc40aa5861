// Stand-in for QuickSDK (its Sdk class): init checks the product code and key and answers through
// the InitNotifier; exit answers through the ExitNotifier. The activity lifecycle calls are taken
// and only logged, as the stand-in keeps no per-activity state.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

public class Sdk {
    private static final String TAG = "QuickSDK";
    private static final Sdk instance = new Sdk();

    private boolean inited = false;
    private String productCode;

    private Sdk() {
    }

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * Answers on the main looper, after this call returns, as the SDK does once its set-up is done.
     * A new init starts a new session: nobody is signed in.
     */
    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init(), productCode:" + productCode);
        User.getInstance().clearSession();
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            inited = false;
            getMainHandler().post(() -> {
                InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
                if (notifier != null) {
                    notifier.onFailed("init failed", "product code or product key is empty");
                }
            });
            return;
        }
        this.productCode = productCode;
        inited = true;
        getMainHandler().post(() -> {
            InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
            if (notifier != null) {
                notifier.onSuccess();
            }
        });
    }

    boolean isInited() {
        return inited;
    }

    String getProductCode() {
        return productCode;
    }

    /**
     * Answers are posted to the main looper, so they reach the channel after the call returns.
     */
    Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Reached only when isShowExitDialog() is true. With no dialog of its own, the stand-in
     * reports the exit straight away.
     */
    public void exit(Activity activity) {
        ExitNotifier notifier = QuickSDK.getInstance().getExitNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate()");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart()");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume()");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause()");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop()");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart()");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(), requestCode:" + requestCode + ", resultCode:" + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy()");
    }
}
