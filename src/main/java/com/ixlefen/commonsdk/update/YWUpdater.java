package com.ixlefen.commonsdk.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yw.game.sdk.utils.L;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts the download through DownLoadService, listens for completion, and after a delay starts
 * reporting progress.
 */
public class YWUpdater {

    private static final String TAG = YWUpdater.class.getSimpleName();

    private final String DOWNLOAD_URL = "";
    private Context mContext;
    private static long reference;
    private OnDownloadProgress onDownloadProgress;

    public YWUpdater(Activity activity) {
        this.mContext = activity;
    }

    public void startToDownload(OnDownloadProgress onDownloadProgress) {
        L.d(TAG, "startToDownload()");
        this.onDownloadProgress = onDownloadProgress;
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.putExtra("testUrl", DOWNLOAD_URL);

        mContext.startService(intent);

        DownloadBroadcastReceiver downloadBroadcastReceiver = new DownloadBroadcastReceiver(mContext);

        mContext.registerReceiver(downloadBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        Timer timer = new Timer();

        TimerTask myTask = new TimerTask() {
            @Override
            public void run() {
                //这里需要 prepare 和下面的 looper。不然执行到 new Handler 会报 no looper 的错误
                Looper.prepare();
                // The Handler binds to this timer thread's looper, so handleMessage and onPregress
                // run here and not on the main thread. Looper.loop() does not return, so the
                // thread stays busy.
                initContentObserver();
                Looper.loop();
            }
        };

        // The 2000 ms delay gives the service time to enqueue and publish the reference. The
        // observer copies the reference when it is built, so an id published later is never seen.
        timer.schedule(myTask, 2000);
    }

    public void initContentObserver() {
        L.d(TAG, "initContentObserver()");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                L.d(TAG, "handleMessage()");
                if (msg.what == 0) {
                    double soFar = msg.arg1;
                    double total = msg.arg2;
                    L.d(TAG, "soFar:" + soFar);
                    L.d(TAG, "total:" + total);

                    // Ceil shows any partial progress as at least 1. For example 512 of 2048 gives
                    // 25, and 1 of 2048 gives 1. The -1/-1 defaults give 100.
                    int progress = (int) Math.ceil((soFar / total) * 100);

                    onDownloadProgress.onPregress(progress);
                }
            }
        };

        // Registering for descendants of the whole downloads URI means a change to any download
        // triggers a query. The observer filters by id.
        Uri uri = Uri.parse("content://downloads/");
        DownloadContentObserver downloadContentObserver = new DownloadContentObserver(mContext, handler, reference);

        //true 表示会递归遍历
        mContext.getContentResolver().registerContentObserver(uri, true, downloadContentObserver);
    }

    /**
     * The reference is static so the service, the receiver and the observer share one id, and the
     * last enqueue wins.
     */
    public static long getReference() {
        return reference;
    }

    public static void setReference(long reference) {
        YWUpdater.reference = reference;
    }

    public interface OnDownloadProgress {
        void onPregress(float progress);
    }
}
