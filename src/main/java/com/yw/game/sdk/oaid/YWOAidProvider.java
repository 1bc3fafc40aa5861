/*
 * Lazily created singleton that loads an IYWOAidProvider implementation by class name at run time
 * and forwards calls to it. init must run first. Until a delegate is assigned, getOAid returns an
 * empty string and onRequestPermissionsResult does nothing. When the class cannot be found,
 * instantiated or cast, the exception is only printed and the delegate stays null, so init never
 * throws to its caller.
 */
package com.yw.game.sdk.oaid;

import android.app.Activity;
import android.text.TextUtils;

import com.yw.game.sdk.utils.L;

public class YWOAidProvider {
    private static final String TAG = YWOAidProvider.class.getSimpleName();
    private static YWOAidProvider instance;
    private IYWOAidProvider iywoAidProvider;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static YWOAidProvider getInstance() {
        if (instance == null) {
            synchronized (YWOAidProvider.class) {
                if (instance == null) {
                    instance = new YWOAidProvider();
                }
            }
        }
        return instance;
    }

    /**
     * The sense is inverted: it returns true when no delegate is loaded, and callers then skip
     * forwarding.
     */
    private boolean checkApi() {
        if (iywoAidProvider == null) {
            return true;
        }
        return false;
    }

    /**
     * 初始化方法
     */
    public void init(Activity activity, String cert) {
        String className = "com.ixlefen.oaid.sdk.OAidProvider";
        try {
            if (TextUtils.isEmpty(className)) {
                L.e(TAG, "cannot find adName:" + className + " in AD ClassMap, Please Check!");
                return;
            }
            try {
                // The delegate is assigned before initOAid runs, so if initOAid throws, later
                // calls still forward to that instance.
                iywoAidProvider = (IYWOAidProvider) Class.forName(className)
                        .newInstance();
                iywoAidProvider.initOAid(activity, cert);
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
     * Returns the delegate's value, or an empty string when no delegate is loaded or the delegate
     * reports null or empty.
     */
    public String getOAid() {
        if (!checkApi()) {
            String oAid = iywoAidProvider.getOAid();
            if (!TextUtils.isEmpty(oAid)) {
                return oAid;
            }
        }
        return "";
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!checkApi()) {
            iywoAidProvider.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
