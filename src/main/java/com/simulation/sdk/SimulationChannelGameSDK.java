package com.simulation.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yw.game.sdk.IYWChannel;
import com.yw.game.sdk.IYWRealName;
import com.yw.game.sdk.IYWShare;
import com.yw.game.sdk.callback.OnChannelExitCallback;
import com.yw.game.sdk.callback.OnChannelInitedCallback;
import com.yw.game.sdk.callback.OnChannelLoginCallback;
import com.yw.game.sdk.callback.OnChannelLogoutCallback;
import com.yw.game.sdk.callback.OnChannelPayCallback;
import com.yw.game.sdk.callback.OnRealNameCallback;
import com.yw.game.sdk.callback.OnShareCallback;
import com.yw.game.sdk.share.YWShareData;
import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟渠道：used by YWChannelProvider when no channel class is configured. The simulated account is
 * an id kept in SharedPreferences, with its real-name once verified, so it lasts across launches
 * until it is cancelled. Payment is never made, and the login result goes to the game without the
 * server exchange.
 */
public class SimulationChannelGameSDK implements IYWChannel, IYWShare, IYWRealName {
    private static final String TAG = SimulationChannelGameSDK.class.getSimpleName();
    private static final String SP_NAME = "yw_simulation_channel";
    private static final String SP_ACCOUNT_ID = "account_id";
    /** The birth date (yyyyMMdd) of the real name that the simulated account was verified with. */
    private static final String SP_BIRTH_DATE = "birth_date";

    private boolean isLogin = false;
    private HashMap<String, String> roleData = new HashMap<>();

    @Override
    public void init(Activity activity, OnChannelInitedCallback initedCallback) {
        L.d(TAG, "init()");
        initedCallback.onSuccess("simulation channel init success");
    }

    @Override
    public void login(Activity activity, JSONObject loginData, OnChannelLoginCallback loginCallback) {
        // The account id is made on the first login and kept until accountCancellation removes it.
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String accountId = sp.getString(SP_ACCOUNT_ID, "");
        if (accountId.isEmpty()) {
            accountId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString(SP_ACCOUNT_ID, accountId).commit();
        }
        // The game reads openId and channelUserId from the login result; with no server exchange
        // both are the simulated account id.
        JSONObject result = new JSONObject();
        try {
            result.put("uid", accountId);
            result.put("userName", "simulation_" + accountId);
            result.put("openId", accountId);
            result.put("channelUserId", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isLogin = true;
        L.d(TAG, "login(), account:" + accountId);
        loginCallback.onSuccess(result.toString());
    }

    @Override
    public void logout(Activity activity, JSONObject logoutData, OnChannelLogoutCallback logoutCallback) {
        isLogin = false;
        if (logoutCallback != null) {
            logoutCallback.onComplete("logout success!");
        }
    }

    @Override
    public void pay(Activity activity, JSONObject payData, OnChannelPayCallback channelPayCallback) {
        // The simulated channel takes no money, so every order ends unpaid.
        L.d(TAG, "pay(), isLogin:" + isLogin + ", ywOrderId:" + payData.optString("ywOrderId"));
        channelPayCallback.onFailed("simulation channel does not pay, ywOrderId:" + payData.optString("ywOrderId"));
    }

    @Override
    public void exit(Activity activity, JSONObject exitData, OnChannelExitCallback exitCallback) {
        ChannelSDKUtils.showExitDialog(activity, () -> {
            if (exitCallback != null) {
                exitCallback.onComplete("exit complete");
            }
        });
    }

    @Override
    public void setExtraData(Activity activity, HashMap<String, String> map) {
        // The latest role data is kept in place of the previous one.
        roleData = new HashMap<>(map);
        L.d(TAG, "setExtraData(), roleData:" + roleData);
    }

    @Override
    public void initShare(Activity activity) {
        L.d(TAG, "initShare()");
    }

    @Override
    public void share(Activity activity, YWShareData shareData, OnShareCallback callback) {
        L.d(TAG, "share(), type:" + shareData.getShareType() + ", title:" + shareData.getShareTitle());
        callback.success("simulation share success");
    }

    /**
     * Asks for confirmation, then deletes the simulated account and logs out through the logout
     * callback that init stored, so the game returns to its login. The next login makes a new
     * account.
     */
    @Override
    public void accountCancellation(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("注销账号");
                builder.setMessage("注销后当前账号将被删除，是否确定注销？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                                .remove(SP_ACCOUNT_ID).remove(SP_BIRTH_DATE).commit();
                        isLogin = false;
                        OnChannelLogoutCallback logoutCallback = ChannelSDKUtils.getOnChannelLogoutCallback();
                        if (logoutCallback != null) {
                            logoutCallback.onComplete("account cancellation success");
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Answers as a channel does, from the simulated account: a verified account answers at once;
     * otherwise the player gives a name and an ID number in the channel's own dialog (an empty
     * name or an ID number without a birth date is refused and the dialog stays). The age comes
     * from the ID number's birth date. Closing the dialog unverified answers onfail.
     */
    @Override
    public void getRealNameInfo(final Activity activity, final OnRealNameCallback callback) {
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.contains(SP_BIRTH_DATE)) {
            callback.onSuccess(true, ageOf(sp.getString(SP_BIRTH_DATE, "")));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText nameEdit = new EditText(activity);
                nameEdit.setHint("姓名");
                final EditText idCardEdit = new EditText(activity);
                idCardEdit.setHint("身份证号");
                LinearLayout fields = new LinearLayout(activity);
                fields.setOrientation(LinearLayout.VERTICAL);
                fields.addView(nameEdit);
                fields.addView(idCardEdit);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("实名认证");
                builder.setView(fields);
                builder.setCancelable(false);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onfail();
                    }
                });
                builder.setPositiveButton("确定", null);
                final AlertDialog dialog = builder.show();
                // Set after show(), so that a refused entry leaves the dialog open.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = nameEdit.getText().toString().trim();
                        String idCard = idCardEdit.getText().toString().trim();
                        String birthDate = idCard.matches("\\d{17}[\\dXx]") ? idCard.substring(6, 14) : "";
                        if (name.isEmpty() || ageOf(birthDate) < 0) {
                            ToastUtil.showShort(activity, name.isEmpty() ? "请输入您的姓名" : "请输入正确的身份证号");
                            return;
                        }
                        sp.edit().putString(SP_BIRTH_DATE, birthDate).commit();
                        dialog.dismiss();
                        callback.onSuccess(true, ageOf(birthDate));
                    }
                });
            }
        });
    }

    /** Whole years from a yyyyMMdd birth date to today, or -1 for no date or one still to come. */
    private static int ageOf(String birthDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(birthDate);
        } catch (ParseException e) {
            return -1;
        }
        int span = Integer.parseInt(format.format(new Date())) - Integer.parseInt(birthDate);
        return span < 0 ? -1 : span / 10000;
    }
}
