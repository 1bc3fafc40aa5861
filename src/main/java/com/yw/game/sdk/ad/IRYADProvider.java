/*
 * Contract an ad-channel integration implements: initialize with an activity and channel id,
 * forward resume, pause and exit calls, then receive login, purchase and custom-event data as JSON
 * objects.
 */
package com.yw.game.sdk.ad;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 广告渠道对接接口
 */
public interface IRYADProvider {

    /**
     * 初始化
     *
     * @param activity    上下文
     * @param adChannelId 广告渠道Id
     */
    void init(Activity activity, String adChannelId);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onExitGame(Activity activity, JSONObject jsonObject);

    /**
     * 登录回调
     */
    void setLoginData(JSONObject loginUserInfo);

    /**
     * 支付回调
     */
    void setPurchaseData(JSONObject purchaseData);

    /**
     * 自定义事件回调
     */
    void setCustomEvent(JSONObject customEventData);

}
