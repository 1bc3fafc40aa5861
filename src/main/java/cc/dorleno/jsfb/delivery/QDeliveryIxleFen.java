/*
 * Connects the game's delivery hooks to YWCommonSDK. Each lifecycle or account call from the game
 * is passed to the SDK, mostly posted to the UI or GL thread, and SDK results come back through
 * one event handler that init() registers. init() must run first, because it creates the worker
 * pool and the handler before it starts the SDK init; a failed init shows a retry dialog. login()
 * stores the channel ids, and on success the callback stores the session data and queues a
 * runnable that requests VIP state and reports login_finished. For channel 5, payment first
 * queries a balance and may show a confirmation dialog before the SDK pay JSON is built; game
 * events, sharing, real-name checks and game-center links are converted in a similar way.
 */
package cc.dorleno.jsfb.delivery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.WowApplication;
import cc.dorleno.jsfb.WowRechargeBalance;

import com.ixlefen.commonsdk.YWCommonSDK;
import com.yw.game.sdk.callback.OnGameVIPCallback;
import com.yw.game.sdk.callback.OnGetBalanceCallback;
import com.yw.game.sdk.callback.OnRealNameCallback;
import com.yw.game.sdk.callback.OnShareCallback;
import com.yw.game.sdk.share.YWShareData;
import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.DeviceUtil;
import com.yw.game.sdk.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the channel ids per login as instance state, and shares the static worker pool and the
 * CheckApkExist statics across instances.
 */
public class QDeliveryIxleFen extends QDelivery {

    private static final String TAG = "DldlWowActivity";
    /**
     * Single-worker pool created in init(). It is static, so every instance shares it and each
     * init() call replaces it. The login-success callback hands its runnable to this pool, so
     * init() must have run before any login succeeds.
     */
    private static ScheduledExecutorService scheduleService;
    /**
     * Set by login() from ChannelSDKUtils before the SDK login starts, and 0 until then. The login
     * callback reads it to build the composite id and the channel string, and onPay uses it, where
     * 5 selects the balance-query path.
     */
    public int ywChannelId = 0;
    public int ywSubChannelId = 0;    //子渠道

    /**
     * Kept as a field so the dialog's own click listeners can dismiss it; each
     * onShowRechargeBalance call replaces it.
     */
    WowRechargeBalance myDialog;

    public QDeliveryIxleFen() {
        // Stored in the inherited name field.
        _deliveryName = "ywmb";
    }

    /**
     * Sends a one-key JSON config to the SDK. The result arrives later in onInitComplete of the
     * handler that init() registers. This method is also called again from the retry button after
     * a failed init, so each retry goes back through the same handler.
     */
    private void initSdk() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gameId", "YOUR_GAME_ID");
            Log.d(TAG, "laytest *** 10001 = ");
            YWCommonSDK.getInstance().init(Wow.instance(),jsonObject);
            Log.d(TAG, "laytest *** 10002 = ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void accountCancellation(){
        YWCommonSDK.getInstance().accountCancellation(Wow.instance());
    }
    /**
     * Returns a device id as a string, and "" when none can be read. It tries both SIM slots
     * through reflection first, then falls back to the single-id API.
     */
    public String getDeviceIMEI(Context context) {
        String deviceId;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei(int) is looked up by reflection. If the method is missing or the invoke
            // throws (a permission failure arrives wrapped), the catch block below takes over.
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            String meid0 = (String) method.invoke(telephonyManager, 0);
            String meid1 = (String) method.invoke(telephonyManager, 1);
            if (TextUtils.isEmpty(meid1) && TextUtils.isEmpty(meid0)) {
                return "";
            }
            if (TextUtils.isEmpty(meid1)) {
                return meid0;
            }
            if (TextUtils.isEmpty(meid0)) {
                return meid1;
            }

            // When both slots give ids, String.compareTo picks the smaller one, so the result does
            // not depend on which slot holds which id. For example, "abc" and "abd" give "abc".
            return meid0.compareTo(meid1) <= 0 ? meid0 : meid1;
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback through getDeviceId. A SecurityException here is printed and turned into ""
            // instead of being thrown on.
            try {
                deviceId = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    return "";
                } else {
                    return deviceId;
                }
            } catch (SecurityException ee) {
                ee.printStackTrace();
            }
            return "";
        }
    }

    @Override
    public Boolean getIsFromGameCenter(Activity activity) {
        return YWCommonSDK.getInstance().isOpenFromGameCenter(activity);
    }

    @Override
    public void gotoRealName() {
        System.out.println("打开实名认证");
        // The SDK call runs on the UI thread. The result goes to realname_finished as 1 on success
        // or 0 on failure; the age that is reported is not used.
        Wow.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YWCommonSDK.getInstance().getRealNameInfo(
                        Wow.instance(),
                        new OnRealNameCallback() {
                            @Override
                            public void onSuccess(boolean isRealName, int age) {
                                System.out.println("实名认证成功");
                                // The real-name flag is stored before completion is reported.
                                setRealName(isRealName);
                                realname_finished(1);
                            }
                            @Override
                            public void onfail() {
                                System.out.println("实名认证失败");
                                realname_finished(0);
                            }
                        }
                );
            }
        });
    }

    @Override
    public void init() {
        // Created before the handler and before initSdk(), so the pool already exists when a
        // login-success callback needs it.
        scheduleService = Executors.newScheduledThreadPool(1);

        // The handler is registered before initSdk() runs at the end of this method, so the init
        // result has a receiver.
        YWCommonSDK.getInstance().setEventHandler(new YWCommonSDK.IYWEventHandler() {
            @Override
            public void onAnnouncement() {
                Log.d(TAG, "onAnnouncement()");
            }
            @Override
            public void onExitComplete(final String s) {
                // Exit completion closes the main activity.
                Wow.instance().finish();
            }
            @Override
            public void onInitComplete(int error_code, final String s) {
                Log.d(TAG, "onInitComplete()");
                switch (error_code) {
                    case 8000: // 初始化成功
                        Log.d(TAG, "INIT_SUCCESS");
                        // The device ids and both button flags are cached before init_finished()
                        // is called, so they are already set when completion is reported.
                        _deviceUUID = DeviceUtil.getDeviceId(Wow.instance());
                        _deviceIMEI = getDeviceIMEI(Wow.instance());
                        _hasLogoutBtn = YWCommonSDK.getInstance().hasLogout(Wow.instance());
                        _hasDeleteBtn = YWCommonSDK.getInstance().hasDelete(Wow.instance());
                        init_finished();
                        break;
                    case 8001: // 初始化失败
                        // Failure shows a modal dialog on the UI thread. Its OK button calls
                        // initSdk() again, and that result returns to this same switch, so the
                        // user can retry until code 8000 arrives.
                        Wow.instance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "INIT_fail" + s);
                                AlertDialog.Builder builder = new AlertDialog.Builder(Wow.instance());
                                builder.setTitle("提示").
                                        setMessage("网络链接失败，建议确认网络情况后，再次尝试。").
                                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                initSdk();
                                            }
                                        }).create().show();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoginComplete(int error_code, String s) {
                switch (error_code) {
                    case 8002: // 登录成功
                        // An empty success payload skips everything: no session is stored and no
                        // runnable is queued, so login_finished is never reached. A payload that
                        // fails to parse ends the same way, without a log.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject jsobj = new JSONObject(s);
                                String openId = jsobj.optString("openId");
                                String credential = jsobj.optString("credential");
                                String channelUserId = jsobj.optString("channelUserId");
                                Log.e(TAG, "cocos  debug:openId:" + openId + ", channelUserId:" + channelUserId);
                                // Joins four values with underscores. For example, openId "u1",
                                // channelUserId "c9", channel 5 and sub-channel 0 give
                                // "u1_c9_5_0". The runnable only logs it.
                                String cpOrderId = openId + "_" + channelUserId + "_" + ywChannelId + "_" + ywSubChannelId;
                                Log.e(TAG, "cpOrderId:" + cpOrderId);
                                ServerAuthenticationRunnable saRunnable = new ServerAuthenticationRunnable(cpOrderId);
                                // Session, credential and channel ids are stored before the
                                // runnable is queued, so they are set before login_finished runs
                                // on the GL thread.
                                setSessionID(openId);
                                setCredentialId(credential);
                                setSubChannelID(String.valueOf(ywSubChannelId));
                                setChannelID(String.valueOf(ywChannelId));
                                // Runs on the single worker thread, which right away posts the
                                // real work to the GL thread.
                                scheduleService.execute(saRunnable);
                            } catch (JSONException e) {

                            }
                        }
                        break;
                    case 8003: // 登录失败
                        // The failure payload's resultDesc is shown as a long toast. A payload
                        // that does not parse only prints a stack trace and shows no toast.
                        try {
                            JSONObject jsobj = new JSONObject(s);
                            Log.e(TAG, "cocos  debug:openId:" + ", resultJson:" + jsobj.toString());
                            final String msg = jsobj.optString("resultDesc");
                            Wow.instance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLong(Wow.instance(), msg);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8004: // 登录取消
                        Wow.instance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLong(Wow.instance(), "登录取消");
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLogoutComplete(String s) {
                System.out.println("onLogoutComplete!!!!");
                Log.d(TAG, "onLogoutComplete(), result:" + s);
                // Completion goes to logout_finished on the GL thread; the override further down
                // posts a second GL task from there.
                Wow.instance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        logout_finished();
                    }
                });
            }

            @Override
            public void onPayComplete(int error_code, String s) {
                // Payment results only show toasts and nothing is passed back to the game here.
                // Codes other than 8005 to 8007 are ignored.
                switch (error_code) {
                    case 8005: // 支付成功
                        Wow.instance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLong(Wow.instance(), "支付成功");
                            }
                        });
                        break;
                    case 8007: // 支付取消
                        Wow.instance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLong(Wow.instance(), "支付取消");
                            }
                        });
                        break;
                    case 8006: // 支付失败
                        Wow.instance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLong(Wow.instance(), "支付失败");
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        // Started last, after the pool and the handler exist.
        initSdk();
    }

    /**
     * 判断当前应用是否在前台
     */
    public boolean isAppOnForeground() {
        // Scans the running processes for one named like this package with foreground importance.
        // A null list, or no match, gives false.
        ActivityManager activityManager = (ActivityManager) Wow.instance().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = Wow.instance().getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void login() {
        // The ids are refreshed on every login before the SDK login starts, so the login callback
        // builds its strings from current values.
        ywChannelId = ChannelSDKUtils.getChannelId(Wow.instance());
        ywSubChannelId = ChannelSDKUtils.getSubChannelId(Wow.instance());
        Wow.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If adding a key throws, the stack trace is printed and login goes ahead with the
                // keys added so far.
                JSONObject pkgParams = new JSONObject();
                try {
                    pkgParams.put("gamePackageVersion", WowApplication.instance().delivery().get_gameVersion());
                    pkgParams.put("pkgChannel","ixlefen");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("gamePackageVersion:" + WowApplication.instance().delivery().get_gameVersion());
                YWCommonSDK.getInstance().login(Wow.instance(), pkgParams);
            }
        });

    }

    @Override
    public void logout() {
        // Logs out on the UI thread with null params; the result comes back through
        // onLogoutComplete.
        Wow.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YWCommonSDK.getInstance().logout(Wow.instance(), null);
                System.out.println("logout!!!!");
            }
        });
    }

    @Override
    public void logout_finished() {
        // Runs the base handling first, then posts the pair (9, 1) to the native side on the GL
        // thread.
        super.logout_finished();
        Wow.instance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QDeliveryHelper.nativeReceiveErrorCode(9, 1);
            }
        });
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        YWCommonSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        YWCommonSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityDestroy() {
        YWCommonSDK.getInstance().onDestroy(Wow.instance());
        // System.exit ends the process once the SDK has handled destroy, so this call never
        // returns to the caller.
        System.exit(0);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        YWCommonSDK.getInstance().onNewIntent(Wow.instance(), intent);
    }

    @Override
    public void onActivityPause() {
        YWCommonSDK.getInstance().onPause(Wow.instance());
    }

    @Override
    public void onActivityReStart() {
        YWCommonSDK.getInstance().onRestart(Wow.instance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs before the SDK sees the result.
        super.onActivityResult(requestCode, resultCode, data);
        YWCommonSDK.getInstance().onActivityResult(Wow.instance(), requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume() {
        YWCommonSDK.getInstance().onResume(Wow.instance());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        YWCommonSDK.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStart() {
        YWCommonSDK.getInstance().onStart(Wow.instance());
    }

    @Override
    public void onActivityStop() {
        YWCommonSDK.getInstance().onStop(Wow.instance());
    }

    /**
     * Renames the game's keys to the SDK's keys (serverId becomes zoneid, userId becomes roleid,
     * and so on). getString throws on any missing key, so one absent field drops the whole event
     * and only prints a stack trace. roleLevelMTime is always sent empty.
     */
    @Override
    public void onEventWithGameDataForJson(String event, String jsonMessage){
        try
        {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            HashMap<String, Object> gameData = new HashMap<String, Object>();
            gameData.put("isNewPlayer", jsonObject.getString("isNewPlayer"));
            gameData.put("channelUserid", jsonObject.getString("channelUserid"));
            gameData.put("zoneid", jsonObject.getString("serverId"));
            gameData.put("zonename", jsonObject.getString("serverName"));
            gameData.put("roleid", jsonObject.getString("userId"));
            gameData.put("rolename", jsonObject.getString("nickName"));
            gameData.put("rolelevel", jsonObject.getString("level"));
            gameData.put("vip", jsonObject.getString("vip"));
            gameData.put("roleCTime", jsonObject.getString("createAt"));
            gameData.put("professionid", jsonObject.getString("professionid"));
            gameData.put("profession", jsonObject.getString("profession"));
            gameData.put("gender", jsonObject.getString("gender"));
            gameData.put("power", jsonObject.getString("power"));
            gameData.put("roleLevelMTime", "");
            gameData.put("balance", jsonObject.getString("balance"));
            gameData.put("partyid", jsonObject.getString("partyid"));
            gameData.put("partyname", jsonObject.getString("partyname"));
            gameData.put("partyroleid", jsonObject.getString("partyroleid"));
            gameData.put("partyrolename", jsonObject.getString("partyrolename"));
            gameData.put("friendlist", jsonObject.getString("friendlist"));

            // 游戏事件编号转换为上报类型，其他事件不带类型
            switch (Integer.parseInt(event)) {
                case 6:
                    gameData.put("type", String.valueOf(0));
                    break;
                case 7:
                    gameData.put("type", String.valueOf(1));
                    break;
                case 9:
                    gameData.put("type", String.valueOf(2));
                    break;
                case 10:
                    gameData.put("type", String.valueOf(3));
                    break;
                default:
                    break;
            }
            YWCommonSDK.getInstance().setExtraData(Wow.instance(), gameData);

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPay(final String params) {
        // Only channel 5 queries a balance before paying; every other channel goes straight to
        // onToPay.
        if (ywChannelId == 5) {
            YWCommonSDK.getInstance().getYinYongBaoBalance(Wow.instance(), new JSONObject(), new OnGetBalanceCallback() {
                @Override
                public void onGetBanlance(int code, String msg) {
                    switch (code) {
                        case 8009: // 获取余额成功
                            // The balance is parsed from msg as an int. A positive value shows the
                            // confirmation dialog on the UI thread; zero or less pays directly.
                            final int balance = Integer.parseInt(msg);
                            if (balance > 0) {
                                Wow.instance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int price = 0;
                                        try {
                                            // The price is read again from params. If that JSON
                                            // fails, neither the dialog nor the payment happens.
                                            price = Integer.parseInt(new JSONObject(params).getString("price"));
                                            onShowRechargeBalance(price, balance, params);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                onToPay(params);
                            }
                            break;
                        case 8008: // 获取余额失败
                            Wow.instance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLong(Wow.instance(), "获取应用宝余额失败");
                                }
                            });
                            break;
                        // Code 8010 logs out and the payment is not retried. Any other code does
                        // nothing.
                        case 8010: // 需要重新登录
                            logout();
                            break;
                    }
                }
            });
        } else {
            onToPay(params);
        }
    }

    /**
     * 显示应用宝余额支付确认框
     *
     * @param price   道具价格
     * @param balance 当前应用宝余额
     * @param params  支付参数
     */
    public void onShowRechargeBalance(int price, int balance, final String params) {
        // balance is compared in units of price*100, diamonds are price*10, and the shown balance
        // is balance/10. For example, price 6 and balance 450 give lack_balance 600, sum_diamond
        // 60 and yyb_balance 45.0.
        int lack_balance = price * 100;
        int sum_diamond = price * 10;
        float yyb_balance = balance / 10f;
        Log.d(TAG, "onShowRechargeBalance :" + balance + " " + yyb_balance);

        String resume = "" + sum_diamond + "钻石";
        String sbalance = "" + sum_diamond;
        String yybbalance = "" + yyb_balance;
        String recharge = "";
        // Continuing that example, 450 < 600 gives a shortfall of (600-450)/100 = 1.5, formatted
        // as "1.50" in the button text. A balance of 700 would give the confirm label instead.
        if (balance >= lack_balance) {
            recharge = "确定支付";
        } else {
            recharge = "余额不足，立即充值" + new DecimalFormat(".00").format((lack_balance - balance) / 100f) + "元";
        }
        // The dialog style is resolved by name at runtime; getIdentifier returns 0 when no such
        // style exists.
        int layresId = Wow.instance().getResources().getIdentifier("DialogAppTheme", "style", Wow.instance().getPackageName());
        myDialog = new WowRechargeBalance(Wow.instance(), layresId);

        myDialog.setMessage(resume, sbalance, yybbalance);

        // Confirm dismisses the dialog and then pays with the original params. Close, below, only
        // dismisses it, so no payment starts.
        myDialog.setConformOnclickListener(recharge, new WowRechargeBalance.onConformOnclickListener() {
            @Override
            public void onConformOnclick() {
                myDialog.dismiss();
                onToPay(params);
            }
        });

        myDialog.setCloseOnclickListener(new WowRechargeBalance.onCloseOnclickListener() {

            @Override
            public void onCloseClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();

    }

    /**
     * 组装支付参数并发起支付
     *
     * @param params 游戏传入的支付参数
     */
    public void onToPay(final String params) {
        try {
            JSONObject jsobj = new JSONObject(params);
            String productId = jsobj.getString("productId");
            String serverId = jsobj.getString("serverId");
            String userId = jsobj.getString("userId");
            final JSONObject payParamJson = new JSONObject();
            String price = jsobj.getString("price");
            String productName = jsobj.getString("productName");
            String productDesc = jsobj.getString("productDesc");
            String roleName = jsobj.getString("roleName");
            String userLevel = jsobj.getString("userLevel");
            String serverName = jsobj.getString("serverName");
            String roleBalance = jsobj.getString("roleBalance");
            String roleVip = jsobj.getString("roleVip");
            String partyName = jsobj.getString("partyName");
            String cpOrderId = jsobj.getString("cpOrderId");
            int priceHigh = 0;
            if (jsobj.has("payType")) {
                priceHigh = jsobj.getInt("payType");
            }

            // price and serverId must be decimal integer strings. For example, price "6" becomes
            // amount 600.
            int sum_price = Integer.parseInt(price);
            int sum_serverId = Integer.parseInt(serverId);
            try {
                // The amount is in fen, so the price in yuan is multiplied by 100.
                payParamJson.put("amount", sum_price * 100);// 付费道具支付总价,单位：分
                payParamJson.put("productName", productName);// 付费道具名称
                payParamJson.put("productId", productId);// 付费道具编号
                payParamJson.put("productDesc", productDesc);// 付费道具描述
                payParamJson.put("roleId", userId);// 游戏角色Id
                payParamJson.put("roleName", roleName);// 游戏角色名称
                payParamJson.put("level", userLevel);// 游戏角色级别
                payParamJson.put("extend", cpOrderId);// 附加参数，为订单号
                payParamJson.put("cpOrderId", cpOrderId);// 游戏透传参数
                payParamJson.put("serverId", sum_serverId);// 区服的Id
                payParamJson.put("serverName", serverName);// 区服的名称
                payParamJson.put("rate", 10);// 游戏币和RMB(人民币)的兑换比例
                payParamJson.put("gameMoneyName", "钻石");// 游戏币名称
                payParamJson.put("balance", roleBalance);// 游戏中用户余额
                payParamJson.put("roleVip", roleVip);// 该用户的VIP等级
                payParamJson.put("partyName", partyName);// 公会名称
                payParamJson.put("yybIsPay", true);// 是否强制支付
                payParamJson.put("ywPriceType", priceHigh);// 支付方式

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e(TAG, "pay params:" + payParamJson.toString());

            // The pay call is posted to the GL thread, while its result toasts are shown on the UI
            // thread from onPayComplete.
            Wow.instance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    YWCommonSDK.getInstance().pay(Wow.instance(), payParamJson);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGameCenter() {
        // Switches to the UI thread before checking for the app and starting an activity.
        Wow.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openGameCenterApp(Wow.instance());
            }
        });
    }

    /**
     * 打开当前渠道的游戏中心
     *
     * @param context
     */
    public void openGameCenterApp(Context context) {
        // A null context does nothing. checkGameExist writes CheckApkExist.Url and ErrorMessage as
        // a side effect, so those are read only after it. Channel "8" uses the SDK call; any other
        // channel with the app installed opens Url with ACTION_VIEW.
        if (context != null) {
            if (CheckApkExist.checkGameExist(context,_channelID)) {
                if (_channelID.equals("8")) {
                    System.out.println("打开游戏中心");
                    YWCommonSDK.getInstance().openGameCenterApp(Wow.instance(), null);
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CheckApkExist.Url)));
                }
            } else {
                ToastUtil.showLong(context, CheckApkExist.ErrorMessage);
            }
        }
    }


    /**
     * 打开欢太会员
     */
    @Override
    public void openOppoHuanTaiVip() {
        // Switches to the UI thread before the check and the deep link.
        Wow.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openOppoHuanTaiVipApp(Wow.instance());
            }
        });
    }

    /**
     * 打开欢太会员页面，仅 oppo 渠道可用
     *
     * @param context
     */
    public void openOppoHuanTaiVipApp(Context context) {
        if (context != null) {
            if (CheckApkExist.checkGameExist(context,_channelID)) {
                // Channel "8" with the app installed opens a fixed deep link in a new task. An
                // exception from startActivity, such as no handler for the scheme, is only logged.
                // Other channels with the app installed get a toast.
                if (_channelID.equals("8")) {
                    try {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        /**
                         *  打开欢太会员中心
                         */
                        intent.setData(Uri.parse("oppouc://usercenter.oppo.com/innerbrowser?min_version=523&url=https%3A%2F%2Fvip.heytap.com%2Fvip%2Fvip_index.html%3FisHideToolbar%3Dtrue%26firstCard%3DHEYTAP_GAME_VIP%26LoadInCurrentPage%3Dfalse%26source%3Dgamecenter_game_xdldl"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }else{
                    ToastUtil.showLong(context, "您的手机无法开通欢太会员");
                }
            } else {
                ToastUtil.showLong(context, CheckApkExist.ErrorMessage);
            }
        }
    }

    @Override
    public void shareImage(int shareType, String imagepath) {
        // Share is set up on each call. The image path is relative to the Cocos writable
        // directory. If the file is missing, the bitmap stays null but both path strings are still
        // passed.
        YWCommonSDK.getInstance().initShare(Wow.instance());
        String path = Cocos2dxHelper.getCocos2dxWritablePath();
        String newpath = path + "/" + imagepath;
        System.out.println(newpath);
        Bitmap bitmap = null;
        File f = new File(newpath);
        if (f.exists()) {
            Uri uri = Uri.fromFile(f);
            String filePath = uri.getPath();
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        YWShareData shareData = new YWShareData.DataBuilder()
                .setShareType(shareType) //指定分享类型
                .setOnlyPicture(true) //是否只分享图片
                .setShareImageThumb(bitmap) // 缩略图
                .setShareImageBig(bitmap) // 大图
                .setShareQQImageBig(newpath) //QQ 大图本地路径
                .setShareQQImageThumb(newpath)  //QQ 缩略图本地路径
                .setShareTitle("这是标题") //分享标题
                .setShareText("这是内容") //分享内容
                .setShareUrl(null)
                .build();

        // On failure, msg is parsed as JSON and its "code" is passed to share_finished; a payload
        // that does not parse is only logged. On success the native side gets 1 through
        // nativeOnShare.
        YWCommonSDK.getInstance().share(Wow.instance(), shareData, new OnShareCallback() {
            @Override
            public void fail(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String code = jsonObject.getString("code");
                    share_finished(Integer.parseInt(code));
                } catch (JSONException e) {
                    Log.d(TAG, "fengxing :" + e.toString());
                }

            }

            @Override
            public void success(String msg) {
                QDeliveryHelper.nativeOnShare(1);
            }
        });
    }

    @Override
    public void terminate() {
        Log.i(TAG, "onKeyDown ---terminate--");
        // Asks the SDK to exit; the handler's onExitComplete finishes the activity.
        YWCommonSDK.getInstance().exit(Wow.instance(), null);
    }

    /**
     * Static helper with shared mutable Url and ErrorMessage fields. getApkInfo rewrites them, so
     * their values always come from the most recent lookup.
     */
    public static class CheckApkExist {

        private static String Url = "";
        private static String vivoGameCenterUrl = "vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.qidian" +
                ".dldl.vivo&t_from=Privilege_com.qidian.dldl.vivo";
        private static String oppoGameCenterPkgName = "com.nearme.gamecenter";
        private static String vivoGameCenterPkgName = "com.vivo.game";
        private static String ErrorMessage = "";

        /**
         * An empty package name gives false without any lookup. Otherwise the app counts as
         * present when getApplicationInfo does not throw NameNotFoundException; the
         * GET_UNINSTALLED_PACKAGES flag also matches packages that were removed but kept their
         * data.
         */
        public static boolean checkApkExist(Context context, String packageName) {
            if (TextUtils.isEmpty(packageName))
                return false;
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Maps the channel to a package name and checks it. The lookup also updates Url and
         * ErrorMessage.
         */
        public static boolean checkGameExist(Context context, String channelId) {
            String packageName = getApkInfo(channelId);
            return checkApkExist(context, packageName);
        }

        /**
         * Channels "7" and "8" set the package name, Url and ErrorMessage. Any other id returns ""
         * and leaves Url and ErrorMessage as an earlier call set them, starting as "", so the app
         * check fails and the toast text may be empty.
         */
        public static String getApkInfo(String channelId) {
            String pkgName = "";
            switch (channelId) {
                case "7":
                    pkgName = vivoGameCenterPkgName;
                    Url = vivoGameCenterUrl;
                    ErrorMessage = "vivo 游戏中心未安装";
                    break;
                case "8":
                    pkgName = oppoGameCenterPkgName;
                    Url = vivoGameCenterUrl;
                    ErrorMessage = "oppo 游戏中心未安装";
                    break;
                default:
                    pkgName = "";
                    break;
            }
            return pkgName;
        }
    }

    /**
     * Inner runnable queued after login succeeds. The worker thread posts to the GL thread, which
     * requests VIP state and then calls login_finished at once. Login completion therefore does
     * not wait for the VIP result, and setOPPOVIPState may arrive later.
     */
    class ServerAuthenticationRunnable implements Runnable {

        /**
         * Holds the composite id from the login callback; it is only logged.
         */
        private String suid = "";

        public ServerAuthenticationRunnable(String suid) {
            this.suid = suid;
        }

        @Override
        public void run() {
            try {
                Wow.instance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG," suid = " + suid);
                        YWCommonSDK.getInstance().getGameVIPState(Wow.instance(), new OnGameVIPCallback() {
                            @Override
                            public void onFailure(String msg, int code) {
                                Log.d(TAG,"get OPPO VIP state fail code:" + code + " msg:" + msg);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                setOPPOVIPState(msg);
                                Log.d(TAG,"get OPPO VIP state success:" + msg);
                            }
                        });
                        login_finished();
                    }
                });
            } catch (Exception e) {
                // An exception while posting is only logged, and in that case login_finished is
                // not called.
                Log.d(TAG, "ServerAuthenticationRunnable :" + e.toString());
            }
        }
    }
}
