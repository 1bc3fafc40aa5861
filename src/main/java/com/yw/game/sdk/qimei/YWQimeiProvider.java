/*
 * Lazily created singleton that loads an IYWQimeiProvider implementation by class name at run
 * time, initializes it with the app's sub-channel id, and forwards queries to it. The synchronous
 * getters pass the delegate's Q16 or Q36 value through AESSecurityHelper.encryptAES, so callers
 * receive Base64 ciphertext rather than the raw value. Until init has assigned a delegate, both
 * getters return "-1" and getQimeiDispatch never calls its callback.
 */
package com.yw.game.sdk.qimei;

import android.content.Context;
import android.text.TextUtils;

import com.yw.game.sdk.utils.AESSecurityHelper;
import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.L;

public class YWQimeiProvider {
    private static final String TAG = YWQimeiProvider.class.getSimpleName();
    private static YWQimeiProvider instance;
    private IYWQimeiProvider iywQimeiProvider;

    public static YWQimeiProvider getInstance() {
        if (instance == null) {
            synchronized (YWQimeiProvider.class) {
                if (instance == null) {
                    instance = new YWQimeiProvider();
                }
            }
        }
        return instance;
    }

    private boolean checkApi() {
        if (iywQimeiProvider == null) {
            return true;
        }
        return false;
    }

    /**
     * 初始化方法
     */
    public void init(Context context) {
        String className = "com.ixlefen.qimei.sdk.QimeiProvider";
        try {
            if (TextUtils.isEmpty(className)) {
                L.e(TAG, "cannot find adName:" + className + " in AD ClassMap, Please Check!");
                return;
            }
            try {
                iywQimeiProvider = (IYWQimeiProvider) Class.forName(className)
                        .newInstance();
                // The sub-channel id comes from ChannelSDKUtils.getSubChannelId, which tries
                // preferences, then an asset file, then the channel map, and it is passed as a
                // decimal string.
                iywQimeiProvider.initQImei(context, String.valueOf(ChannelSDKUtils.getSubChannelId(context)));
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty raw value stays empty and a failed encryption yields null, and both end in "-1",
     * the same result as having no delegate.
     */
    public String getQimei() {
        if (!checkApi()) {
            String qimei = iywQimeiProvider.getQ16();
            qimei = AESSecurityHelper.encryptAES(qimei);
            if (!TextUtils.isEmpty(qimei)) {
                return qimei;
            }
        }
        return "-1";
    }

    /**
     * 获取qimei异步方法
     */
    public void getQimeiDispatch(IYWQimeiCallBack callBack) {
        // The callback is handed to the delegate, and it is dropped without ever being called when
        // no delegate is loaded.
        if (!checkApi()) {
            iywQimeiProvider.getQImeiDispatch(callBack);
        }
    }

    /**
     * 获取qimei36位
     */
    public String getQimei36() {
        // Follows the same path as getQimei, but with the delegate's Q36 value.
        if (!checkApi()) {
            String qimei36 = iywQimeiProvider.getQ36();
            qimei36 = AESSecurityHelper.encryptAES(qimei36);
            if (!TextUtils.isEmpty(qimei36)) {
                return qimei36;
            }
        }
        return "-1";
    }


}
