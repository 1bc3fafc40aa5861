/*
 * Polls the server for play-time limit status and shows the matching dialog. start runs run on a
 * single-thread scheduler every limitTime seconds, defaulting that value to 30. Each run, when a
 * user is signed in, calls limitGameTimeGet and dispatches on the returned "type": 2, 3 and 6 show
 * a blocking tip, 4 a real-name dialog, 5 a real-name timeout dialog, and 0 and -1 nothing. Show
 * flags stop each dialog from reopening on every poll, and clearShowState resets them.
 */
package com.ixlefen.commonsdk.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.callback.OnCommonLimitTimeCallback;
import com.ixlefen.commonsdk.ui.dialog.AntiAddictionDetailDialog;
import com.ixlefen.commonsdk.ui.dialog.RealNameDialog;
import com.ixlefen.commonsdk.ui.dialog.TipDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LimitGameTimeGetTaskV2 implements Runnable {

    private static final String TAG = "LimitGameTimeGetTaskV2";
    private Activity mActivity;

    private ScheduledExecutorService mExecutorService;

    public boolean isRun = false;

    /**
     * Set once the tip dialog is posted and cleared only by clearShowState.
     */
    private boolean tipShow = false;

    /**
     * Has the same lifetime as tipShow: only clearShowState clears it.
     */
    private boolean realNameShow = false;

    /**
     * Cleared when the timeout dialog is dismissed, so that dialog can appear again on a later
     * poll.
     */
    private boolean realNameTimeOut = false;

    private boolean isBindShow = false;

    public LimitGameTimeGetTaskV2(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(YWCommonApplication.getOpenId())) {
            return;
        }

        YWCommonSDKTask.getInstance().limitGameTimeGet(mActivity, new OnCommonLimitTimeCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optInt returns 0 when "type" is missing, so such a response is ignored; for
                // example {"type":4,"msg":"..."} opens the real-name dialog.
                int limitType = jsonObject.optInt("type");
                String limitMsg = jsonObject.optString("msg");
                Log.e(TAG, jsonObject.toString());
                if (limitType != 0 && limitType != -1) {
                    // Types other than 0, -1 and 2 to 6 match no branch and show nothing.
                    if (limitType == 2 || limitType == 3 || limitType == 6) {
                        showTipDialog(limitType, limitMsg);
                    }

                    if (limitType == 4) {
                        showRealName(limitType, limitMsg);
                    }

                    if (limitType == 5) {
                        showRealNameTimeOut(limitType, limitMsg);
                    }

                }
            }

            @Override
            public void onError(int errorId, String errorMsg) {

            }
        });
    }

    /**
     * 过于防沉迷弹框
     */
    private void showRealName(final int limitType, final String limitMsg) {
        if (mActivity == null) {
            return;
        }

        if (realNameShow) {
            return;
        }
        // The flag is set on the polling thread before posting, so a poll that arrives before the
        // dialog opens still returns early.
        realNameShow = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dismiss listener is empty, so realNameShow stays true until clearShowState.
                if (limitType == 4) {
                    RealNameDialog.showRealNameDialog(mActivity, RealNameDialog.FROM_LOGIN, false, limitMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 长时间防沉迷弹框
     */
    private void showRealNameTimeOut(final int limitType, final String limitMsg) {
        if (mActivity == null) {
            return;
        }

        if (realNameTimeOut) {
            return;
        }
        realNameTimeOut = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (limitType == 5) {
                    // Unlike the type 4 dialog, this one passes 1 and true, and its dismiss clears
                    // the flag again.
                    RealNameDialog.showRealNameDialog(mActivity, 1, true, limitMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            realNameTimeOut = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * 非法登录提示
     */
    private void showTipDialog(final int limitType, final String limitMsg) {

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
                // Neither the back key nor an outside touch closes the tip; only the submit path
                // with a successful logout check dismisses it.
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
                        // When logout is allowed the open ID is cleared first, so later polls
                        // return early and show nothing more.
                        if (YWCommonSDK.getInstance().hasLogout(mActivity)) {
                            YWCommonApplication.setOpenId("");
                            YWCommonSDK.getInstance().logout(mActivity, null);
                            tipDialog.dismiss();
                        } else {
                            // Otherwise the game's event handler, if one is registered, is told
                            // that exit completed, and the dialog stays open.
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


    public void start() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newScheduledThreadPool(1);
        }

        // ADD_TIME (30 seconds) is stored on the shared SDK instance, so
        // LimitGameTimeAddTaskV2.start, which reads the same field, also sees it once this has
        // run.
        if (YWCommonSDK.getInstance().limitTime <= 0L) {
            YWCommonSDK.getInstance().limitTime = LimitGameTimeAddTaskV2.ADD_TIME;
        }
        isRun = true;
        // The first poll runs at once, then one follows every limitTime seconds; for example
        // limitTime 30 gives polls at 0 s, 30 s and 60 s.
        mExecutorService.scheduleAtFixedRate(this, 0, YWCommonSDK.getInstance().limitTime, TimeUnit.SECONDS);
    }

    /**
     * 服务结束
     */
    public void stop() {
        if (mExecutorService != null) {
            isRun = false;
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
    }

    /**
     * Resets every show flag so the next matching poll opens its dialog again.
     */
    public void clearShowState() {
        tipShow = false;
        realNameShow = false;
        realNameTimeOut = false;
        isBindShow = false;
    }
}
