/*
 * Wraps one channel SDK, chosen by class when the singleton is first built, behind the
 * IYWSDKProvider interface. Optional features are forwarded only when the channel implements the
 * matching capability interface. Login goes from the channel's login to getLoginCredential, which
 * trades the channel result for platform identity and starts the play-time tasks. Pay goes through
 * a consumption-limit check, order parameters, an order-recheck list, the channel's pay and then
 * server polling. Results reach the game through YWCommonSDK.getEventHandler() as codes 8000/8001
 * (init), 8002/8003 (login) and 8005/8006/8007 (pay); init must succeed before login proceeds.
 */
package com.ixlefen.commonsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.simulation.sdk.SimulationChannelGameSDK;
import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.bugly.BuglyReport;
import com.ixlefen.commonsdk.callback.OnCommonCallback;
import com.ixlefen.commonsdk.callback.OnCommonCallbackJson;
import com.ixlefen.commonsdk.callback.OnCommonLimitTimeCallback;
import com.ixlefen.commonsdk.callback.OnCommonSDKLoginCallback;
import com.ixlefen.commonsdk.callback.OnCommonSDKPayQueryCallback;
import com.ixlefen.commonsdk.entity.YWGameOrderInfo;
import com.ixlefen.commonsdk.tasks.LimitGameTimeAddTaskV2;
import com.ixlefen.commonsdk.tasks.LimitGameTimeGetTaskV2;
import com.ixlefen.commonsdk.tasks.LimitTimeHuawei;
import com.ixlefen.commonsdk.tasks.YWCommonSDKTask;
import com.ixlefen.commonsdk.ui.dialog.AntiAddictionDetailDialog;
import com.ixlefen.commonsdk.ui.dialog.RealNameDialog;
import com.ixlefen.commonsdk.ui.dialog.TipDialog;
import com.ixlefen.commonsdk.ui.purchase.OnOrderCheckComplete;
import com.ixlefen.commonsdk.ui.purchase.OrderCheckListDialog;
import com.ixlefen.commonsdk.util.YWGameOrderHelper;
import com.ixlefen.union.sdk.ad.YWRYAdControl;
import com.yw.game.sdk.ISDKMenubar;
import com.yw.game.sdk.IYWChannel;
import com.yw.game.sdk.IYWChannelExit;
import com.yw.game.sdk.IYWChannelLogout;
import com.yw.game.sdk.IYWChannelPermissition;
import com.yw.game.sdk.IYWCheckHuaweiPay;
import com.yw.game.sdk.IYWDeviceId;
import com.yw.game.sdk.IYWGameCenter;
import com.yw.game.sdk.IYWKShouApi;
import com.yw.game.sdk.IYWRealName;
import com.yw.game.sdk.IYWSDKFullLifecycle;
import com.yw.game.sdk.IYWSDKLifecycle;
import com.yw.game.sdk.IYWSDKProvider;
import com.yw.game.sdk.IYWShare;
import com.yw.game.sdk.callback.IPushTokenCallback;
import com.yw.game.sdk.callback.OnChannelExitCallback;
import com.yw.game.sdk.callback.OnChannelInitedCallback;
import com.yw.game.sdk.callback.OnChannelLoginCallback;
import com.yw.game.sdk.callback.OnChannelLogoutCallback;
import com.yw.game.sdk.callback.OnChannelPayCallback;
import com.yw.game.sdk.callback.OnCheckAppPurchaseDataCallback;
import com.yw.game.sdk.callback.OnGameVIPCallback;
import com.yw.game.sdk.callback.OnGetBalanceCallback;
import com.yw.game.sdk.callback.OnProductStatusCallback;
import com.yw.game.sdk.callback.OnRealNameCallback;
import com.yw.game.sdk.callback.OnShareCallback;
import com.yw.game.sdk.consts.Consts;
import com.yw.game.sdk.consts.InitAheadList;
import com.yw.game.sdk.consts.LogoutData;
import com.yw.game.sdk.oaid.YWOAidProvider;
import com.yw.game.sdk.share.YWShareData;
import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.ChannelUtil;
import com.yw.game.sdk.utils.EncryptUtils;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.NetUtils;
import com.yw.game.sdk.utils.SPUtils;
import com.yw.game.sdk.utils.ToastUtil;
import com.yw.game.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YWChannelProvider implements IYWSDKProvider {

    /**
     * 日志TAG
     */
    private static final String TAG = YWChannelProvider.class.getSimpleName();
    /**
     * Set by resolveOrderCheckInfo from the order info of the latest pay and read by
     * afterPayQuery. These fields are instance-wide, so a second pay overwrites the first pay's
     * settings. checkTime is in seconds, since the retry delay is checkTime * 1000 ms.
     */
    boolean needCheck = false;
    int checkNum = 0;
    int checkTime = 0;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile YWChannelProvider instance;
    /**
     * The active channel. It stays null when reflective instantiation throws, and then checkApi is
     * false and every guarded method returns at once.
     */
    private IYWChannel ywChannelProvider;
    /**
     * Created on each successful credential exchange, stopped and restarted by onStop/onResume,
     * and dropped in onDestroy.
     */
    private LimitGameTimeGetTaskV2 limitGameTimeGetTask;
    private LimitGameTimeAddTaskV2 limitGameTimeAddTask;
    /**
     * True when no channel class is configured. Login then passes the raw channel result straight
     * to the game instead of exchanging it.
     */
    private boolean isSimulationChannel = false;
    /**
     * Cleared once init has posted the device log with a non-empty oaid, so login posts it only
     * when init could not.
     */
    private boolean needUploadDevice = true;
    /**
     * Set only on init's success paths; login shows a toast and returns while it is false.
     */
    private boolean initSuccess = false;
    private String mOaid = "";
    /**
     * Becomes true when the oaid report succeeds or the oaid equals the one already stored under
     * "oaid_info". Login then skips reporting it again.
     */
    private boolean wyReport = false;
    /**
     * Countdown for the private wyAdReport's retries. It is never reset, so that method makes at
     * most three attempts for this object's whole life: the first call, then retries at counts 2
     * and 1, stopping at 0.
     */
    private int tryWyReport = 3;

    /**
     * Resolves the channel class from the activity. newInstance needs a public no-argument
     * constructor on that class; with no class configured, the simulation SDK is used instead.
     */
    private YWChannelProvider(Activity activity) {
        Class channelClass = null;
        try {
            channelClass = ApiWraper.getChannelClass(activity);
            if (channelClass != null) {
                isSimulationChannel = false;
                ywChannelProvider = (IYWChannel) channelClass.newInstance();
            } else {
                L.e(TAG, "YW CHANNEL PROVIDER CLASS is NULL.");
                isSimulationChannel = true;
                ywChannelProvider = new SimulationChannelGameSDK();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is used only by the call that creates the instance; later calls return the same
     * object whatever activity they pass.
     */
    public static YWChannelProvider getInstance(Activity activity) {
        if (instance == null) {
            synchronized (YWChannelProvider.class) { // 同步锁，多线程处理
                if (instance == null) { //二次判断
                    instance = new YWChannelProvider(activity);
                }
            }
        }
        return instance;
    }

    private boolean checkApi() {
        return ywChannelProvider != null;
    }

    /**
     * 提前初始化渠道SDK（仅限InitAheadList中的渠道）
     *
     * @param activity 运行上下文
     * @param callback YW SDK 提前初始化后的回调
     */
    public void initAhead(final Activity activity, final YWCommonSDK.OnChannelInitAhead callback) {
        // Channels listed in InitAheadList are initialized here, ahead of init, and init then
        // skips its own channel init for them. For all other channels the callback succeeds
        // straight away without touching the channel.
        L.d(TAG, "initAhead()");
        boolean isNeedInitAhead = new InitAheadList().contains(YWCommonSDK.getInstance().getChannelId(activity));
        if (isNeedInitAhead) {
            ywChannelProvider.init(activity, new OnChannelInitedCallback() {
                @Override
                public void onSuccess(String result) {
                    L.e(TAG, "init ahead onSuccess");
                    callback.onSuccess("channel init ahead success");
                }

                @Override
                public void onError(String errorMsg) {
                    L.e(TAG, "init ahead onError, callback to CP now");
                    callback.onFailed("channel init ahead failed");
                }
            });
        } else {
            L.d(TAG, "no need to init ahead");
            callback.onSuccess("no need to init ahead");
        }
    }

    /**
     * SDK初始化
     *
     * @param activity 运行上下文
     */
    @Override
    public void init(final Activity activity, JSONObject param) {
        if (!checkApi()) {
            return;
        }
        // Uses the same InitAheadList test as initAhead, so each channel is initialized by exactly
        // one of the two methods.
        boolean isNeedInitAhead = new InitAheadList().contains(YWCommonSDK.getInstance().getChannelId(activity));
        if (!isNeedInitAhead) {
            // The exit callback is set before the channel's init, so an exit raised while that
            // init runs still reaches the game.
            if (ywChannelProvider instanceof IYWCheckHuaweiPay) {
                ((IYWCheckHuaweiPay) ywChannelProvider).setOnChannelExitCallback(new OnChannelExitCallback() {
                    @Override
                    public void onComplete(String result) {
                        if (YWCommonSDK.getEventHandler() != null) {
                            YWCommonSDK.getEventHandler().onExitComplete(result);
                        }
                    }
                });
            }
            // The init report goes out before the channel init, so it is sent even when that init
            // later fails.
            YWCommonSDKTask.getInstance().reportData(activity, Consts.REPORT_DATA_TYPE_INIT);
            ywChannelProvider.init(activity, new OnChannelInitedCallback() {
                @Override
                public void onSuccess(String result) {
                    initSuccess = true;
                    YWCommonSDK.getEventHandler().onInitComplete(8000, "init success");
                }

                @Override
                public void onError(String errorMsg) {
                    // When ChannelUtil.isBytedanceSDK holds and the error text is exactly "-1",
                    // the game gets onExitComplete instead of the 8001 init error.
                    if (ChannelUtil.isBytedanceSDK(activity) && "-1".equals(errorMsg)) {
                        if (YWCommonSDK.getEventHandler() != null) {
                            YWCommonSDK.getEventHandler().onExitComplete(errorMsg);
                        }
                    } else {
                        YWCommonSDK.getEventHandler().onInitComplete(8001, "channel init error.");
                    }
                }
            });
        } else {
            // The channel was already initialized by initAhead, so init reports 8000 here without
            // calling the channel again.
            L.e(TAG, "init ahead success, do callback here");
            initSuccess = true;
            YWCommonSDK.getEventHandler().onInitComplete(8000, "init success");
        }
        // 获取oAid
        mOaid = YWOAidProvider.getInstance().getOAid();
        if (TextUtils.isEmpty(mOaid)) {
            if (ywChannelProvider instanceof IYWDeviceId) {
                mOaid = ((IYWDeviceId) ywChannelProvider).getOAID(activity);
            }
        }
        // With an oaid, the device log is posted now and needUploadDevice is cleared, so login
        // will not post it a second time.
        if (!TextUtils.isEmpty(mOaid)) {
            needUploadDevice = false;
            /*保存Oaid后的立刻上报设备信息*/
            YWCommonSDKTask.getInstance().postDeviceLog(mOaid, YWCommonApplication.getGameId(), activity, new OnCommonCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
            /*wy oaid上报*/
            YWCommonSDKTask.getInstance().setOaid(mOaid);
            // mOaid is read back from YWCommonSDKTask after setOaid, so the comparison and the
            // report below use the value that task keeps.
            mOaid = YWCommonSDKTask.getInstance().getOaid();
            // The oaid is reported only when it differs from the one stored after the last
            // successful report. For example, on a first run the stored value is the "" default,
            // so any real oaid is reported and saved on success.
            String oldOaid = (String) SPUtils.get(activity, "oaid_info", "");
            if (!mOaid.equals(oldOaid)) {
                YWCommonSDKTask.getInstance().wyAdReport(activity, mOaid, new OnCommonCallback() {
                    @Override
                    public void onSuccess() {
                        wyReport = true;
                        SPUtils.put(activity, "oaid_info", mOaid);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                wyReport = true;
            }
        }
        // These callbacks are registered globally; login and logout later fetch them from
        // ChannelSDKUtils. The logout callback clears "agreement" in "yw_union_sdk_agreement" with
        // commit, which writes synchronously, so the flag is false before the game hears
        // onLogoutComplete.
        ChannelSDKUtils.setOnChannelLogoutCallback(new OnChannelLogoutCallback() {
            @Override
            public void onComplete(String result) {
                SharedPreferences sp = activity.getSharedPreferences("yw_union_sdk_agreement", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("agreement", false);
                editor.commit();
                YWCommonSDK.getEventHandler().onLogoutComplete(result);
            }
        });
        ChannelSDKUtils.setOnChannelExitCallback(new OnChannelExitCallback() {
            @Override
            public void onComplete(String result) {
                YWCommonSDK.getEventHandler().onExitComplete(result);
            }
        });
    }

    /**
     * 登录
     *
     * @param activity 运行上下文
     * @param param    参数
     */
    @Override
    public void login(final Activity activity, JSONObject param) {
        if (!checkApi()) {
            return;
        }
        // Login depends on init, because initSuccess is set only by init's success paths.
        if (!initSuccess) {
            Log.e(TAG, "请稍后，还未完成初始化");
            ToastUtil.showShort(activity, "请稍后再试！");
            return;
        }

        // Hands the channel the logout and exit callbacks that init registered with
        // ChannelSDKUtils.
        if (ywChannelProvider instanceof IYWChannelLogout) {
            ((IYWChannelLogout) ywChannelProvider).setLogout(ChannelSDKUtils.getOnChannelLogoutCallback());
        }
        if (ywChannelProvider instanceof IYWChannelExit) {
            ((IYWChannelExit) ywChannelProvider).setExit(ChannelSDKUtils.getOnChannelExitCallback());
        }

        if (ywChannelProvider instanceof IYWCheckHuaweiPay) {
            // The LimitTimeHuawei object is given the channel here and is not kept in a field.
            LimitTimeHuawei limitTimeHuawei = new LimitTimeHuawei();
            limitTimeHuawei.setIywCheckHuaweiPay(activity, (IYWCheckHuaweiPay) ywChannelProvider);
        }
        // The login callback reads the mOaid field when it runs, not its value now. If the channel
        // answers late, the field may already hold the value reassigned at the end of this method.
        mOaid = YWOAidProvider.getInstance().getOAid();
        L.e("yw-getoaid", mOaid);
        ywChannelProvider.login(activity, param, new OnChannelLoginCallback() {
            @Override
            public void onSuccess(String result) {
                YWCommonSDKTask.getInstance().reportData(activity, Consts.REPORT_DATA_TYPE_LOGIN_SUCCESS, "登录回调成功" + result);
                if (!TextUtils.isEmpty(result)) {
                    // 登录凭证
                    Log.e(TAG, "is simulation channel:" + isSimulationChannel);
                    // Real channels exchange the result for platform identity, and
                    // getLoginCredential calls onLoginComplete itself. The simulation channel's
                    // result goes to the game unchanged with 8002.
                    if (!isSimulationChannel) {
                        getLoginCredential(activity, result, mOaid);
                    } else {
                        YWCommonSDK.getEventHandler().onLoginComplete(8002, result);
                    }
                    YWCommonSDKTask.getInstance().reportData(activity, Consts.REPORT_DATA_TYPE_LOGIN_SUCCESS);
                } else {
                    YWCommonSDKTask.getInstance().reportData(activity, Consts.REPORT_DATA_TYPE_LOGIN_FAIL);
                    YWCommonSDK.getEventHandler().onLoginComplete(8003, "result is null");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // A channel login failure is only reported to the server; the game gets no
                // onLoginComplete for it.
                YWCommonSDKTask.getInstance().reportData(activity, Consts.REPORT_DATA_TYPE_LOGIN_FAIL, errorMsg);
            }

            @Override
            public void onLogReport(String errorMsg) {
                YWCommonSDKTask.getInstance().reportData(activity, Consts.REPORT_DATA_TYPE_LOGIN, errorMsg);
            }
        });
        // Posts the device log only if init did not. oAid may still be empty here and is posted
        // anyway.
        if (needUploadDevice) {
            String oAid = YWOAidProvider.getInstance().getOAid();
            if (TextUtils.isEmpty(oAid)) {
                if (ywChannelProvider instanceof IYWDeviceId) {
                    oAid = ((IYWDeviceId) ywChannelProvider).getOAID(activity);
                }
            }
            YWCommonSDKTask.getInstance().setOaid(oAid);
            YWCommonSDKTask.getInstance().postDeviceLog(oAid, YWCommonApplication.getGameId(), activity, new OnCommonCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
        YWCommonSDKTask.getInstance().reportData(activity, Consts.REPORT_DATA_TYPE_LOGIN);
        mOaid = YWCommonSDKTask.getInstance().getOaid();
        // Retries the oaid report only if it has not yet succeeded, using the same stored-value
        // comparison as init. Here the private wyAdReport adds up to two retries.
        if (!wyReport && !TextUtils.isEmpty(mOaid)) {
            String oldOaid = (String) SPUtils.get(activity, "oaid_info", "");
            if (!mOaid.equals(oldOaid)) {
                wyAdReport(activity, mOaid);
            } else {
                wyReport = true;
            }
        }
    }

    /**
     * 支付
     *
     * @param activity 运行上下文
     * @param param    参数
     */
    @Override
    public void pay(final Activity activity, final JSONObject param) {
        if (!checkApi()) {
            return;
        }
        // For channel id 6, purchases the channel still holds are verified before a new pay
        // starts.
        if (ChannelSDKUtils.getChannelId(activity) == 6) {
            checkHuaweiAppPurchaseData(activity);
        }
        // Identity fields come from the last credential exchange, so pay relies on login having
        // finished. productCount is always 1.
        try {
            param.put("openId", YWCommonApplication.getOpenId());
            param.put("channelUserId", YWCommonApplication.getChannelUserId());
            param.put("chargeInfo", YWCommonApplication.getChargeInfo());
            param.put("productCount", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server's limit check picks the route. Type 0 goes on to pay, type 4 shows the
        // real-name dialog, and any other type shows msg in a tip dialog. Only type 0 and onError
        // end in an onPayComplete.
        YWCommonSDKTask.getInstance().limitCheckConsume(activity, param, new OnCommonLimitTimeCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                int type = result.optInt("type");
                String msg = result.optString("msg");
                Log.e(TAG, result.toString());
                if (type == 0) { // 不受限制

                    getParamsAndPay(activity, param);

                } else if (type == 4) {

                    //实名认证

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RealNameDialog.showRealNameDialog(activity, RealNameDialog.FROM_PAY, false, msg, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        }
                    });


                } else {

                    showTipDialog(activity, type, msg);

                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                L.e(TAG, "onError()  code : " + code + "  errorMsg : " + errorMsg);
                YWCommonSDK.getEventHandler().onPayComplete(8006, ChannelSDKUtils.generateResultMsg(code, errorMsg));
            }
        });

    }

    /**
     * Shows msg in a dialog that cannot be cancelled by back or an outside touch, so only its
     * submit button closes it. The detail button opens AntiAddictionDetailDialog on top of it.
     */
    private void showTipDialog(Activity activity, int type, String msg) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TipDialog dialog = new TipDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTip(msg);
                dialog.setDetailClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AntiAddictionDetailDialog antiAddictionDetailDialog = new AntiAddictionDetailDialog(activity);
                        antiAddictionDetailDialog.show();
                    }
                });
                dialog.setSubmitClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void getYinYongBaoBalance(final Activity activity, JSONObject config, final OnGetBalanceCallback callback) {
        // Maps the balance query to game codes. A response gives 8009 with the balance; a null
        // response gives 8008. An error code of -18 gives 8010, and any other error gives 8008.
        // Every error also shows its message as a toast.
        YWCommonSDKTask.getInstance().getYinYongBaoBalance(activity, config, new OnCommonSDKPayQueryCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    String balance = response.optString("balance");
                    callback.onGetBanlance(8009, balance);
                } else {
                    callback.onGetBanlance(8008, null);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showShortOnUiThread(activity, errorMsg);
                if (code == -18) {
                    callback.onGetBanlance(8010, null);
                } else {
                    callback.onGetBanlance(8008, null);
                }
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity, OnRealNameCallback callback) {
        // Needs no checkApi: instanceof is false for a null channel, so the callback then gets
        // onfail.
        if (ywChannelProvider instanceof IYWRealName) {
            ((IYWRealName) ywChannelProvider).getRealNameInfo(activity, callback);
        } else {
            callback.onfail();
        }
    }

    /**
     * 显示渠道的Menu
     *
     * @param activity 运行上下文
     */
    @Override
    public void showMenubar(Activity activity) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof ISDKMenubar) {
            ((ISDKMenubar) ywChannelProvider).showMenubar(activity);
        }
    }

    /**
     * 隐藏渠道的Menu
     *
     * @param activity 运行上下文
     */
    @Override
    public void hideMenubar(Activity activity) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof ISDKMenubar) {
            ((ISDKMenubar) ywChannelProvider).hideMenubar(activity);
        }
    }

    /**
     * 登出
     *
     * @param activity 运行上下文
     * @param param    参数
     */
    @Override
    public void logout(Activity activity, JSONObject param) {
        if (!checkApi()) {
            return;
        }
        // Uses the logout callback registered by init, which also clears the agreement flag.
        ywChannelProvider.logout(activity, param, ChannelSDKUtils.getOnChannelLogoutCallback());
    }

    /**
     * 游戏退出
     *
     * @param activity 运行上下文
     * @param param    参数
     */
    @Override
    public void exit(Activity activity, JSONObject param) {
        if (!checkApi()) {
            return;
        }
        // Uses its own exit callback rather than the one init registered, and checks the event
        // handler for null before forwarding.
        ywChannelProvider.exit(activity, param, new OnChannelExitCallback() {
            @Override
            public void onComplete(String resultMsg) {
                L.d(TAG, "exit >> onComplete()");
                if (YWCommonSDK.getEventHandler() != null) {
                    YWCommonSDK.getEventHandler().onExitComplete(resultMsg);
                }
            }
        });
    }

    /**
     * 游戏提交数据
     *
     * @param activity 运行上下文
     * @param params   参数
     */
    @Override
    public void setExtraData(final Activity activity, HashMap<String, Object> params) {
        Log.e(TAG, "setExtraData(), params:" + params.toString());
        if (!checkApi()) {
            return;
        }
        // Every key and value becomes a string through String.valueOf. For example, a "level" of
        // 12 becomes "12" and a null value becomes "null". The same map goes to the channel and to
        // sendRoleData.
        final HashMap<String, String> data = new HashMap<>();
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        if (ChannelUtil.isNeedChannelUserInfo(activity)) {
            // The key here is "channelUserid", with lowercase "id", unlike the "channelUserId" key
            // used by pay.
            data.put("channelUserid", YWCommonApplication.getChannelUserId());
        }
        ywChannelProvider.setExtraData(activity, data);
        YWCommonSDKTask.getInstance().sendRoleData(activity, data);
    }

    /**
     * 是否是从游戏中心打开
     *
     * @param activity 运行上下文
     * @return true or false
     */
    @Override
    public boolean isOpenFromGameCenter(Activity activity) {
        if (!checkApi()) {
            return false;
        }
        if (ywChannelProvider instanceof IYWGameCenter) {
            return ((IYWGameCenter) ywChannelProvider).isOpenFromGameCenter(activity);
        }
        return false;
    }

    /**
     * 打开渠道游戏中心app
     *
     * @param activity 运行上下文
     */
    @Override
    public void openGameCenterApp(Activity activity, JSONObject param) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWGameCenter) {
            ((IYWGameCenter) ywChannelProvider).openGameCenterApp(activity, param);
        }
    }

    /**
     * 获取游戏会员状态
     *
     * @param activity 运行上下文
     * @param callback YW SDK回调
     */
    @Override
    public void getGameVIPState(Activity activity, OnGameVIPCallback callback) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWGameCenter) {
            ((IYWGameCenter) ywChannelProvider).getGameVIPState(activity, callback);
        }
    }

    @Override
    public boolean hasDelete(Activity activity) {
        // Always false; the activity is not consulted.
        return false;
    }

    /**
     * 判断当前渠道是否已经登出过
     *
     * @param activity 运行上下文
     */
    @Override
    public boolean hasLogout(Activity activity) {
        return LogoutData.hasLogout(ChannelSDKUtils.getChannel(activity));
    }

    /**
     * 游戏生命周期回调
     */
    @Override
    public void onStart(Activity activity) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onRestart(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWChannelPermissition) {
            ((IYWChannelPermissition) ywChannelProvider).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKFullLifecycle) {
            ((IYWSDKFullLifecycle) ywChannelProvider).onCreate(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKFullLifecycle) {
            ((IYWSDKFullLifecycle) ywChannelProvider).onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKFullLifecycle) {
            ((IYWSDKFullLifecycle) ywChannelProvider).onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!checkApi()) {
            return;
        }
        // The play-time tasks resume before the channel's own onResume runs. They exist only after
        // a successful login.
        if (limitGameTimeGetTask != null) {
            if (!limitGameTimeGetTask.isRun) {
                limitGameTimeGetTask.start();
            }
        }
        if (limitGameTimeAddTask != null) {
            if (!limitGameTimeAddTask.isRun) {
                limitGameTimeAddTask.start();
            }
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (!checkApi()) {
            return;
        }
        // Stops the play-time tasks only if they are running, so a stop without a matching start
        // is skipped.
        if (limitGameTimeGetTask != null) {
            if (limitGameTimeGetTask.isRun) {
                limitGameTimeGetTask.stop();
            }
        }
        if (limitGameTimeAddTask != null) {
            if (limitGameTimeAddTask.isRun) {
                limitGameTimeAddTask.stop();
            }
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        L.e(TAG, "onDestroy()");
        if (!checkApi()) {
            return;
        }
        // Stops and drops both tasks. The next successful login then builds new ones rather than
        // restarting these.
        if (limitGameTimeGetTask != null) {
            limitGameTimeGetTask.stop();
            limitGameTimeGetTask = null;
        }
        if (limitGameTimeAddTask != null) {
            limitGameTimeAddTask.stop();
            limitGameTimeAddTask = null;
        }
        if (ywChannelProvider instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) ywChannelProvider).onDestroy(activity);
        }
    }

    /**
     * 用渠道返回的登录结果向YW平台换取登录凭证，成功后通过onLoginComplete()回调给游戏。
     *
     * @param activity   运行上下文
     * @param credential 登录凭证
     * @param oaid       oaid值
     */
    private void getLoginCredential(final Activity activity, final String credential, String oaid) {
        // Without a network connection only a toast is shown; the game receives no onLoginComplete
        // for this login.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.showLong(activity, "请检查网络！");
            return;
        }
        YWCommonSDKTask.getInstance().getLoginCredential(activity, credential, oaid, new OnCommonSDKLoginCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                L.d(TAG, "getLoginCredential onSuccess(), response:" + response);
                if (null != response) {
                    // Identity is stored before onLoginComplete, so a pay started from that
                    // callback already sees the new openId and channelUserId.
                    String openId = response.optString("openId");
                    String channelUserId = response.optString("channelUserId");
                    YWCommonApplication.setOpenId(openId);
                    YWCommonApplication.setChannelUserId(channelUserId);
                    // A failure to set the crash-report user id is printed and does not stop the
                    // login.
                    try {
                        BuglyReport.getInstance().setUserID(openId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!TextUtils.isEmpty(credential)) {
                            // The raw channel result is added Base64-encoded under "credential" to
                            // the response the game receives.
                            response.put("credential", new String(EncryptUtils.base64Encode(credential.getBytes())));
                        }
                        // The channel result must be JSON. If it is not, the JSONException skips
                        // every flag below and the YWRYAdControl login data, but login still
                        // completes.
                        JSONObject jsonObject = new JSONObject(credential);
                        if (jsonObject.has("isVisitor")) {
                            YWCommonApplication.setIsVisitor(jsonObject.optBoolean("isVisitor"));
                        } else {
                            YWCommonApplication.setIsVisitor(false);
                        }

                        // The token is kept only for channel id 21. Otherwise it is cleared to
                        // null, so no token is left over from an earlier login.
                        if (ChannelSDKUtils.getChannelId(activity) == 21 && jsonObject.has("token")) {
                            YWCommonApplication.setToken(jsonObject.optString("token"));
                        } else {
                            YWCommonApplication.setToken(null);
                        }

                        if (jsonObject.has("USER_AGE")) {
                            YWCommonApplication.setAge(jsonObject.optString("USER_AGE"));
                        } else {
                            YWCommonApplication.setAge("");
                        }

                        if (jsonObject.has("USER_ISADULT")) {
                            // The adult flag is stored as "1" or "-1", and as "" when the key is
                            // absent.
                            YWCommonApplication.setIsAdult(jsonObject.optBoolean("USER_ISADULT") ? "1" : "-1");
                        } else {
                            YWCommonApplication.setIsAdult("");
                        }

                        // The abroad flag is set only when ChannelUtil.isHuaweiSDK holds,
                        // defaulting to "-1"; for other channels it keeps its earlier value.
                        if (ChannelUtil.isHuaweiSDK(activity)) {
                            if (jsonObject.has("USER_ISABROAD")) {
                                YWCommonApplication.setIsAbroad(jsonObject.optBoolean("USER_ISABROAD") ? "1" : "-1");
                            } else {
                                YWCommonApplication.setIsAbroad("-1");
                            }
                        }

                        YWRYAdControl.get().setLoginData(response);

                    } catch (JSONException e) {

                    }
                    // Each login restarts both play-time tasks. The first login creates and starts
                    // them. A later login stops the existing task, clears its show state, and
                    // starts it again if it is no longer running.
                    if (limitGameTimeGetTask != null) {
                        limitGameTimeGetTask.stop();
                    }
                    if (limitGameTimeGetTask == null) {
                        limitGameTimeGetTask = new LimitGameTimeGetTaskV2(activity);
                        limitGameTimeGetTask.start();
                    } else {
                        limitGameTimeGetTask.clearShowState();
                        if (!limitGameTimeGetTask.isRun) {
                            limitGameTimeGetTask.start();
                        }
                    }
                    if (limitGameTimeAddTask != null) {
                        limitGameTimeAddTask.stop();
                    }
                    if (limitGameTimeAddTask == null) {
                        limitGameTimeAddTask = new LimitGameTimeAddTaskV2(activity);
                        limitGameTimeAddTask.start();
                    } else {
                        if (!limitGameTimeAddTask.isRun) {
                            limitGameTimeAddTask.start();
                        }
                    }
                    // The game gets the server response, now also carrying "credential", with code
                    // 8002.
                    YWCommonSDK.getEventHandler().onLoginComplete(8002, response.toString());
                    try {
                        // chargeInfo is the channel's JSON result plus channelUserId, with
                        // channelVersion from metadata for ChannelUtil.isXiaoQiSDK channels. pay
                        // later sends it under "chargeInfo". If the result is not JSON, the
                        // previous chargeInfo stays.
                        JSONObject data = new JSONObject(credential);
                        data.put("channelUserId", channelUserId);
                        if (ChannelUtil.isXiaoQiSDK(activity)) {
                            data.put("channelVersion", Utils.getMetaString(activity, "channel_sdk_version"));
                        }
                        YWCommonApplication.setChargeInfo(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // For channel id 6, outstanding purchases are verified and the push token is
                    // bound after each login.
                    if (ChannelSDKUtils.getChannelId(activity) == 6) {
                        checkHuaweiAppPurchaseData(activity);
                        uploadHuaweiPushToken(activity);
                    }
                    autoCheckPay(activity);

                } else {
                    YWCommonSDK.getEventHandler().onLoginComplete(8003, "response is null");

                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                L.e(TAG, "onError(), code:" + code + ", errMsg:" + errorMsg);
                // Error code -18 shows the blocking exit dialog instead of calling
                // onLoginComplete.
                if (code == -18) {
                    showExitDialog(activity, errorMsg);
                } else {
                    YWCommonSDK.getEventHandler().onLoginComplete(8003, ChannelSDKUtils.generateResultMsg(code, errorMsg));

                }
            }
        });

    }

    /**
     * Fetches the push token from the channel and binds it through the server. Both results are
     * only logged.
     */
    private void uploadHuaweiPushToken(Activity activity) {
        if (ywChannelProvider instanceof IYWCheckHuaweiPay) {
            ((IYWCheckHuaweiPay) ywChannelProvider).getHuaweiPushToken(activity, new IPushTokenCallback() {
                @Override
                public void pushToken(String token) {
                    YWCommonSDKTask.getInstance().bindHuaweiPush(token, new OnCommonCallback() {
                        @Override
                        public void onSuccess() {
                            L.d(TAG, "bind PushToken success");
                        }

                        @Override
                        public void onError() {
                            L.d(TAG, "bind PushToken fail");
                        }
                    });
                }
            });
        }
    }

    /**
     * Purchase data and signatures are paired by index, and a pair missing either part is skipped.
     * For example, with two data entries and one signature, only the first is verified. Each
     * verified pair gets up to three checks through huaweiCheckPay.
     */
    private void checkHuaweiAppPurchaseData(Activity activity) {
        if (ywChannelProvider instanceof IYWCheckHuaweiPay) {
            ((IYWCheckHuaweiPay) ywChannelProvider).checkAppPurchaseData(activity, new OnCheckAppPurchaseDataCallback() {
                @Override
                public void onSuccess(List<String> appPurchaseDataList, List<String> appPurchaseSignList) {
                    for (int i = 0; i < appPurchaseDataList.size(); i++) {
                        String appPurchaseData = appPurchaseDataList.get(i);
                        String appPurchaseSign = null;
                        // 防止订单数不对等的情况
                        if (i < appPurchaseSignList.size()) {
                            appPurchaseSign = appPurchaseSignList.get(i);
                        }
                        if (!TextUtils.isEmpty(appPurchaseData) && !TextUtils.isEmpty(appPurchaseSign)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("appPurchaseData", appPurchaseData);
                                jsonObject.put("appPurchaseSign", appPurchaseSign);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            huaweiCheckPay(activity, jsonObject, 3, 0);

                        }
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Both the button and the back key log out, finish the activity and end the process with
     * System.exit(0). onKey returns true for every key, and the dialog is not cancelable, so there
     * is no other way to close it.
     */
    private void showExitDialog(Activity activity, String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(errorMsg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(activity, new JSONObject());
                        activity.finish();
                        System.exit(0);
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            logout(activity, new JSONObject());
                            activity.finish();
                            System.exit(0);
                        }
                        return true;
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Fetches the balance first and sends it under "yinyongbaoBanlance" with the pay-parameter
     * request. It then fills the same order fields as getParamsAndPay, without the sign and coupon
     * fields, before the recheck list and the channel pay.
     */
    private void getYinYongBaoParamAndPay(final Activity activity, final JSONObject obj) {
        YWCommonSDKTask.getInstance().getYinYongBaoBalance(activity, obj, new OnCommonSDKPayQueryCallback() {
            @Override
            public void onSuccess(JSONObject balanceResponse) {
                if (balanceResponse != null) {
                    String balance = balanceResponse.optString("balance");
                    try {
                        obj.put("yinyongbaoBanlance", balance);
                        YWCommonSDKTask.getInstance().getYinYongBaoPayParams(activity, obj, new OnCommonSDKPayQueryCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                if (response != null) {
                                    String ywOrderId = response.optString("orderId");
                                    String notifyUrl = response.optString("notifyUrl", "");
                                    String orderInfo = response.optString("orderInfo", "");

                                    try {
                                        obj.put("ywOrderId", ywOrderId);
                                        obj.put("notifyUrl", notifyUrl);
                                        obj.put("ywOrderInfo", orderInfo);
                                        resolveOrderCheckInfo(obj);
                                        checkOrderAndPay(activity, obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        YWCommonSDK.getEventHandler().onPayComplete(8006, "JSONException");
                                    }
                                } else {
                                    YWCommonSDK.getEventHandler().onPayComplete(8006, "response is null.");

                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                YWCommonSDK.getEventHandler().onPayComplete(8006, ChannelSDKUtils.generateResultMsg(code, errorMsg));

                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A failure to add the balance reaches the game as 8006 with the message
                        // "response is null.".
                        YWCommonSDK.getEventHandler().onPayComplete(8006, "response is null.");
                    }
                } else {
                    YWCommonSDK.getEventHandler().onPayComplete(8006, "response is null.");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showShortOnUiThread(activity, errorMsg);
                YWCommonSDK.getEventHandler().onPayComplete(8006, ChannelSDKUtils.generateResultMsg(code, errorMsg));
            }
        });
    }

    private void getParamsAndPay(final Activity activity, final JSONObject obj) {
        // Without a network connection only a toast is shown; no onPayComplete is sent.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.showLong(activity, "请检查网络！");
            return;
        }
        // ChannelUtil.isYSDK channels take the balance-first path and never reach the request
        // below.
        if (ChannelUtil.isYSDK(activity)) {
            getYinYongBaoParamAndPay(activity, obj);
            return;
        }

        // The extra field is added only when the channel both passes isKShouSDK and implements
        // IYWKShouApi.
        if (ChannelUtil.isKShouSDK(activity)) {
            if (ywChannelProvider instanceof IYWKShouApi) {
                try {
                    obj.put("ywKuaiShouChannel", ((IYWKShouApi) ywChannelProvider).getKShouChannel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        YWCommonSDKTask.getInstance().getPayParams(activity, obj, new OnCommonSDKPayQueryCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                L.d(TAG, "queryPayParams() success, response:" + response);
                if (null != response) {
                    String ywOrderId = response.optString("orderId");
                    String notifyUrl = response.optString("notifyUrl", "");
                    String orderInfo = response.optString("orderInfo", "");
                    // The order sign comes from the "sign" field inside orderInfo. If orderInfo is
                    // not JSON, the sign stays "" and "ywOrderSign" is left out of obj.
                    String ywOrderSign = "";
                    try {
                        JSONObject orderInfoJson = new JSONObject(orderInfo);
                        ywOrderSign = orderInfoJson.optString("sign");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Missing coupon fields default to 0 or "".
                    int couponCount = response.optInt("couponCount", 0);
                    int couponType = response.optInt("couponType", 0);
                    String couponAmount = response.optString("couponAmount", "");
                    String couponIds = response.optString("couponIds", "");
                    try {
                        obj.put("ywOrderId", ywOrderId);
                        obj.put("notifyUrl", notifyUrl);
                        obj.put("ywOrderInfo", orderInfo);
                        obj.put("officialCouponCount", couponCount);
                        obj.put("officialCouponAmount", couponAmount);
                        obj.put("officialCouponIds", couponIds);
                        obj.put("officialCoupontype", couponType);
                        if (!TextUtils.isEmpty(ywOrderSign)) {
                            obj.put("ywOrderSign", ywOrderSign);
                        }
                        // The recheck settings are read before the channel pay, so afterPayQuery
                        // later sees this order's values.
                        resolveOrderCheckInfo(obj);
                        checkOrderAndPay(activity, obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        YWCommonSDK.getEventHandler().onPayComplete(8006, "JSONException");
                    }
                } else {
                    YWCommonSDK.getEventHandler().onPayComplete(8006, "response is null.");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                L.e(TAG, "onError()  code : " + code + "  errorMsg : " + errorMsg);
                YWCommonSDK.getEventHandler().onPayComplete(8006, ChannelSDKUtils.generateResultMsg(code, errorMsg));
            }
        });
    }

    /**
     * An empty ywOrderInfo leaves the previous settings untouched, and missing keys read as 0. For
     * example, {"isCheck":1,"checkNum":5,"checkTime":10} means up to five checks 10 seconds apart.
     */
    private void resolveOrderCheckInfo(JSONObject obj) {
        String ywOrderInfo = obj.optString("ywOrderInfo");
        if (!TextUtils.isEmpty(ywOrderInfo)) {
            try {
                JSONObject response = new JSONObject(ywOrderInfo);
                needCheck = response.optInt("isCheck") == 1;
                checkNum = response.optInt("checkNum");
                checkTime = response.optInt("checkTime");
                L.e(TAG, "isCheck:" + needCheck + ", checkNum:" + checkNum + ", checkTime:" + checkTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stored orders still to re-check are listed first, and the channel pay goes on when that
     * list closes. With none stored, the channel pay starts at once.
     */
    private void checkOrderAndPay(final Activity activity, final JSONObject obj) {
        // Orders enter this database in afterPayQuery and leave it when a recheck succeeds, so
        // failed rechecks are what this list shows.
        List<YWGameOrderInfo> orderList = YWGameOrderHelper.queryOrderInfoFromDB(activity);
        if (orderList.isEmpty()) {
            doChannelPay(activity, obj);
            return;
        }
        OrderCheckListDialog.showOrderCheckListDialog(activity, orderList, new OnOrderCheckComplete() {
            @Override
            public void continueChannelPay() {
                doChannelPay(activity, obj);
            }
        });
    }

    private void doChannelPay(final Activity activity, final JSONObject obj) {
        L.d(TAG, "doChannelPay()");
        ywChannelProvider.pay(activity, obj, new OnChannelPayCallback() {
            @Override
            public void onSuccess(String result) {
                // For channel id 6, success counts only when the channel has put non-empty
                // appPurchaseData and appPurchaseSign into obj; otherwise the game gets 8006. If
                // either key is absent, the JSONException is printed and the flow falls through to
                // 8005.
                if (ChannelSDKUtils.getChannelId(activity) == 6) {
                    try {
                        if (TextUtils.isEmpty(obj.getString("appPurchaseData")) ||
                                TextUtils.isEmpty(obj.getString("appPurchaseSign"))) {
                            YWCommonSDK.getEventHandler().onPayComplete(8006, result);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The game hears 8005 before the server confirms the order, and the confirmation
                // runs afterwards in afterPayQuery.
                YWCommonSDK.getEventHandler().onPayComplete(8005, result);
                afterPayQuery(activity, obj);
            }

            @Override
            public void onFailed(String errorMsg) {
                YWCommonSDK.getEventHandler().onPayComplete(8006, errorMsg);

            }

            @Override
            public void onCanceled(String message) {
                YWCommonSDK.getEventHandler().onPayComplete(8007, message);

            }
        });
    }

    private void afterPayQuery(Activity activity, JSONObject obj) {
        L.e(TAG, "afterPayQuery()" + obj);
        // Channel id 6 is always verified, with three tries and no database entry. Other channels
        // are verified only when the order asked for it and checkNum is above 0. Their order is
        // stored first, so it survives if every check fails.
        if (ChannelSDKUtils.getChannelId(activity) == 6) {
            huaweiCheckPay(activity, obj, 3, 0);
        } else {
            if (needCheck) {
                if (checkNum > 0) {
                    YWGameOrderInfo orderInfo = YWGameOrderHelper.getYWGameOrderInfo(obj);
                    boolean success = YWGameOrderHelper.insertOrderInfoToDB(activity, orderInfo);
                    L.e(TAG, "insert order success:" + success);
                    if (ChannelUtil.isYSDK(activity)) {
                        yinYongBaoCheckPay(activity, obj, checkNum, checkTime, 0, orderInfo);
                    } else {
                        checkPay(activity, obj, checkNum, checkTime, 0, orderInfo);
                    }
                } else {
                    L.e(TAG, "check num error, please check config");

                }
            }
        }
    }

    /**
     * curNum counts the checks already made. For example, with checkNum 3 and checkTime 5, calls
     * with curNum 0, 1 and 2 query the server 5 s apart, and the fourth call stops because 4 > 3.
     * Success removes the stored order. Error 6004 shows a toast and stops retrying, which leaves
     * the order stored.
     */
    private void checkPay(final Activity activity, final JSONObject obj, final int checkNum, final int checkTime, final int curNum, final YWGameOrderInfo orderInfo) {
        int num = curNum;
        num++;
        final int finalNum = num;
        if (finalNum <= checkNum) {
            YWCommonSDKTask.getInstance().checkPay(activity, obj, new OnCommonSDKPayQueryCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    L.d(TAG, "checkPay() success");
                    boolean success = YWGameOrderHelper.deleteOrderInfoFromDB(activity, orderInfo);
                    if (!success) {
                        L.e(TAG, "数据库-订单 删除失败，但反查成功，可以忽略");
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    L.e(TAG, "checkPay() onError, will check again! errorMsg:" + errorMsg);
                    if (code == 6004) {
                        ToastUtil.showLong(activity, "充值时登录失效,请尝试重新登录后查看是否到账!");
                    } else {
                        // Each retry uses a new HandlerThread. It quits after posting the next
                        // check, so the thread ends after its single delayed task.
                        HandlerThread handlerThread = new HandlerThread("ChildThread");
                        handlerThread.start();
                        Handler checkPayHandler = new Handler(handlerThread.getLooper());
                        checkPayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkPay(activity, obj, checkNum, checkTime, finalNum, orderInfo);
                                handlerThread.quitSafely();
                            }
                        }, checkTime * 1000);
                    }
                }
            });
        }
    }

    /**
     * Verifies with the yinYongBaoChargeCheck request, retrying after a fixed 3 s and keeping no
     * database entry. After a successful check, the purchase is consumed through the channel when
     * it has a purchaseToken and its ywPriceType is 0. A missing field is printed and skips
     * consumption.
     */
    private void huaweiCheckPay(final Activity activity, final JSONObject obj, final int checkNum, final int curNum) {
        int num = curNum;
        num++;
        final int finalNum = num;
        if (finalNum <= checkNum) {
            YWCommonSDKTask.getInstance().yinYongBaoChargeCheck(activity, obj, new OnCommonSDKPayQueryCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    L.d(TAG, "checkPay() success");
                    try {
                        String appPurchaseData = obj.getString("appPurchaseData");
                        if (!TextUtils.isEmpty(appPurchaseData)) {
                            JSONObject jsonObject = new JSONObject(appPurchaseData);
                            String purchaseToken = jsonObject.getString("purchaseToken");
                            // 消耗型
                            if (!TextUtils.isEmpty(purchaseToken) && jsonObject.optInt("ywPriceType") == 0) {
                                ((IYWCheckHuaweiPay) ywChannelProvider).consumePurchase(activity, purchaseToken);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    L.e(TAG, "checkPay() onError, will check again! errorMsg:" + errorMsg);
                    if (code == 6004) {
                        ToastUtil.showLong(activity, "充值时登录失效,请尝试重新登录后查看是否到账!");
                    } else {
                        HandlerThread handlerThread = new HandlerThread("ChildThread");
                        handlerThread.start();
                        Handler checkPayHandler = new Handler(handlerThread.getLooper());
                        checkPayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                huaweiCheckPay(activity, obj, checkNum, finalNum);
                                handlerThread.quitSafely();
                            }
                        }, 3 * 1000);
                    }
                }
            });
        }
    }

    /**
     * Works like checkPay, with the same counting, 6004 handling and stored-order removal, but
     * confirms through the yinYongBaoChargeCheck request.
     */
    private void yinYongBaoCheckPay(final Activity activity, final JSONObject obj, final int checkNum, final int checkTime, final int curNum, final YWGameOrderInfo orderInfo) {
        int num = curNum;
        num++;
        final int finalNum = num;
        if (finalNum <= checkNum) {
            YWCommonSDKTask.getInstance().yinYongBaoChargeCheck(activity, obj, new OnCommonSDKPayQueryCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    L.d(TAG, "checkPay() success");
                    boolean success = YWGameOrderHelper.deleteOrderInfoFromDB(activity, orderInfo);
                    if (!success) {
                        L.e(TAG, "数据库-订单 删除失败，但反查成功，可以忽略");
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    L.e(TAG, "checkPay() onError, will check again! errorMsg:" + errorMsg);
                    if (code == 6004) {
                        ToastUtil.showLong(activity, "充值时登录失效,请尝试重新登录后查看是否到账!");
                    } else {
                        HandlerThread handlerThread = new HandlerThread("ChildThread");
                        handlerThread.start();
                        Handler checkPayHandler = new Handler(handlerThread.getLooper());
                        checkPayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                yinYongBaoCheckPay(activity, obj, checkNum, checkTime, finalNum, orderInfo);
                                handlerThread.quitSafely();
                            }
                        }, checkTime * 1000);
                    }
                }
            });
        }
    }

    public void autoCheckPay(final Activity activity) {
        L.e(TAG, "autoCheckPay()");
    }

    @Override
    public void initShare(Activity activity) {
        if (!checkApi()) {
            return;
        }
        if (ywChannelProvider instanceof IYWShare) {
            ((IYWShare) ywChannelProvider).initShare(activity);
        }
    }

    @Override
    public void share(Activity activity, YWShareData data, OnShareCallback onShareCallback) {
        if (!checkApi()) {
            return;
        }
        // With no callback, the share is only logged. When the channel lacks IYWShare, nothing
        // happens and the callback is never called.
        if (onShareCallback == null) {
            L.e(TAG, "error onShareCallback 不可以为空");
            return;
        }
        if (ywChannelProvider instanceof IYWShare) {
            if (activity == null || data == null) {
                onShareCallback.fail("activity 或 YWShareData 不可以为空");
                return;
            }
            String invalidParams = null;
            // The checks run in order and a later one overwrites invalidParams. For example, a
            // QZONE link with neither URL nor thumbnail reports the thumbnail message. Types not
            // listed pass through unchecked.
            switch (data.getShareType()) {
                // A picture-only share needs the big image. A share with a URL needs the
                // thumbnail, and one without a URL counts as text and needs the text.
                case Consts.YW_SHARE_WX://微信
                case Consts.YW_SHARE_MOMENTS://微信
                    if (data.isOnlyPicture()) {
                        if (data.getShareImageBig() == null) {
                            invalidParams = "微信分享大图，ShareImageBig 不可以为null";
                        }
                    } else {
                        if (TextUtils.isEmpty(data.getShareUrl())) {
                            if (TextUtils.isEmpty(data.getShareText())) {
                                invalidParams = "ShareUrl为空，识别为text分享，ShareText 不可以为null";
                            }
                        } else {
                            if (data.getShareImageThumb() == null) {
                                invalidParams = "微信分享链接，ShareImageThumb不可以为null";
                            }
                        }
                    }
                    break;
                case Consts.YW_SHARE_QQ://QQ
                case Consts.YW_SHARE_QZONE://QQ空间
                    if (data.isOnlyPicture()) {
                        if (TextUtils.isEmpty(data.getShareQQImageBig())) {
                            invalidParams = "QQ分享大图，ShareQQImageBig 不可以为null";
                        }
                    } else {
                        if (TextUtils.isEmpty(data.getShareUrl())) {
                            invalidParams = "QQ分享链接，ShareUrl 不可以为null";
                        }
                        if (Consts.YW_SHARE_QZONE == data.getShareType() && TextUtils.isEmpty(data.getShareQQImageThumb())) {
                            invalidParams = "QQ空间分享链接，ShareQQImageThumb缩略图不可以为null";
                        }
                    }
                    break;
                case Consts.YW_SHARE_WB://微博
                    if (data.isOnlyPicture()) {
                        if (data.getShareImageBig() == null) {
                            invalidParams = "微博分享大图，ShareImageBig  不可以为null";
                        }
                    }
                    break;
            }
            if (!TextUtils.isEmpty(invalidParams)) {
                onShareCallback.fail(invalidParams);
            } else {
                ((IYWShare) ywChannelProvider).share(activity, data, onShareCallback);
            }
        }
    }

    @Override
    public boolean isInitBugly(Context context) {
        return ApiWraper.isBugly(context);
    }

    @Override
    public void accountCancellation(Activity activity) {
        if (!checkApi()) {
            return;
        }
        // Account cancellation goes through the IYWShare capability.
        if (ywChannelProvider instanceof IYWShare) {
            ((IYWShare) ywChannelProvider).accountCancellation(activity);
        }
    }

    @Override
    public void checkSubProductStatus(final Activity activity, String type, final OnProductStatusCallback callback) {
        if (!checkApi()) {
            return;
        }
        // Forwards the result to the caller first, then reports each subscription JSON to the
        // server unless its orderId is already recorded locally. Entries that are not JSON are
        // skipped, and with a null callback the reporting still runs.
        if (ywChannelProvider instanceof IYWCheckHuaweiPay) {
            ((IYWCheckHuaweiPay) ywChannelProvider).checkSubProductStatus(activity, type, new OnProductStatusCallback() {
                @Override
                public void onSuccess(List<String> normalSubProducts) {
                    if (callback != null) {
                        callback.onSuccess(normalSubProducts);
                    }
                    L.e(TAG, "华为订阅 " + normalSubProducts);
                    if (null != normalSubProducts && !normalSubProducts.isEmpty()) {
                        for (String temp : normalSubProducts) {
                            if (!TextUtils.isEmpty(temp)) {
                                //获取已订阅商品信息
                                try {
                                    final JSONObject obj = new JSONObject(temp);
                                    String orderId = obj.optString("orderId");
                                    if (!checkHuaWeiSubIapLocal(activity, orderId)) {
                                        YWCommonSDKTask.getInstance().huaweiSubIap(activity, obj, new OnCommonCallbackJson() {
                                            @Override
                                            public void onSuccess(JSONObject result) {
                                                String orderId = result.optString("orderId");
                                                // Records the orderId returned by the server, not
                                                // the one from the channel entry, so a later call
                                                // skips an entry only if both ids match.
                                                addHuaWeiSubIapLocal(activity, orderId);
                                            }

                                            @Override
                                            public void onError(int code, String errorMsg) {

                                            }
                                        });
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg, int code) {
                    if (callback != null) {
                        callback.onFailure(errorMsg, code);
                    }
                }
            });
        }
    }

    /**
     * On success the oaid is stored under "oaid_info" and wyReport is set. On error it retries
     * while the shared tryWyReport count stays above 0.
     */
    private void wyAdReport(final Activity activity, final String oaid) {
        YWCommonSDKTask.getInstance().wyAdReport(activity, oaid, new OnCommonCallback() {
            @Override
            public void onSuccess() {
                wyReport = true;
                SPUtils.put(activity, "oaid_info", oaid);
            }

            @Override
            public void onError() {
                tryWyReport--;
                if (tryWyReport > 0) {
                    wyAdReport(activity, oaid);
                }
            }
        });
    }

    /**
     * 华为防重单
     */
    public boolean checkHuaWeiSubIapLocal(Context context, String orderId) {
        // Returns false for any orderId not recorded by addHuaWeiSubIapLocal in
        // "yw_union_sdk_huawei_order".
        SharedPreferences spr = context.getSharedPreferences("yw_union_sdk_huawei_order", Context.MODE_PRIVATE);
        return spr.getBoolean(orderId, false);
    }

    public void addHuaWeiSubIapLocal(Context context, String orderId) {
        SharedPreferences sp = context.getSharedPreferences("yw_union_sdk_huawei_order", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(orderId, true);
        // commit writes synchronously, so the record is in place before the next
        // checkSubProductStatus reads it.
        editor.commit();
    }
}
