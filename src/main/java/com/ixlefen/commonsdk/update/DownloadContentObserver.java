/*
 * Reads the current state of the download tracked by YWUpdater and forwards it to the handler it
 * was built with. YWUpdater's handler turns that state into a percentage and unregisters the
 * observer once the download ends. Each change on the download provider triggers a fresh query.
 */
package com.ixlefen.commonsdk.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.yw.game.sdk.utils.L;

/**
 * This observer watches the download provider and sends progress for the id YWUpdater holds at
 * each change.
 */
public class DownloadContentObserver extends ContentObserver {

    private static final String TAG = DownloadContentObserver.class.getSimpleName();

    private Context mContext;
    private Handler handler;
    private long reference;

    public DownloadContentObserver(Context context, Handler handler, long reference) {
        super(handler);
        L.d(TAG, "DownloadContentObserver(), reference:"+reference);
        this.mContext = context;
        this.handler = handler;
        this.reference = reference;
    }

    @Override
    public void onChange(boolean selfChange) {
        L.d(TAG, "onChange()");
        int[] bytesAndStatus = getBytesAndStatus();
        // The message carries bytes so far in arg1 and the total in arg2, with what 0, the only
        // code YWUpdater's handler acts on. The status is boxed in obj so it can be compared with
        // the DownloadManager status constants.
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], Integer.valueOf(bytesAndStatus[2])));
    }

    public int[] getBytesAndStatus() {
        // These defaults are returned when no row matches. A total of -1 gives progress 0, and
        // status 0 matches neither success nor failure, so the observer stays registered.
        int[] bytesAndStatus = new int[]{-1,-1,0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(YWUpdater.getReference());
        Cursor cursor = null;
        try {
            cursor = ((DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
            if(cursor != null && cursor.moveToFirst()) {
                // getInt reads both sizes as int values, so a size above Integer.MAX_VALUE does
                // not fit.
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return bytesAndStatus;
    }
}
