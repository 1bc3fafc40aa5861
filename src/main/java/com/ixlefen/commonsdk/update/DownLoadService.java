/*
 * Runs on the IntentService worker thread, hands one download request to the system
 * DownloadManager and publishes its id through YWUpdater.setReference. The progress observer and
 * the completion receiver read that id. The URL comes from the testUrl extra. A null intent or a
 * missing or empty URL enqueues nothing and leaves the stored id unchanged.
 */
package com.ixlefen.commonsdk.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.yw.game.sdk.utils.L;

public class DownLoadService extends IntentService {

    private static final String TAG = DownLoadService.class.getSimpleName();
    private DownloadManager downloadManager;
    private long reference;

    public DownLoadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        if(intent != null) {
            L.d(TAG, "onHandleIntent() >> Intent is not null.");
            String testUrl = intent.getStringExtra("testUrl");

            if(!TextUtils.isEmpty(testUrl)) {
                initDownLoad(testUrl);
            }
        }
    }

    private void initDownLoad(String testUrl) {
        L.d(TAG, "initDownLoad()");

        Uri uri = Uri.parse(testUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //仅在 wifi 下可以下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // The file is saved as test.apk in this app's external files Downloads directory.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "test.apk");
        request.setTitle("MyDownLoad");
        request.setDescription("MyDownLoad HIA!~!");
        // The system notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //注意，因为下面这个会返回一个 id ,其实就是每个下载项的唯一标识取值
        reference = downloadManager.enqueue(request);
        // The id is published only after enqueue returns, so a reader before this point sees the
        // earlier stored value.
        YWUpdater.setReference(reference);
        L.d(TAG, "reference:"+reference);
    }
}
