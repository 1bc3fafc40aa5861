package com.yw.game.sdk.ad;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 广告SDK对接接口, loaded by name through YWADClassMap.
 */
public interface IYWADProvider {

    /**
     * @param activity 上下文
     * @param params   the whole ad params JSON string from game info
     */
    void init(Activity activity, String params);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * 注册事件上报
     */
    void setRegisterData(int code, boolean enabled);

    /**
     * 支付事件上报
     */
    void setPurchaseData(JSONObject params, boolean enabled);
}
