/*
 * Builds and sends the SDK's server requests. Each public method starts from getCommonParams, adds
 * its own fields (directly, from a JSON object through putAll, or from a map), and hands the map
 * to one of two post overloads. The JSON overload unwraps the answer envelope into onSuccess or
 * onError. noBody and logOnly adapt that for callers that want no body or no callback at all.
 * getOaidCert and realNameTask read the raw envelope themselves. The instance is a lazily made
 * singleton that also holds an OAID set through setOaid.
 */
package com.ixlefen.commonsdk.tasks;

import android.app.Activity;
import android.content.Context;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.callback.OnCommonCallback;
import com.ixlefen.commonsdk.callback.OnCommonCallbackJson;
import com.ixlefen.commonsdk.callback.OnCommonLimitTimeCallback;
import com.ixlefen.commonsdk.callback.OnCommonSDKInitCallback;
import com.ixlefen.commonsdk.callback.OnCommonSDKLoginCallback;
import com.ixlefen.commonsdk.callback.OnCommonSDKPayQueryCallback;
import com.ixlefen.commonsdk.callback.OnQueryServerTimeCallback;
import com.ixlefen.commonsdk.callback.OnRealNameCallback;
import com.ixlefen.commonsdk.util.SignUtil;
import com.yw.game.sdk.YwConfig;
import com.yw.game.sdk.consts.Consts;
import com.yw.game.sdk.consts.ResponseCode;
import com.yw.game.sdk.http.ApiConfig;
import com.yw.game.sdk.http.IYWReqCallback;
import com.yw.game.sdk.http.YWRequestManager;
import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.DeviceUtil;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client of the YW platform server. Every request is a form of the common params (gameId,
 * channelId, subChannelId, deviceId, openId, timestamp, nonce) plus its own, signed with
 * SignUtil.getSign(params, Consts.SIGN_KEY) under "sign". Callbacks run on the HTTP thread: code 0
 * hands the answer's "body" to onSuccess, any other code goes to onError(code, msg), and a request
 * that gets no answer goes to onError(6003, reason).
 */
public class YWCommonSDKTask {

    private static final String TAG = YWCommonSDKTask.class.getSimpleName();

    /**
     * Code handed to callers when the server gives no answer; ChannelSDKUtils.generateResultMsg
     * turns it into the network hint.
     */
    private static final int CODE_NO_ANSWER = 6003;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile YWCommonSDKTask instance;

    /**
     * Starts empty; every request in this class takes any OAID as an argument and never reads this
     * field.
     */
    private String oaid = "";

    private YWCommonSDKTask() {
    }

    public static YWCommonSDKTask getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each making one.
        if (instance == null) {
            synchronized (YWCommonSDKTask.class) {
                if (instance == null) {
                    instance = new YWCommonSDKTask();
                }
            }
        }
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * 广告配置，body: channel, configChannel
     */
    public void adInitConfig(Activity activity, OnCommonCallbackJson callback) {
        post(ApiConfig.getADInitConfig(), getCommonParams(activity), callback);
    }

    /**
     * 服务器时间，body: timestamp (seconds)
     */
    public void getServerTime(Activity activity, final OnQueryServerTimeCallback callback) {
        post(ApiConfig.getServerTime(), getCommonParams(activity), new OnCommonCallbackJson() {
            @Override
            public void onSuccess(JSONObject body) {
                // optString gives an empty string rather than failing when the body has no
                // timestamp.
                callback.onSuccess(body.optString("timestamp"));
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                callback.onError(errorId, errorMsg);
            }
        });
    }

    /**
     * 游戏信息，body: config, message, ad
     */
    public void getGameInfo(Activity activity, JSONObject extras, OnCommonSDKInitCallback callback) {
        HashMap<String, String> params = getCommonParams(activity);
        // Extras go in before packageName, so an extras key named packageName is replaced by the
        // real package name, while extras keys such as gameId replace the common values.
        putAll(params, extras);
        params.put("packageName", activity.getPackageName());
        post(ApiConfig.getInitUrl(), params, callback);
    }

    /**
     * OAID证书. The whole answer goes to onReqSuccess, whose caller reads "body" (certName,
     * content).
     */
    public void getOaidCert(Activity activity, final IYWReqCallback callback) {
        HashMap<String, String> params = getCommonParams(activity);
        params.put("packageName", activity.getPackageName());
        post(ApiConfig.getOaidCertUrl(), params, new IYWReqCallback() {
            @Override
            public void onReqSuccess(JSONObject resultJSONObject) {
                // A missing code counts as failure because the default is RESPONSE_FAIL; on
                // success the whole envelope, not just its body, is passed on.
                if (resultJSONObject.optInt("code", ResponseCode.RESPONSE_FAIL) == ResponseCode.RESPONSE_SUCCESS) {
                    callback.onReqSuccess(resultJSONObject);
                } else {
                    callback.onReqFailed(resultJSONObject.optString("msg"));
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                callback.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * 埋点上报, type as in Consts.REPORT_DATA_TYPE_*
     */
    public void reportData(Activity activity, int type) {
        reportData(activity, type, "");
    }

    public void reportData(Activity activity, int type, String msg) {
        HashMap<String, String> params = getCommonParams(activity);
        params.put("type", String.valueOf(type));
        // String.valueOf turns a null msg into the text "null", so the map never holds a null
        // value here.
        params.put("msg", String.valueOf(msg));
        // logOnly means the result only reaches the log; the caller gets nothing back.
        post(ApiConfig.getReportDataUrl(), params, logOnly("reportData"));
    }

    /**
     * 设备日志上报
     */
    public void postDeviceLog(String oaid, String gameId, Activity activity, final OnCommonCallback callback) {
        HashMap<String, String> params = getCommonParams(activity);
        // Replaces the gameId from the common params with the one passed in.
        params.put("gameId", String.valueOf(gameId));
        params.put("oaid", String.valueOf(oaid));
        // noBody drops the body and the error code and message, so the caller learns only success
        // or failure.
        post(ApiConfig.getDeviceLog(), params, noBody(callback));
    }

    /**
     * 广告 oaid 上报
     */
    public void wyAdReport(Activity activity, String oaid, OnCommonCallback callback) {
        HashMap<String, String> params = getCommonParams(activity);
        params.put("oaid", String.valueOf(oaid));
        post(ApiConfig.getWyReportUrl(), params, noBody(callback));
    }

    /**
     * 用渠道登录结果换取登录凭证，body: openId, channelUserId
     */
    public void getLoginCredential(Activity activity, String credential, String oaid, OnCommonSDKLoginCallback callback) {
        HashMap<String, String> params = getCommonParams(activity);
        // credential goes in unconverted, unlike oaid, so a null credential stays null in the map.
        params.put("credential", credential);
        params.put("oaid", String.valueOf(oaid));
        post(ApiConfig.getLoginUrl(), params, callback);
    }

    /**
     * 充值前防沉迷检查，body: type, msg
     */
    public void limitCheckConsume(Activity activity, JSONObject param, OnCommonLimitTimeCallback callback) {
        post(ApiConfig.getCheckConsume(), getOrderParams(activity, param), callback);
    }

    /**
     * 支付参数，body: orderId, notifyUrl, orderInfo
     */
    public void getPayParams(Activity activity, JSONObject param, OnCommonSDKPayQueryCallback callback) {
        post(ApiConfig.getPayParam(), getOrderParams(activity, param), callback);
    }

    /**
     * 应用宝余额，body: balance
     */
    public void getYinYongBaoBalance(Activity activity, JSONObject param, OnCommonSDKPayQueryCallback callback) {
        post(ApiConfig.getBanlanceParam(), getOrderParams(activity, param), callback);
    }

    /**
     * 应用宝支付参数，body: orderId, notifyUrl, orderInfo
     */
    public void getYinYongBaoPayParams(Activity activity, JSONObject param, OnCommonSDKPayQueryCallback callback) {
        post(ApiConfig.getYinYongBaoPayParam(), getOrderParams(activity, param), callback);
    }

    /**
     * 订单反查 by "ywOrderId"
     */
    public void checkPay(Activity activity, JSONObject param, OnCommonSDKPayQueryCallback callback) {
        // YWGameOrderHelper.orderCheck passes an order's stored pay JSON here, so the server sees
        // the same fields the order was made with.
        post(ApiConfig.getApiCheckPay(), getOrderParams(activity, param), callback);
    }

    public void yinYongBaoChargeCheck(Activity activity, JSONObject param, OnCommonSDKPayQueryCallback callback) {
        post(ApiConfig.getApiYinYongBaoCheckPay(), getOrderParams(activity, param), callback);
    }

    /**
     * 华为订阅上报，body: orderId
     */
    public void huaweiSubIap(Activity activity, JSONObject param, OnCommonCallbackJson callback) {
        post(ApiConfig.getHuaweiSubIapUrl(), getOrderParams(activity, param), callback);
    }

    /**
     * 华为PUSH绑定. It has no activity, so the common params come from YwConfig's context.
     */
    public void bindHuaweiPush(String token, OnCommonCallback callback) {
        HashMap<String, String> params = getCommonParams(YwConfig.getInstance().getContext());
        params.put("token", String.valueOf(token));
        post(ApiConfig.getHuaweiPushBind(), params, noBody(callback));
    }

    /**
     * 防沉迷时间累加: one period of the add task, in seconds.
     */
    public void limitGameTimeAdd(Activity activity, OnCommonLimitTimeCallback callback) {
        HashMap<String, String> params = getCommonParams(activity);
        // Reads limitTime from the YWCommonSDK singleton at call time, so it reports whatever
        // value that field holds then.
        params.put("gameTime", String.valueOf(YWCommonSDK.getInstance().limitTime));
        post(ApiConfig.getLimitTimeAdd(), params, callback);
    }

    /**
     * 防沉迷验证，body: type, msg
     */
    public void limitGameTimeGet(Activity activity, OnCommonLimitTimeCallback callback) {
        post(ApiConfig.getLimitTimeGet(), getCommonParams(activity), callback);
    }

    /**
     * 实名认证. Success hands over the server's message.
     */
    public void realNameTask(Activity activity, String idCard, String name, final OnRealNameCallback callback) {
        HashMap<String, String> params = getCommonParams(activity);
        params.put("idCard", idCard);
        params.put("name", name);
        post(ApiConfig.getRealName(), params, new IYWReqCallback() {
            @Override
            public void onReqSuccess(JSONObject resultJSONObject) {
                // A missing code defaults to RESPONSE_FAIL; any non-success code is handed to
                // onError unchanged as the error id.
                int code = resultJSONObject.optInt("code", ResponseCode.RESPONSE_FAIL);
                String msg = resultJSONObject.optString("msg");
                if (code == ResponseCode.RESPONSE_SUCCESS) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A transport failure has no server code, so it is reported as CODE_NO_ANSWER with
                // the request layer's message.
                callback.onError(CODE_NO_ANSWER, errorMsg);
            }
        });
    }

    /**
     * 上报角色信息
     */
    public void sendRoleData(Activity activity, HashMap<String, String> data) {
        HashMap<String, String> params = getCommonParams(activity);
        // Role data is added after the common params, so a key it shares with them, such as
        // openId, replaces the common value before signing.
        params.putAll(data);
        post(ApiConfig.getSendRoleUrl(), params, logOnly("sendRoleData"));
    }

    /**
     * A new map on every call, so each request can add to it freely; the timestamp and nonce are
     * taken anew each time.
     */
    private HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", YWCommonApplication.getGameId());
        params.put("channelId", String.valueOf(ChannelSDKUtils.getChannelId(context)));
        params.put("subChannelId", String.valueOf(ChannelSDKUtils.getSubChannelId(context)));
        params.put("deviceId", DeviceUtil.getDeviceId(context));
        params.put("openId", YWCommonApplication.getOpenId());
        params.put("timestamp", String.valueOf(Utils.getCurrentTimestamp()));
        params.put("nonce", ChannelSDKUtils.getRamdomNonce());
        return params;
    }

    /**
     * The caller's JSON is merged over the common params, so any key it shares with them replaces
     * the common value.
     */
    private HashMap<String, String> getOrderParams(Activity activity, JSONObject param) {
        HashMap<String, String> params = getCommonParams(activity);
        putAll(params, param);
        return params;
    }

    /**
     * Adds every key of the JSON object as text; nested values go as their JSON text.
     */
    private void putAll(Map<String, String> params, JSONObject json) {
        // A null object adds nothing, and the request carries only the params already in the map.
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives every value as text, so a number such as 600 is sent as "600".
            params.put(key, json.optString(key));
        }
    }

    /**
     * Signs the params and posts them as a form.
     */
    private void post(String url, HashMap<String, String> params, IYWReqCallback callback) {
        // The sign covers every param already in the map, and SignUtil skips the "sign" key
        // itself; nothing may be added after this line, or it would be sent unsigned.
        params.put("sign", SignUtil.getSign(params, Consts.SIGN_KEY));
        YWRequestManager.getInstance().doPost(url, params, callback);
    }

    private void post(final String url, HashMap<String, String> params, final OnCommonCallbackJson callback) {
        post(url, params, new IYWReqCallback() {
            @Override
            public void onReqSuccess(JSONObject resultJSONObject) {
                // A missing code defaults to RESPONSE_FAIL, so an answer without a code becomes an
                // error rather than a success.
                int code = resultJSONObject.optInt("code", ResponseCode.RESPONSE_FAIL);
                String msg = resultJSONObject.optString("msg");
                if (code == ResponseCode.RESPONSE_SUCCESS) {
                    // optJSONObject returns null when "body" is absent or is not an object, so
                    // onSuccess can receive null.
                    callback.onSuccess(resultJSONObject.optJSONObject("body"));
                } else {
                    // The URL is logged with the code and message so the failing endpoint can be
                    // told apart.
                    L.e(TAG, url + " code:" + code + ", msg:" + msg);
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // With no answer there is no server code, so CODE_NO_ANSWER stands in with the
                // request layer's message.
                callback.onError(CODE_NO_ANSWER, errorMsg);
            }
        });
    }

    private OnCommonCallbackJson noBody(final OnCommonCallback callback) {
        return new OnCommonCallbackJson() {
            @Override
            public void onSuccess(JSONObject body) {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                callback.onError();
            }
        };
    }

    /**
     * Used for requests whose outcome the caller ignores; results only reach the log, tagged with
     * the request name.
     */
    private OnCommonCallbackJson logOnly(final String what) {
        return new OnCommonCallbackJson() {
            @Override
            public void onSuccess(JSONObject body) {
                L.d(TAG, what + " success");
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                L.e(TAG, what + " error " + errorId + ": " + errorMsg);
            }
        };
    }
}
