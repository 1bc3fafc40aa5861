package cc.dorleno.jsfb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Collections;

import org.junit.Test;

public class WowLifecycleTest extends AppTestBase {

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
        instrumentation.callActivityOnPause(wow);
        instrumentation.callActivityOnStop(wow);
        instrumentation.callActivityOnResume(wow);
        assertFalse(nativeCalled("nativeApplicationEnterBackground()"));
        assertFalse(nativeCalled("nativeApplicationEnterForeground()"));

        setAppImportance(wow, RunningAppProcessInfo.IMPORTANCE_CACHED);
        instrumentation.callActivityOnPause(wow);
        instrumentation.callActivityOnStop(wow);
        assertTrue(nativeCalled("nativeApplicationEnterBackground()"));
        instrumentation.callActivityOnResume(wow);
        assertTrue(nativeCalled("nativeApplicationEnterForeground()"));
    }
}
