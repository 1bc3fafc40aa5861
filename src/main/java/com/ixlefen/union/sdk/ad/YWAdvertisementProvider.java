/*
 * Process-wide singleton that picks an ad provider by name from a JSON string, creates it by
 * reflection and forwards lifecycle and event calls to it. init must succeed first: until then
 * checkApi finds no provider, and each forwarding method returns without doing anything.
 * getADChannelId works separately. It resolves a channel only when the assets config names
 * toutiao, then instantiates that mapped class and asks it for a channel id.
 */
package com.ixlefen.union.sdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.yw.game.sdk.ad.IYWADHume;
import com.yw.game.sdk.ad.IYWADProvider;
import com.yw.game.sdk.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class YWAdvertisementProvider {
    private static final String TAG = YWAdvertisementProvider.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile YWAdvertisementProvider instance;
    private YWADClassMap classMap = new YWADClassMap();
    private IYWADProvider iywadProvider;
    private IYWADHume iywadHume;

    public static YWAdvertisementProvider getInstance() {
        if (instance == null) {
            synchronized (YWAdvertisementProvider.class) {
                if (instance == null) {
                    instance = new YWAdvertisementProvider();
                }
            }
        }
        return instance;
    }

    /**
     * True means no provider exists yet; each forwarding method uses this to return early.
     */
    private boolean checkApi() {
        if (null == iywadProvider) {
            return true;
        }
        return false;
    }

    public void init(Activity activity, String params) {
        L.d(TAG, "init(), params:" + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString yields "" when "name" is missing. The map has no entry for "", so the call
            // takes the error-log branch.
            String adName = jsonObject.optString("name");
            String className = classMap.get(adName);
            if (!TextUtils.isEmpty(className)) {
                Class clz = null;
                try {
                    clz = Class.forName(className);
                    // newInstance needs an accessible no-argument constructor. The reflective
                    // failures caught below only print a stack trace and leave iywadProvider as it
                    // was.
                    iywadProvider = (IYWADProvider) clz.newInstance();
                    // The whole raw params string is passed on, so the provider sees every key,
                    // not just "name".
                    iywadProvider.init(activity, params);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                L.e(TAG, "cannot find adName:" + adName + " in AD ClassMap, Please Check!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity activity) {
        if (checkApi()) {
            return;
        }
        L.d(TAG, "onResume()");
        iywadProvider.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (checkApi()) {
            return;
        }
        L.d(TAG, "onPause()");
        iywadProvider.onPause(activity);
    }

    public void setRegisterData(int code, boolean enabled) {
        if (checkApi()) {
            return;
        }
        L.d(TAG, "setRegisterData(), event:" + code);
        iywadProvider.setRegisterData(code, enabled);
    }

    public void setPurchaseData(JSONObject params, boolean enabled) {
        if (checkApi()) {
            return;
        }
        L.d(TAG, "setPurchaseData()");
        iywadProvider.setPurchaseData(params, enabled);
    }

    public String getADChannelId(Activity activity) {
        // Only the toutiao channel is resolved; any other channel, or a missing adInfo asset,
        // yields "".
        if (AdChannelUtil.isToutiao(activity)) {
            String adName = AdChannelUtil.getAdChannel(activity);
            String className = classMap.get(adName);
            if (!TextUtils.isEmpty(className)) {
                Class clz = null;
                try {
                    clz = Class.forName(className);
                    // The class is cast to IYWADHume rather than IYWADProvider. Any failure,
                    // including a failed cast, is printed and falls through to the empty string.
                    iywadHume = (IYWADHume) clz.newInstance();
                    return iywadHume.getChannel(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }
}
