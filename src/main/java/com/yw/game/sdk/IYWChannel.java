/*
 * Defines the calls the SDK makes into a channel SDK. Init, login, logout, pay and exit each take
 * the current activity and a callback, and each reports its outcome there rather than as a return
 * value. setExtraData passes role data as a string map.
 */
package com.yw.game.sdk;

import android.app.Activity;

import com.yw.game.sdk.callback.OnChannelExitCallback;
import com.yw.game.sdk.callback.OnChannelInitedCallback;
import com.yw.game.sdk.callback.OnChannelLoginCallback;
import com.yw.game.sdk.callback.OnChannelLogoutCallback;
import com.yw.game.sdk.callback.OnChannelPayCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道SDK需要实现的接口。Every result comes back through the callback passed with the call.
 */
public interface IYWChannel {
    /**
     * The outcome arrives through onSuccess or onError of the given callback.
     */
    void init(Activity activity, OnChannelInitedCallback initedCallback);

    void login(Activity activity, JSONObject loginData, OnChannelLoginCallback loginCallback);

    void logout(Activity activity, JSONObject logoutData, OnChannelLogoutCallback logoutCallback);

    /**
     * A payment has three outcomes, success, failure and cancel, and each is reported through its
     * own callback method.
     */
    void pay(Activity activity, JSONObject payData, OnChannelPayCallback channelPayCallback);

    void exit(Activity activity, JSONObject exitData, OnChannelExitCallback exitCallback);

    /**
     * 设置角色数据，keys and values as YWChannelProvider.setExtraData builds them.
     */
    void setExtraData(Activity activity, HashMap<String, String> map);
}
