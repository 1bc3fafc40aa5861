/*
 * Acts as the single entry point the game calls for a channel SDK: it runs a chained, asynchronous
 * start-up and forwards most other calls, including activity lifecycle events, to the
 * YWChannelProvider for the given activity. init checks the network and sets up logging, API
 * config, Qimei, Bugly and OAID. It then walks a fixed callback chain: ad config, server time, the
 * channel's early init, and finally the game info request. The ad config and server time steps go
 * on to the next step whether they succeed or fail. A failed early init or game info request
 * reports status 8001 to the static event handler. Values from the game info response are kept in
 * fields and read later, for example by hasDelete.
 */
package com.ixlefen.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.api.ApiWraper;
import com.ixlefen.commonsdk.api.YWChannelProvider;
import com.ixlefen.commonsdk.bugly.BuglyReport;
import com.ixlefen.commonsdk.callback.OnCommonCallbackJson;
import com.ixlefen.commonsdk.callback.OnCommonSDKInitCallback;
import com.ixlefen.commonsdk.callback.OnQueryServerTimeCallback;
import com.ixlefen.commonsdk.tasks.YWCommonSDKTask;
import com.ixlefen.union.sdk.ad.YWAdvertisementProvider;
import com.ixlefen.union.sdk.ad.YWRYAdControl;
import com.yw.game.sdk.IYWSDKProvider;
import com.yw.game.sdk.callback.OnGameVIPCallback;
import com.yw.game.sdk.callback.OnGetBalanceCallback;
import com.yw.game.sdk.callback.OnProductStatusCallback;
import com.yw.game.sdk.callback.OnRealNameCallback;
import com.yw.game.sdk.callback.OnShareCallback;
import com.yw.game.sdk.http.ApiConfig;
import com.yw.game.sdk.http.IYWReqCallback;
import com.yw.game.sdk.oaid.YWOAidProvider;
import com.yw.game.sdk.qimei.YWQimeiProvider;
import com.yw.game.sdk.share.YWShareData;
import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.ChannelUtil;
import com.yw.game.sdk.utils.DeviceUtil;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.NetUtils;
import com.yw.game.sdk.utils.SPUtils;
import com.yw.game.sdk.utils.ToastUtil;
import com.yw.game.sdk.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YWCommonSDK implements IYWSDKProvider {

    private static final String TAG = YWCommonSDK.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused after that; getInstance does no locking.
     */
    private static YWCommonSDK ywCommonSDK;
    /**
     * Static, so every caller shares it, but it is set through the instance method
     * setEventHandler. onDestroy clears it, so a handler has to be set again before another init
     * can report to it.
     */
    private static IYWEventHandler eventHandler;
    /**
     * True when the game info config has a non-zero "online" value. It stays false if that key is
     * missing, since optInt then returns 0.
     */
    private static boolean isOnline = false;
    private static String announcementContent = "";
    /**
     * Copied from the config's "timeInterval" in doInitSDK. It is 0 before game info arrives and 0
     * if the key is missing.
     */
    public long limitTime;
    /**
     * Config "hasDelete" flag; hasDelete(Activity) treats only the value 1 as true.
     */
    private int hasDelete;
    /**
     * Server time in milliseconds, or -1 while it has not been fetched or after the request has
     * failed.
     */
    private long serverTime = -1;

    public static YWCommonSDK getInstance() {
        if (ywCommonSDK == null) {
            ywCommonSDK = new YWCommonSDK();
        }
        return ywCommonSDK;
    }

    public static IYWEventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(IYWEventHandler eventHandler) {
        YWCommonSDK.eventHandler = eventHandler;
    }

    @Override
    public void init(final Activity activity, JSONObject extras) {
        L.e(TAG, "Init YWCommon SDK.");
        // Without a network connection, init only shows a toast and returns. No later step runs
        // and the event handler hears nothing.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.showLong(activity, "请检查网络！");
            return;
        }
        L.init(activity);
        ApiConfig.init(activity);
        YWQimeiProvider.getInstance().init(activity.getApplication());
        //初始化Bugly
        BuglyReport.getInstance().init(activity);
        BuglyReport.getInstance().setUserID(DeviceUtil.getDeviceId(activity));
        // extras must not be null here; optString gives an empty gameId when the key is absent.
        YWCommonApplication.setGameId(extras.optString("gameId"));
        // initOaid fires its own request and does not wait for it, so the ad config chain below
        // starts at once alongside it.
        initOaid(activity);

        getAdConfig(activity, extras);
    }

    /**
     * First link of the start-up chain. Success and failure both go on to getServerTime, so a
     * missing ad config never stops init.
     */
    private void getAdConfig(final Activity activity, final JSONObject jsonObject) {
        YWCommonSDKTask.getInstance().adInitConfig(activity, new OnCommonCallbackJson() {
            @Override
            public void onSuccess(JSONObject adInfo) {
                Log.d(TAG, "adInfo 返回值 " + adInfo);
                if (adInfo != null) {
                    String configChannel = adInfo.optString("configChannel");
                    SharedPreferences sp = activity.getSharedPreferences("yw_union_sdk_uuid", Context.MODE_PRIVATE);
                    // Only the first non-empty config channel is kept, and later responses never
                    // overwrite it. If an empty one is stored, the check stays true and a later
                    // response can still fill it.
                    if (TextUtils.isEmpty(sp.getString("config_channel_id", ""))) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("config_channel_id", configChannel);
                        editor.commit();
                    }
                }
                // Runs even when adInfo is null, which keeps the chain going.
                getServerTime(activity, jsonObject);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getServerTime(activity, jsonObject);
                Log.e(TAG, "getAdConfig 返回值 " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * Third link: asks the channel to do its early init. On success the subChannelId is not used
     * here and the game info step runs; on failure, init ends with status 8001.
     */
    private void doInit(final Activity activity, final JSONObject jsonObject) {
        YWChannelProvider.getInstance(activity).initAhead(activity, new OnChannelInitAhead() {
            @Override
            public void onSuccess(String subChannelId) {
                doInitSDK(activity, jsonObject);
            }

            @Override
            public void onFailed(String errorMsg) {
                getEventHandler().onInitComplete(8001, "channel init failed");
            }
        });
    }

    /**
     * Second link: the server sends the time as a string of seconds, which is turned into
     * milliseconds for both Utils and the serverTime field, so "12" becomes 12000. The string must
     * be a decimal number, or Long.valueOf throws NumberFormatException before doInit is reached.
     */
    private void getServerTime(final Activity activity, final JSONObject jsonObject) {
        YWCommonSDKTask.getInstance().getServerTime(activity, new OnQueryServerTimeCallback() {
            @Override
            public void onSuccess(String timestamp) {
                Utils.setServerTime(Long.valueOf(timestamp) * 1000);
                serverTime = Long.valueOf(timestamp) * 1000;
                doInit(activity, jsonObject);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure, serverTime keeps its old value (-1 on a first run) and start-up
                // still moves on.
                doInit(activity, jsonObject);
            }
        });
    }

    /**
     * Last link: fetches game info and stores its settings in this object's fields. It then starts
     * the channel, the welfare ad channel where it applies, and the ad provider. Any request error
     * is reported as 8001 with a message built from the error code and text.
     */
    private void doInitSDK(final Activity activity, JSONObject extras) {
        //执行初始化任务
        YWCommonSDKTask.getInstance().getGameInfo(activity, extras, new OnCommonSDKInitCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                L.d(TAG, "getGameInfo() onSuccess.");
                if (response != null) {
                    try {
                        // getJSONObject throws JSONException when "config" or "message" is missing
                        // or is not an object. That skips every later step in this block and
                        // reports 8001 with the exception text.
                        JSONObject configJson = response.getJSONObject("config");
                        JSONObject announcement = response.getJSONObject("message");
                        isOnline = (configJson.optInt("online") != 0);
                        limitTime = configJson.optLong("timeInterval");
                        hasDelete = configJson.optInt("hasDelete");
                        announcementContent = announcement.optString("content");
                        // The channel is initialized only after the config fields above are
                        // stored, and it is passed null extras.
                        YWChannelProvider.getInstance(activity).init(activity, null);
                        if (ChannelUtil.isOfficialWelfare(activity)) {
                            YWRYAdControl.get().initAdChannel(activity, null);
                        }
                        // optString returns "" when "ad" is absent, and then the ad provider is
                        // not initialized.
                        String adParamStr = response.optString("ad");
                        L.e(TAG, "adParamStr:" + adParamStr);
                        if (!TextUtils.isEmpty(adParamStr)) {
                            YWAdvertisementProvider.getInstance().init(activity, adParamStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eventHandler.onInitComplete(8001, e.toString());
                    }
                } else {
                    getEventHandler().onInitComplete(8001, "response is null");
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                L.e(TAG, "onError(), msg:" + errMsg);
                eventHandler.onInitComplete(8001, ChannelSDKUtils.generateResultMsg(errCode, errMsg));
            }
        });
    }

    @Override
    public void login(Activity activity, JSONObject extras) {
        // The game package version is saved in the same preferences file as config_channel_id
        // before login is passed to the channel. A missing key stores an empty string, and null
        // extras skip the save.
        if (extras != null) {
            String gamePackageVersion = extras.optString("gamePackageVersion");
            SharedPreferences sp = activity.getSharedPreferences("yw_union_sdk_uuid", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("game_package_version", gamePackageVersion);
            editor.commit();
        }
        YWChannelProvider.getInstance(activity).login(activity, extras);
    }


    @Override
    public void pay(Activity act, JSONObject orderJsonObject) {
        YWChannelProvider.getInstance(act).pay(act, orderJsonObject);
    }

    @Override
    public void getYinYongBaoBalance(Activity activity, JSONObject extras, OnGetBalanceCallback callback) {
        YWChannelProvider.getInstance(activity).getYinYongBaoBalance(activity, extras, callback);
    }

    @Override
    public void getRealNameInfo(Activity activity, OnRealNameCallback callback) {
        YWChannelProvider.getInstance(activity).getRealNameInfo(activity, callback);
    }

    @Override
    public void showMenubar(Activity activity) {
        YWChannelProvider.getInstance(activity).showMenubar(activity);
    }

    @Override
    public void hideMenubar(Activity activity) {
        YWChannelProvider.getInstance(activity).hideMenubar(activity);
    }

    @Override
    public void logout(final Activity act, JSONObject extras) {
        YWChannelProvider.getInstance(act).logout(act, extras);
    }

    @Override
    public void exit(Activity act, JSONObject extras) {
        YWChannelProvider.getInstance(act).exit(act, extras);
    }

    @Override
    public void setExtraData(Activity act, HashMap<String, Object> params) {
        YWChannelProvider.getInstance(act).setExtraData(act, params);
    }

    @Override
    public boolean hasLogout(Activity activity) {
        return YWChannelProvider.getInstance(activity).hasLogout(activity);
    }

    @Override
    public boolean isOpenFromGameCenter(Activity activity) {
        return YWChannelProvider.getInstance(activity).isOpenFromGameCenter(activity);
    }

    @Override
    public void openGameCenterApp(Activity activity, JSONObject extras) {
        YWChannelProvider.getInstance(activity).openGameCenterApp(activity, extras);
    }

    @Override
    public void getGameVIPState(Activity activity, OnGameVIPCallback callback) {
        YWChannelProvider.getInstance(activity).getGameVIPState(activity, callback);
    }

    @Override
    public void onStart(Activity activity) {
        L.d(TAG, "onStart()");
        YWChannelProvider.getInstance(activity).onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        L.d(TAG, "onReStart()");
        YWChannelProvider.getInstance(activity).onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        L.d(TAG, "onNewIntent()");
        YWChannelProvider.getInstance(activity).onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        L.d(TAG, "onActivityResult()");
        YWChannelProvider.getInstance(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Each permission result goes first to the channel and then to the OAID provider, so both see
     * it.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YWChannelProvider.getInstance(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        YWOAidProvider.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Activity activity) {
        L.d(TAG, "onCreate");
        YWChannelProvider.getInstance(activity).onCreate(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        YWChannelProvider.getInstance(activity).onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        YWChannelProvider.getInstance(activity).onSaveInstanceState(activity, outState);
    }

    @Override
    public void onResume(Activity activity) {
        L.d(TAG, "onResume()");
        YWChannelProvider.getInstance(activity).onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        L.d(TAG, "onPause()");
        YWChannelProvider.getInstance(activity).onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        L.d(TAG, "onStop()");
        YWChannelProvider.getInstance(activity).onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        L.e(TAG, "onDestory()");
        YWChannelProvider.getInstance(activity).onDestroy(activity);
        // The channel's onDestroy runs before the handler is dropped; after this,
        // getEventHandler() returns null.
        eventHandler = null;
    }

    /**
     * Two sources feed the OAID provider. A certificate cached in SPUtils is used right away, and
     * a fresh one is always fetched and saved under oaid_cert and oaid_cert_name. The fetched cert
     * initializes the provider only when there was no cached one, so a call initializes the
     * provider once. The new cert is then picked up from the cache on the next run.
     */
    private void initOaid(final Activity activity) {
        String oaidCert = (String) SPUtils.get(activity, "oaid_cert", "");
        if (!oaidCert.equals("")) {
            YWOAidProvider.getInstance().init(activity, oaidCert);
        }
        YWCommonSDKTask.getInstance().getOaidCert(activity, new IYWReqCallback() {
            @Override
            public void onReqSuccess(JSONObject data) {
                JSONObject body = data.optJSONObject("body");
                String certName = body.optString("certName");
                String content = body.optString("content");
                SPUtils.put(activity, "oaid_cert_name", certName);
                SPUtils.put(activity, "oaid_cert", content);
                if (oaidCert.equals("")) {
                    YWOAidProvider.getInstance().init(activity, content);
                }
            }

            @Override
            public void onReqFailed(String data) {
                L.d("yw-getoaid", data);
            }
        });
    }

    @Override
    public void initShare(Activity activity) {
        YWChannelProvider.getInstance(activity).initShare(activity);
    }

    @Override
    public void share(Activity activity, YWShareData shareData, OnShareCallback callback) {
        YWChannelProvider.getInstance(activity).share(activity, shareData, callback);
    }

    @Override
    public void accountCancellation(Activity activity) {
        YWChannelProvider.getInstance(activity).accountCancellation(activity);
    }

    @Override
    public boolean hasDelete(Activity activity) {
        // Reads the flag stored by doInitSDK and ignores the activity. It is false until game info
        // has arrived, and false for any value other than 1.
        return (hasDelete == 1);
    }

    @Override
    public void checkSubProductStatus(Activity activity, String productId, OnProductStatusCallback callback) {
        YWChannelProvider.getInstance(activity).checkSubProductStatus(activity, productId, callback);
    }

    @Override
    public boolean isInitBugly(Context context) {
        return ApiWraper.isBugly(context);
    }

    /**
     * Thin pass-throughs to the shared utilities, so the game can read the channel, device and
     * sub-channel IDs from this object.
     */
    public int getChannelId(Activity activity) {
        return ChannelSDKUtils.getChannelId(activity);
    }

    public String getDeviceId(Activity activity) {
        return DeviceUtil.getDeviceId(activity);
    }

    public int getSubChannelId(Activity activity) {
        return ChannelSDKUtils.getSubChannelId(activity);
    }

    /**
     * Callbacks the game registers through setEventHandler. In this class only onInitComplete is
     * called, with status 8001 for each failure.
     */
    public interface IYWEventHandler {

        void onInitComplete(int status, String msg);

        void onLoginComplete(int status, String msg);

        void onLogoutComplete(String msg);

        void onExitComplete(String msg);

        void onPayComplete(int status, String msg);

        void onAnnouncement();
    }

    /**
     * Reply to YWChannelProvider.initAhead: onSuccess lets doInit go on to the game info request,
     * and onFailed ends start-up.
     */
    public interface OnChannelInitAhead {
        void onSuccess(String subChannelId);

        void onFailed(String errorMsg);
    }
}
