package com.ixlefen.commonsdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.Wow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

public class YWUpdaterTest extends AppTestBase {

    /** The completion receiver is registered once per process; each test is a new process. */
    @Before
    public void forgetReceiver() {
        ReflectionHelpers.setStaticField(YWUpdater.class, "downloadBroadcastReceiver", null);
    }

    @Test
    public void startToDownloadStartsServiceAndWatchesTheDownload() {
        Wow wow = launchToWow();
        final float[] progress = {-1};
        new YWUpdater(wow).startToDownload(new YWUpdater.OnDownloadProgress() {
            @Override
            public void onPregress(float p) {
                progress[0] = p;
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        assertEquals("", started.getStringExtra("testUrl"));
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver instanceof DownloadBroadcastReceiver
                    && wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        }
        assertTrue("completion receiver registered", registered);

        // The shipped URL is empty, so the service enqueues nothing and the id stays as it was.
        long reference = YWUpdater.getReference();
        Robolectric.buildIntentService(DownLoadService.class, started).create().handleIntent();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(reference, YWUpdater.getReference());
        // The receiver reads the completion of a download it has no row for without failing.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();

        // Two seconds on, the observer watches the provider; with no row the size is unknown: 0.
        Uri uri = Uri.parse("content://downloads/");
        ContentResolver resolver = wow.getContentResolver();
        waitFor("download observer", () -> !shadowOf(resolver).getContentObservers(uri).isEmpty());
        resolver.notifyChange(uri, null);
        waitFor("progress", () -> progress[0] == 0);
    }

    @Test
    public void startsAgainShareOneReceiverAndLetGoWhenTheDownloadEnds() {
        Wow wow = launchToWow();
        new YWUpdater(wow).startToDownload(p -> { });
        new YWUpdater(wow).startToDownload(p -> { });
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            receivers += wrapper.broadcastReceiver instanceof DownloadBroadcastReceiver ? 1 : 0;
        }
        assertEquals(1, receivers);

        // The id is published only after both observers are built; once its download has ended,
        // neither observer stays.
        Uri uri = Uri.parse("content://downloads/");
        ContentResolver resolver = wow.getContentResolver();
        waitFor("download observers", () -> shadowOf(resolver).getContentObservers(uri).size() == 2);
        DownloadManager downloads = (DownloadManager) wow.getSystemService(Context.DOWNLOAD_SERVICE);
        // Another download takes the stand-in's first id, 0, the id held before any publish.
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other.apk")));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1/game.apk"));
        YWUpdater.setReference(downloads.enqueue(request));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        resolver.notifyChange(uri, null);
        waitFor("observers released", () -> shadowOf(resolver).getContentObservers(uri).isEmpty());
    }
}
