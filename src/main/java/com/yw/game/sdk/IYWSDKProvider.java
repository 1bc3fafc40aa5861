/*
 * Full contract a channel SDK provider implements: the account flow, payment, mirrored Android
 * activity callbacks, sharing, queries, menu bar control, game-center features and capability
 * checks. Nearly every method takes the host Activity first, so an implementation acts on the
 * screen that forwarded the call. Balance, real-name, subscription, VIP and share results come
 * back through callbacks. The has* and is* checks return booleans directly.
 */
package com.yw.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yw.game.sdk.callback.OnGameVIPCallback;
import com.yw.game.sdk.callback.OnGetBalanceCallback;
import com.yw.game.sdk.callback.OnProductStatusCallback;
import com.yw.game.sdk.callback.OnRealNameCallback;
import com.yw.game.sdk.callback.OnShareCallback;
import com.yw.game.sdk.share.YWShareData;

import java.util.HashMap;

import org.json.JSONObject;

public interface IYWSDKProvider {
    void init(Activity activity, JSONObject jsonObject);

    void login(Activity activity, JSONObject jsonObject);

    void logout(Activity activity, JSONObject jsonObject);

    void exit(Activity activity, JSONObject jsonObject);

    /**
     * These hooks mirror the Activity callbacks of the same names, each taking the forwarding
     * activity as its first argument.
     */
    void onResume(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Parameters match Activity.onActivityResult, with the activity placed first.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onCreate(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 调用支付
     * @param activity
     * @param data
     */
    void pay(Activity activity, JSONObject data);


    void accountCancellation(Activity activity);

    /**
     * 判断渠道是否支持注销功能(区分全账号注销)
     * @param activity
     * @return true:渠道支持注销
     *         false:渠道不支持注销
     */
    boolean hasDelete(Activity activity);

    /**
     * 判断渠道是否支持渠道注销功能（区分平台注销）
     * @param activity
     * @return true:渠道支持注销
     *         false:渠道不支持注销
     */
    boolean hasLogout(Activity activity);

    /**
     * Values are untyped Objects, so the implementation decides how to read each key.
     */
    void setExtraData(Activity activity, HashMap<String, Object> map);

    /**
     * 初始化分享功能
     * @param activity
     */
    void initShare(Activity activity);

    /**
     * 分享
     * @param activity
     * @param shareData
     * @param callback
     */
    void share(Activity activity, YWShareData shareData, OnShareCallback callback);

    /**
     * 获取应用宝账号余额接口
     * @param activity
     * @param data
     * @param callback
     */
    void getYinYongBaoBalance(Activity activity, JSONObject data, OnGetBalanceCallback callback);

    void getRealNameInfo(Activity activity, OnRealNameCallback callback);

    void hideMenubar(Activity activity);

    void showMenubar(Activity activity);

    /**
     * Its signature matches IYWCheckHuaweiPay.checkSubProductStatus, so one class can satisfy both
     * contracts with a single method.
     */
    void checkSubProductStatus(Activity activity, String subProductID, OnProductStatusCallback callback);

    /**
     * 是否从游戏中心跳转过来
     * @return
     */
    boolean isOpenFromGameCenter(Activity activity);

    /**
     * 打开游戏中心
     */
    void openGameCenterApp(Activity activity,JSONObject jsonObject);

    /**
     * These game-center signatures match IYWGameCenter, so a class implementing both needs one
     * body for each.
     */
    void getGameVIPState(final Activity activity, final OnGameVIPCallback callback);

    /**
     * 判断bugly是否已初始化
     */
    boolean isInitBugly(Context context);
}
