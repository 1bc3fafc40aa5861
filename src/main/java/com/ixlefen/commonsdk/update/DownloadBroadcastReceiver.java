/*
 * Receives the DownloadManager completion broadcast, looks up the download whose id YWUpdater
 * holds, and logs its local file name and URI. It keeps its own DownloadManager, taken from the
 * context given at construction.
 */
package com.ixlefen.commonsdk.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.yw.game.sdk.utils.L;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = DownloadBroadcastReceiver.class.getSimpleName();

    private Context mContext;
    private DownloadManager downloadManager;

    public DownloadBroadcastReceiver(Context context) {
        this.mContext = context;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d(TAG, "onReceive()"+intent.getAction());
        // Only the completion action is handled; any other action is ignored.
        if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadManager.Query query = new DownloadManager.Query();
            // The filter uses the stored id, not the id carried by the broadcast, so any completed
            // download triggers a lookup of that one entry.
            query.setFilterById(YWUpdater.getReference());
            L.d(TAG, "reference:"+YWUpdater.getReference());
            Cursor cursor = downloadManager.query(query);
            // With no matching row nothing is logged, and the cursor is closed in either case.
            if(cursor.moveToFirst()) {
                int colIndex_local_filename = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                int colIndex_local_uri      = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);

                String filename             =  cursor.getString(colIndex_local_filename);
                String uri                  =  cursor.getString(colIndex_local_uri);

                L.d(TAG, "test: "+filename +" : "+uri);
            }
            cursor.close();
        }
    }
}
