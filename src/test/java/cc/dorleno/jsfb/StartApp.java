/*
 * Steps through launch, init, login, real-name check, role report and payment in one scripted run,
 * calling QDeliveryHelper as the game would. After each step it waits for a native call, dialog or
 * toast, then calls show(). show() keeps three counters across calls so each dialog and native
 * call is printed once, while the Screens callback prints every activity as it resumes. The steps
 * only make sense in this order: login has to finish before the real-name dialog appears, and the
 * earlier steps come before the role report and payment.
 */
package cc.dorleno.jsfb;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.ixlefen.commonsdk.ui.dialog.RealNameDialog;

import java.util.List;

import game.NativeCallLog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): runs the app in Robolectric as a user would and plays the native game's
 * part, printing each screen, dialog, toast and native call that it sees. Run with
 * `mvn -q test -Pstart`.
 */
public class StartApp extends AppTestBase {
    /**
     * Index of the next shown dialog not yet printed; it only grows.
     */
    private int dialogsSeen;
    /**
     * Toast count at the last print, so a toast is reported only when the count rises.
     */
    private int toastsSeen;
    /**
     * Index of the next native call log entry not yet printed.
     */
    private int callsSeen;

    @Test
    public void start() {
        // This is registered before launching, so the splash's resume is printed too.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Screens());
        say("launch the launcher activity");
        launchToWow();
        show();

        say("game: QDeliveryHelper.deliveryInit()");
        QDeliveryHelper.deliveryInit();
        // Init counts as done only once the log holds this entry at least twice; a single entry
        // keeps waiting.
        waitFor("init", () -> NativeCallLog.calls().stream()
                .filter("nativeInitializeFinished()"::equals).count() >= 2);
        show();
        say("delivery: device " + QDeliveryHelper.deviveryDeviceUUID());

        say("game: QDeliveryHelper.deliveryLogin()");
        QDeliveryHelper.deliveryLogin();
        waitFor("login", () -> nativeCalled("nativeLoginFinished()"));
        show();
        say("delivery: channel " + QDeliveryHelper.deviveryChannelID() + ", session "
                + QDeliveryHelper.deliverySessionId() + ", credential " + QDeliveryHelper.getCredentialId());

        say("user: real-name dialog, as an adult");
        // The real-name dialog follows login on its own, so the script waits until it is the
        // latest dialog.
        waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog realName = ShadowDialog.getLatestDialog();
        // The fields are filled by their view id names, as a user would type them.
        type(realName, "name_edit", "张三");
        type(realName, "id_card_edit", "110101199003071234");
        click(realName, "submit_btn");
        // Dismissal of the dialog marks the verdict; show() then prints whatever it produced.
        waitFor("real-name verdict", () -> !realName.isShowing());
        show();

        say("game: role report");
        // The role data goes through as a JSON string under the event type "6".
        QDeliveryHelper.deliveryOnEventWithGameDataForJson("6", "{\"isNewPlayer\":\"1\",\"channelUserid\":\"\","
                + "\"serverId\":\"1\",\"serverName\":\"一区\",\"userId\":\"10001\",\"nickName\":\"唐三\","
                + "\"level\":\"10\",\"vip\":\"1\",\"createAt\":\"1700000000\",\"professionid\":\"1\","
                + "\"profession\":\"战魂\",\"gender\":\"男\",\"power\":\"300\",\"balance\":\"0\",\"partyid\":\"0\","
                + "\"partyname\":\"无\",\"partyroleid\":\"0\",\"partyrolename\":\"无\",\"friendlist\":\"无\"}");
        show();

        say("game: pay 6 yuan");
        // The order id ends with the current time, so each run sends a different id.
        QDeliveryHelper.deliveryPay("{\"productId\":\"diamond_60\",\"serverId\":\"1\",\"userId\":\"10001\","
                + "\"price\":\"6\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石\",\"roleName\":\"唐三\","
                + "\"userLevel\":\"10\",\"serverName\":\"一区\",\"roleBalance\":\"0\",\"roleVip\":\"1\","
                + "\"partyName\":\"无\",\"cpOrderId\":\"cp-" + System.currentTimeMillis() + "\"}");
        // The count is taken before paying, so the wait needs a new toast rather than one shown
        // earlier.
        int toasts = ShadowToast.shownToastCount();
        waitFor("pay result", () -> ShadowToast.shownToastCount() > toasts);
        show();
        say("done");
    }

    /**
     * Looks up the field by id name in the dialog's package; an unknown name yields no view and
     * setText throws.
     */
    private static void type(Dialog dialog, String idName, String text) {
        ((EditText) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()))).setText(text);
    }

    /** Prints the dialogs, toasts and native calls that appeared since the last call. */
    private void show() {
        // The counter advances inside the loop, so a later call starts where this one stopped.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            StringBuilder text = new StringBuilder();
            // A dialog without a window is still printed, with its class name only.
            if (dialog.getWindow() != null) {
                texts(dialog.getWindow().getDecorView(), text);
            }
            say("dialog " + dialog.getClass().getSimpleName() + ":" + text);
        }
        // If several toasts appeared since the last call, only the latest one's text is printed.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<String> calls = NativeCallLog.calls();
        for (; callsSeen < calls.size(); callsSeen++) {
            say("native: " + calls.get(callsSeen));
        }
    }

    /**
     * Walks the view tree depth first and appends each non-empty TextView text as " [text]". Edit
     * fields are TextViews too, so typed input is printed as well.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The prefix keeps the script's lines apart from other test output.
     */
    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * Only the resume callback prints, giving one "screen:" line each time an activity comes to
     * the front.
     */
    private static class Screens implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            say("screen: " + activity.getClass().getName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
