/*
 * Bridges a game channel interface to QuickSDK. init registers one QuickSDK notifier per event
 * kind and then starts the SDK on the UI thread, while login, logout, pay and exit only store the
 * caller's callback and issue the matching QuickSDK request. Results arrive later through the
 * notifiers, which read the callback fields at that moment, so the most recently stored callback
 * of each kind gets the result. setExtraData builds the GameRoleInfo that pay later reuses and
 * amends.
 */
package com.talroto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.yw.game.sdk.IYWChannel;
import com.yw.game.sdk.IYWChannelLogout;
import com.yw.game.sdk.IYWSDKLifecycle;
import com.yw.game.sdk.callback.OnChannelExitCallback;
import com.yw.game.sdk.callback.OnChannelInitedCallback;
import com.yw.game.sdk.callback.OnChannelLoginCallback;
import com.yw.game.sdk.callback.OnChannelLogoutCallback;
import com.yw.game.sdk.callback.OnChannelPayCallback;
import com.yw.game.sdk.utils.ChannelSDKUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalroToChannelGameSDK implements IYWChannel, IYWSDKLifecycle, IYWChannelLogout {
    private static final String TAG = TalroToChannelGameSDK.class.getSimpleName();

    /**
     * Written by the request methods and read by the notifiers installed in init; each stays null
     * until its method first runs, and the notifiers report nothing while it is null.
     */
    private OnChannelInitedCallback onInitedCallback;
    private OnChannelLoginCallback onLoginCallback;
    private OnChannelLogoutCallback onLogoutCallback;
    private OnChannelPayCallback onChannelPayCallback;
    private OnChannelExitCallback onExitCallback;

    private final String productCode = "YOUR_PRODUCT_CODE";
    private final String produceKey = "YOUR_PRODUCT_KEY";
    /**
     * Built by setExtraData and replaced on each call; pay overwrites its fields in place, so
     * values applied by one payment carry into later payments until setExtraData runs again.
     */
    private        GameRoleInfo         roleInfo    = null;

    @Override
    public void init(Activity activity, OnChannelInitedCallback initedCallback) {
        this.onInitedCallback = initedCallback;
        //设置初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                if (onInitedCallback != null) {
                    onInitedCallback.onSuccess("init complete");
                }
            }

            @Override
            public void onFailed(String message, String exception) {
                if (onInitedCallback != null) {
                    // Arrays.asList gives list text, e.g. message net and exception x produce init
                    // error[net, x].
                    onInitedCallback.onError("init error" + Arrays.asList(message, exception));
                }
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                String uid       = userInfo.getUID();        //用户id
                String username  = userInfo.getUserName();    //用户名
                String token     = userInfo.getToken();        //token，在进行服务器内部验证时使用
                int channelType = Extend.getInstance().getChannelType();
                // The login result is passed on as a JSON string with keys uid, userName,
                // loginToken and channelType; channelType is read from Extend when login succeeds.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", uid);
                    jsonObject.put("userName", username);
                    jsonObject.put("loginToken", token);
                    jsonObject.put("channelType", channelType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (onLoginCallback != null) {
                    onLoginCallback.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onCancel() {
                if (onLoginCallback != null) {
                    onLoginCallback.onFailed("login cancel");
                }
            }

            @Override
            public void onFailed(String message, String exception) {
                // Only the message is forwarded; the exception text is dropped.
                if (onLoginCallback != null) {
                    onLoginCallback.onFailed(message);
                }
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // Cancel and failure of an account switch reach no callback.
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful account switch is reported through the logout callback with the
                // same text as a logout, so the two cannot be told apart by the text.
                if (onLogoutCallback != null) {
                    onLogoutCallback.onComplete("logout success!");
                }
            }

            @Override
            public void onFailed(String message, String exception) {

            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String productName, String ordersn, String cpOrderSn) {
                if (onChannelPayCallback != null) {
                    // productName P, ordersn S and cpOrderSn C produce pay success：[P, S, C].
                    onChannelPayCallback.onSuccess("pay success：" + Arrays.asList(productName, ordersn, cpOrderSn));
                }
            }

            // A cancelled payment reaches the pay callback as neither success nor failure.
            @Override
            public void onCancel(String cpOrderSn) {

            }

            @Override
            public void onFailed(String productName, String ordersn, String cpOrderSn) {
                if (onChannelPayCallback != null) {
                    onChannelPayCallback.onFailed("pay error：" + Arrays.asList(productName, ordersn, cpOrderSn));
                }
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Reaches whichever callback logout or setLogout stored last.
                if (onLogoutCallback != null) {
                    onLogoutCallback.onComplete("logout success!");
                }
            }

            @Override
            public void onFailed(String message, String exception) {

            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Only reached when exit calls Sdk exit; the other exit path completes its
                // callback directly.
                if (onExitCallback != null) {
                    onExitCallback.onComplete("exit!");
                }

            }

            @Override
            public void onFailed(String message, String exception) {

            }
        });
        // Posted to the UI thread after all notifiers are set, so init returns before the SDK has
        // started and its outcome comes only through the InitNotifier.
        activity.runOnUiThread(()->{
            Sdk.getInstance().init(activity, productCode, produceKey);
            Sdk.getInstance().onCreate(activity);
        });
    }


    @Override
    public void login(Activity activity, JSONObject loginData, OnChannelLoginCallback loginCallback) {
        // A second login before the first finishes redirects the pending result to the newer
        // callback, since the notifier reads this field when the result arrives.
        this.onLoginCallback = loginCallback;
        User.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity, JSONObject logoutData, OnChannelLogoutCallback logoutCallback) {
        //请求登出
        this.onLogoutCallback = logoutCallback;
        User.getInstance().logout(activity);
    }


    @Override
    public void pay(Activity activity, JSONObject payData, OnChannelPayCallback channelPayCallback) {
        //请求支付
        this.onChannelPayCallback = channelPayCallback;
        // Requires setExtraData to have run first. Without roleInfo, pay fails at once.
        if (roleInfo == null) {
            onChannelPayCallback.onFailed("pay error：no role info");
            return;
        }
        // Each non-empty value overrides the matching roleInfo field and empty or absent keys keep
        // what setExtraData stored; e.g. payData with only serverId s2 changes just the server id.
        String serverId       = payData.optString("serverId"); //服务器id
        String serverName      = payData.optString("serverName");//服务器名称
        String roleName       = payData.optString("roleName");//玩家的角色名字
        String roleId         = payData.optString("roleId");//玩家的角色id
        String roleLevel      = payData.optString("level"); //玩家角色的等级

        if (!TextUtils.isEmpty(serverId)){
            roleInfo.setServerID(serverId);
        }

        if (!TextUtils.isEmpty(serverName)){
            roleInfo.setServerName(serverName);
        }

        if (!TextUtils.isEmpty(roleName)){
            roleInfo.setGameRoleName(roleName);
        }

        if (!TextUtils.isEmpty(roleId)){
            roleInfo.setGameRoleID(roleId);
        }

        if (!TextUtils.isEmpty(roleLevel)){
            roleInfo.setGameUserLevel(roleLevel);
        }

        String ywOrderId = payData.optString("ywOrderId");        //游玩订单号
        String productId = payData.optString("productId");     //商品id
        String desc      = payData.optString("productDesc");         //商品描述
        String notifyUrl = payData.optString("notifyUrl");         //支付回调地址
        double amount    = 0;
        try {
            // Worked case: 600 gives 6.0 and 99 gives 0.99. optDouble returns NaN for a missing or
            // non-numeric value rather than throwing.
            amount = payData.optDouble("amount") / 100;    //金额以分为单位，这里换算成元
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrderInfo orderInfo = new OrderInfo();
        // The order always has count 1, the same value as amount and price, a fixed goods name,
        // and notifyUrl carried as the pass-through parameter.
        orderInfo.setCpOrderID(ywOrderId);        //CP订单号
        orderInfo.setGoodsName("钻石");        //商品名称
        orderInfo.setCount(1);        //购买数量
        orderInfo.setAmount(amount);       //支付金额
        orderInfo.setGoodsID(productId);        //商品id
        orderInfo.setGoodsDesc(desc);      //商品描述
        orderInfo.setPrice(amount);    //支付金额
        orderInfo.setExtrasParams(notifyUrl);    //透传参数

        Payment.getInstance().pay(activity,orderInfo,roleInfo);
    }

    @Override
    public void exit(Activity activity, JSONObject exitData, OnChannelExitCallback exitCallback) {
        //请求退出
        this.onExitCallback = exitCallback;
        // If QuickSDK shows its own exit dialog, Sdk exit runs and the result returns through the
        // ExitNotifier; otherwise a local dialog is shown and its confirm action completes the
        // passed callback directly, with different text.
        if(QuickSDK.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(activity);
        }else{
            ChannelSDKUtils.showExitDialog(activity,()->{
                if (exitCallback != null) { exitCallback.onComplete("exit complete"); }
            });
        }
    }

    @Override
    public void setExtraData(Activity activity, HashMap<String, String> map) {
        //设置扩展数据
        String roleId = map.get("roleid");
        String roleName = map.get("rolename");
        String serverId = map.get("zoneid");
        String serverName = map.get("zonename");
        String roleLevel = map.get("rolelevel");
        String vipLevel = map.get("vip");
        String moneyNum = map.get("balancenum");
        String partyName = map.get("partyname");
        String roleCreateTime = map.get("roleCTime");

        String partyId = map.get("partyid");
        String gender = map.get("gender");
        String power = map.get("power");
        String partyRoleId = map.get("partyroleid");
        String partyRolename = map.get("partyrolename");
        String professionId = map.get("professionid");
        String profession = map.get("profession");
        String friendlist = map.get("friendlist");
        int type = 0;
        try {
            // A missing type becomes the string null, fails to parse and leaves type at 0, as does
            // any non-numeric value.
            type = Integer.parseInt(String.valueOf(map.get("type")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh object replaces the previous one, discarding any fields pay had overwritten.
        roleInfo = new GameRoleInfo();

        //选填	String	游戏区服id,拼音+数字+下划线  例如：cn_s1
        roleInfo.setServerID(TextUtils.isEmpty(serverId) ? "1" :serverId);
        //选填	String	游戏区服名称，必须为汉字
        roleInfo.setServerName(TextUtils.isEmpty(serverName) ? "default" : serverName);
        //必填	String	游戏角色名字
        roleInfo.setGameRoleName(TextUtils.isEmpty(roleName) ? "default" : roleName);
        //必填	String	游戏角色ID
        roleInfo.setGameRoleID(TextUtils.isEmpty(roleId) ? "default" : roleId);
        //必填	String	用户游戏币余额
        roleInfo.setGameBalance("500");
        //选填	String	用户游戏VIP等级
        roleInfo.setVipLevel(TextUtils.isEmpty(vipLevel) ? "1" : vipLevel);
        //必填	String	用户角色等级
        roleInfo.setGameUserLevel(TextUtils.isEmpty(roleLevel) ? "1" : roleLevel);
        //选填	String	用户所属公会
        roleInfo.setPartyName("无");
        //必填	String	当前角色创建角色时间(10位时间戳)
        roleInfo.setRoleCreateTime(TextUtils.isEmpty(roleCreateTime) ? "1" : roleCreateTime);
        //选填	String	用户所属公会id
        roleInfo.setPartyId("100");
        //选填	String	用户性别，请使用汉字
        roleInfo.setGameRoleGender("男");
        //选填	String	用户角色战力
        roleInfo.setGameRolePower("30");
        //选填	String	用户角色公会id
        roleInfo.setPartyRoleId("1");
        //选填	String	用户角色公会名称
        roleInfo.setPartyRoleName("无");
        //选填	String	用户角色职业id
        roleInfo.setProfessionId("1");
        //选填	String	用户角色职业名称
        roleInfo.setProfession("无");
        //选填	String	用户好友关系列表，若无可传无
        roleInfo.setFriendlist("无");

        // type 1 reports with the flag true, types 0 and 2 with false; any other value keeps
        // roleInfo for pay without reporting it to QuickSDK.
        if(type == 1){
            User.getInstance().setGameRoleInfo(activity, roleInfo, true);
        } else if(type == 0 || type ==2){
            User.getInstance().setGameRoleInfo(activity, roleInfo, false);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity,requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only the intent is forwarded here; the activity is not passed on.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);

    }


    @Override
    public void setLogout(OnChannelLogoutCallback logoutCallback) {
        // Stores the callback without requesting a logout, so later logout or account-switch
        // notifications reach it.
        this.onLogoutCallback = logoutCallback;
    }

}
