/*
 * Checks how Wow reports lifecycle changes to native code and to the channel SDK, and how it
 * handles a denied permission. Process importance is faked through the ActivityManager shadow, and
 * the lifecycle callbacks are called directly through Instrumentation.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class WowLifecycleTest extends AppTestBase {

    /**
     * Replaces the process list with one entry for this process at the given importance.
     */
    private static void setAppImportance(Wow wow, int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(wow.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf(wow.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void gameEntersBackgroundOnlyWhenTheAppIsNotInFrontAndComesBackOnResume() {
        Wow wow = launchToWow();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();

        // Stopped while the app is still in front (another of its activities on top).
        setAppImportance(wow, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Pause, stop and resume while the app is still in front must send neither native call.
        instrumentation.callActivityOnPause(wow);
        instrumentation.callActivityOnStop(wow);
        instrumentation.callActivityOnResume(wow);
        assertFalse(nativeCalled("nativeApplicationEnterBackground()"));
        assertFalse(nativeCalled("nativeApplicationEnterForeground()"));

        // Cached importance means the app is no longer in front, so stopping now counts as going
        // to the background.
        setAppImportance(wow, RunningAppProcessInfo.IMPORTANCE_CACHED);
        instrumentation.callActivityOnPause(wow);
        instrumentation.callActivityOnStop(wow);
        assertTrue(nativeCalled("nativeApplicationEnterBackground()"));
        instrumentation.callActivityOnResume(wow);
        assertTrue(nativeCalled("nativeApplicationEnterForeground()"));

        // A restart reaches the channel SDK too.
        instrumentation.callActivityOnRestart(wow);
        // The restart must reach the channel SDK, which logs "onRestart()" under its tag.
        assertTrue(ShadowLog.getLogsForTag("QuickSDK").stream().anyMatch(log -> log.msg.equals("onRestart()")));
    }

    @Test
    public void aDeniedStoragePermissionIsAskedForAgainOnRetry() {
        Wow wow = launchToWow();
        // With rationale allowed, the denial is answered with a retry dialog rather than being
        // accepted as final.
        shadowOf(wow.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        wow.onRequestPermissionsResult(3, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button runs the check again on the main looper.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check ran again instead of taking the stored answer: no result is stored until the next one.
        assertFalse(wow.getSharedPreferences("privacyShow", 0).getBoolean("permissionChecked", false));
    }
}
