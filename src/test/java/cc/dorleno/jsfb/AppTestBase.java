package cc.dorleno.jsfb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.api.ApiWraper;
import com.ixlefen.commonsdk.api.YWChannelProvider;
import com.ixlefen.commonsdk.tasks.YWCommonSDKTask;
import com.quicksdk.Payment;
import com.talroto.sdk.TalroToSplashActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.yw.game.sdk.http.YWRequestManager;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import game.NativeCallLog;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import ywserver.YWPlatformServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app the way a user starts it: the launcher, the splash, the privacy dialog, then Wow.
 * The server stand-in listens on a free port, and the app's yw_server_url setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static YWPlatformServer server;
    /** The port of this test class's server (free port chosen in startServer). */
    protected static int SERVER_PORT;
    private static int buglyPort;

    /**
     * Each test class gets its own server on a free port, bound by the server itself so that no
     * outgoing connection can take the port in between; the app is pointed at it below.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            buglyPort = closed.getLocalPort();
        }
        server = YWPlatformServer.start(0);
        SERVER_PORT = server.port();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The SDK keeps process-wide singletons; each test starts them afresh, as a new process would. */
    @Before
    public void resetSingletons() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("yw_server_url", "http://127.0.0.1:" + SERVER_PORT);
        // Bugly's uploads go to a closed port on this machine, never to Bugly's own hosts.
        CrashReport.setServerUrl("http://127.0.0.1:" + buglyPort + "/");
        setStatic(YWCommonSDK.class, "ywCommonSDK", null);
        setStatic(YWChannelProvider.class, "instance", null);
        setStatic(YWCommonSDKTask.class, "instance", null);
        Field classMap = ApiWraper.class.getDeclaredField("apiClassMap");
        classMap.setAccessible(true);
        ((Map<?, ?>) classMap.get(null)).clear();
        YWCommonApplication.setOpenId("");
        YWCommonApplication.setChannelUserId("");
        YWCommonApplication.setIsRealName(false);
        NativeCallLog.clear();
        Payment.setTestPaid(false);
    }

    /**
     * A test ends once the app's requests are answered and their answers handled, so that none
     * lands in the next test (or fails there because this class's server has stopped).
     */
    @After
    public void drainRequests() throws Exception {
        Field client = YWRequestManager.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(YWRequestManager.getInstance())).dispatcher();
        waitFor("the app's requests", () -> dispatcher.runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Launcher → splash → privacy "agree" → permission check → Wow, resumed. */
    protected Wow launchToWow() {
        Robolectric.buildActivity(TalroToSplashActivity.class).setup();
        Intent splash = waitForStarted(SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "btn_confirm");
        Intent wow = waitForStarted(Wow.class);
        return Robolectric.buildActivity(Wow.class, wow).setup().get();
    }

    /** Launch; Wow starts the delivery's init itself, so this waits for the game to be told. */
    protected Wow initSdk() {
        Wow wow = launchToWow();
        waitFor("nativeInitializeFinished", () -> nativeCalled("nativeInitializeFinished()"));
        return wow;
    }

    protected Wow login() {
        Wow wow = initSdk();
        QDeliveryHelper.deliveryLogin();
        waitFor("nativeLoginFinished", () -> nativeCalled("nativeLoginFinished()"));
        return wow;
    }

    /** Runs the main looper (moving its clock on) and lets other threads work until cond holds. */
    protected void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; native calls: " + NativeCallLog.calls());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent waitForStarted(Class<? extends Activity> target) {
        final Intent[] found = new Intent[1];
        waitFor(target.getSimpleName() + " started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && found[0] == null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                } else {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view that the dialog's layout names. */
    protected static void click(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        View view = dialog.findViewById(id);
        if (view == null) {
            fail("no view " + idName + " in " + dialog);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean nativeCalled(String entry) {
        return NativeCallLog.calls().contains(entry);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
