/*
 * Forwards play time, reported by a Huawei pay check object, to a server, and shows a blocking tip
 * when the server returns a limit. setIywCheckHuaweiPay stores the activity and registers this
 * object as the limit-time callback. Each onPlayTime then posts a signed request through a
 * Handler, the first one 15 seconds late. Response types 2 and 3 open the tip dialog.
 */
package com.ixlefen.commonsdk.tasks;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.ui.dialog.AntiAddictionDetailDialog;
import com.ixlefen.commonsdk.ui.dialog.TipDialog;
import com.ixlefen.commonsdk.util.SignUtil;
import com.yw.game.sdk.IYWCheckHuaweiPay;
import com.yw.game.sdk.callback.OnHuaweiLimitTimeCallback;
import com.yw.game.sdk.http.ApiConfig;
import com.yw.game.sdk.http.IYWReqCallback;
import com.yw.game.sdk.http.YWRequestManager;
import com.yw.game.sdk.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class LimitTimeHuawei implements OnHuaweiLimitTimeCallback {

    private static final String TAG = "LimitTimeHuawei";
    private IYWCheckHuaweiPay iywCheckHuaweiPay;
    private Activity mActivity;
    /**
     * Never cleared in this class, so a single instance opens the tip at most once.
     */
    private boolean tipShow = false;

    private boolean firstPost = true;

    @Override
    public void onPlayTime(final boolean isAdult, final int limitTime) {
        // The first report is delayed by 15 seconds
        long offset = 0;
        // Only the first call waits 15000 ms; later calls post with zero delay.
        if (firstPost) {
            firstPost = false;
            offset = 15000;
        }

        // new Handler() binds to the calling thread's Looper, so onPlayTime must be called on a
        // thread that has one, and the request is sent from that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String url = ApiConfig.getHuaweiApiCheckTime();
                long ts = Utils.getCurrentTimestamp();
                HashMap<String, String> params = new HashMap<>();
                params.put("timestamp", String.valueOf(ts));
                params.put("isAdult", String.valueOf(isAdult));
                // For example, limitTime 5 is sent as "300".
                params.put("gameTime", String.valueOf(limitTime * 60));
                String signKey = "YOUR_SIGN_KEY";
                // The signature covers timestamp, isAdult and gameTime, and is computed before
                // "sign" itself is added to the map.
                params.put("sign", SignUtil.getSign(params, signKey));

                YWRequestManager.getInstance().doPost(url, params, new IYWReqCallback() {
                    @Override
                    public void onReqSuccess(JSONObject resultJSONObject) {
                        try {
                            int code = resultJSONObject.optInt("code");
                            // Non-zero codes are ignored; a missing "body" throws on optInt and is
                            // swallowed by the catch below.
                            if (code == 0) {
                                JSONObject body = resultJSONObject.optJSONObject("body");
                                int limitType = body.optInt("type");
                                String limitMsg = body.optString("msg");
                                Log.e(TAG, resultJSONObject.toString());
                                // Only types 2 and 3 act here; other types, including 4 to 6, are
                                // ignored by this class.
                                if (limitType == 2 || limitType == 3) {
                                    showTipDialog(limitType, limitMsg);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        Log.e(TAG, "onPlayTime " + errorMsg);
                    }
                });
            }
        }, offset);

    }

    /**
     * 非法登录提示
     */
    private void showTipDialog(final int limitType, final String limitMsg) {

        // Until setIywCheckHuaweiPay has supplied an activity, limit responses show nothing.
        if (mActivity == null) {
            return;
        }

        if (tipShow) {
            return;
        }

        tipShow = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final TipDialog tipDialog = new TipDialog(mActivity);
                tipDialog.setCancelable(false);
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setTip(limitMsg);
                tipDialog.setDetailClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AntiAddictionDetailDialog(mActivity).show();
                    }
                });

                tipDialog.setSubmitClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same submit handling as the poll task: clear the open ID and log out
                        // when allowed, otherwise signal exit to the event handler.
                        if (YWCommonSDK.getInstance().hasLogout(mActivity)) {
                            YWCommonApplication.setOpenId("");
                            YWCommonSDK.getInstance().logout(mActivity, null);
                            tipDialog.dismiss();
                        } else {
                            if (YWCommonSDK.getEventHandler() != null) {
                                YWCommonSDK.getEventHandler().onExitComplete("success");
                            }
                        }
                    }
                });
                tipDialog.show();
            }
        });

    }

    /**
     * Must be called before any play-time callback arrives; it also supplies the activity the tip
     * dialog needs.
     */
    public void setIywCheckHuaweiPay(Activity activity, IYWCheckHuaweiPay iywCheckHuaweiPay) {
        this.iywCheckHuaweiPay = iywCheckHuaweiPay;
        this.mActivity = activity;
        iywCheckHuaweiPay.setLimitTimeCallBack(this);
    }
}
