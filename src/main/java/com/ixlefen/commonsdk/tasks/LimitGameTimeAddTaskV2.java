/*
 * Periodically reports play time to the server while a user is signed in. start schedules run on a
 * single-thread scheduler at a fixed rate of YWCommonSDK's limitTime seconds, beginning at once.
 * Each run calls limitGameTimeAdd and ignores its result, and stop shuts the scheduler down.
 */
package com.ixlefen.commonsdk.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.callback.OnCommonLimitTimeCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LimitGameTimeAddTaskV2 implements Runnable {

    private Activity mActivity;

    /**
     * Default period in seconds; LimitGameTimeGetTaskV2.start writes it into limitTime when that
     * value is zero or less.
     */
    public static final int ADD_TIME = 30;

    private ScheduledExecutorService mExecutorService;

    public boolean isRun = false;

    private static LimitGameTimeAddTaskV2 limitGameTimeAddTask = null;

    public LimitGameTimeAddTaskV2(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        // With no open ID there is no user to report for, so the tick does nothing.
        if (TextUtils.isEmpty(YWCommonApplication.getOpenId())) {
            return;
        }

        YWCommonSDKTask.getInstance().limitGameTimeAdd(mActivity, new OnCommonLimitTimeCallback() {
            @Override
            public void onError(int errorId, String errorMsg) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
            }
        });
    }

    public void start() {
        // Reused if already present, so calling start twice without stop schedules this task twice
        // on the same thread.
        if (mExecutorService == null) {
            mExecutorService = Executors.newScheduledThreadPool(1);
        }
        isRun = true;
        // limitTime must be positive, since scheduleAtFixedRate throws IllegalArgumentException
        // otherwise; this method applies no default itself.
        mExecutorService.scheduleAtFixedRate(this, 0, YWCommonSDK.getInstance().limitTime, TimeUnit.SECONDS);
    }

    /**
     * 服务结束
     */
    public void stop() {
        if (mExecutorService != null) {
            isRun = false;
            mExecutorService.shutdownNow();
            // Cleared so a later start builds a fresh scheduler, because a shut-down executor
            // rejects new tasks.
            mExecutorService = null;
        }
    }
}
