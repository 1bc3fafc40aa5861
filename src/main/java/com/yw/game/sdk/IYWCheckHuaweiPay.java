/*
 * Contract for Huawei-specific purchase checks, subscription status, purchase consumption, push
 * token, play-time limit notices and exit handling. Every method returns void. Results, where
 * there are any, arrive through the callback passed to the call or registered by a setter.
 * consumePurchase takes only the purchase payload string and reports nothing back.
 */
package com.yw.game.sdk;

import android.app.Activity;

import com.yw.game.sdk.callback.IPushTokenCallback;
import com.yw.game.sdk.callback.OnChannelExitCallback;
import com.yw.game.sdk.callback.OnCheckAppPurchaseDataCallback;
import com.yw.game.sdk.callback.OnHuaweiLimitTimeCallback;
import com.yw.game.sdk.callback.OnProductStatusCallback;

public interface IYWCheckHuaweiPay {
    /**
     * 检查华为订阅商品状态接口
     */
    void checkAppPurchaseData(Activity activity, OnCheckAppPurchaseDataCallback callback);

    /**
     *  检查订阅商品的状态是否有效及是否处在免费试用期接口
     */
    void checkSubProductStatus(Activity activity, String subProductID, OnProductStatusCallback callback);

    /**
     * 消耗一次性商品或非消耗性商品接口
     */
    void consumePurchase(Activity activity, String purchasePayload);

    /**
     * 获取push token
     */
    void getHuaweiPushToken(Activity activity, IPushTokenCallback pushTokenCallback);

    /**
     * 在游戏中添加展示华为防沉迷回调
     */
    void setLimitTimeCallBack(OnHuaweiLimitTimeCallback callback);

    /**
     * 设置退出回调
     * @param onChannelExitCallback
     */
    void setOnChannelExitCallback(OnChannelExitCallback onChannelExitCallback);
}
