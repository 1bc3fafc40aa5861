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
    private static volatile long reference;
    // One receiver, registered once on the application context, serves every start, as all
    // starts share one id.
    private static DownloadBroadcastReceiver downloadBroadcastReceiver;
    private OnDownloadProgress onDownloadProgress;

    public YWUpdater(Activity activity) {
        this.mContext = activity.getApplicationContext();
    }

    public void startToDownload(OnDownloadProgress onDownloadProgress) {
        L.d(TAG, "startToDownload()");
        this.onDownloadProgress = onDownloadProgress;
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.putExtra("testUrl", DOWNLOAD_URL);

        mContext.startService(intent);

        if (downloadBroadcastReceiver == null) {
            downloadBroadcastReceiver = new DownloadBroadcastReceiver(mContext);

            mContext.registerReceiver(downloadBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        final Timer timer = new Timer();

        TimerTask myTask = new TimerTask() {
            @Override
            public void run() {
                //这里需要 prepare 和下面的 looper。不然执行到 new Handler 会报 no looper 的错误
                Looper.prepare();
                // The Handler binds to this timer thread's looper, so handleMessage and onPregress
                // run here and not on the main thread. Looper.loop() returns once the handler quits
                // it at the end of the download, and cancelling the timer then ends the thread.
                initContentObserver();
                Looper.loop();
                timer.cancel();
            }
        };

        // The 2000 ms delay gives the service time to enqueue and publish the reference. The
        // observer reads the reference at each change, so an id published later is still seen.
        timer.schedule(myTask, 2000);
    }

    public void initContentObserver() {
        L.d(TAG, "initContentObserver()");
        final DownloadContentObserver[] downloadContentObserver = new DownloadContentObserver[1];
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
                    // 25, and 1 of 2048 gives 1. An unknown total (-1, also with no row) gives 0.
                    int progress = total > 0 ? (int) Math.ceil((soFar / total) * 100) : 0;

                    onDownloadProgress.onPregress(progress);
                    // A finished or failed download changes no more, so the observer goes and the
                    // loop ends.
                    if (msg.obj.equals(DownloadManager.STATUS_SUCCESSFUL) || msg.obj.equals(DownloadManager.STATUS_FAILED)) {
                        mContext.getContentResolver().unregisterContentObserver(downloadContentObserver[0]);
                        getLooper().quit();
                    }
                }
            }
        };

        // Registering for descendants of the whole downloads URI means a change to any download
        // triggers a query. The observer filters by id.
        Uri uri = Uri.parse("content://downloads/");
        downloadContentObserver[0] = new DownloadContentObserver(mContext, handler, reference);

        //true 表示会递归遍历
        mContext.getContentResolver().registerContentObserver(uri, true, downloadContentObserver[0]);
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
