/*
 * Drives the launcher in Robolectric: the splash activity, its privacy-consent dialog and the
 * hand-off to the Wow activity. The tests then check what launching leaves behind. Results are
 * read from Robolectric shadows (shown dialogs, started intents, the main looper) and from the
 * "dlen" and "privacyShow" shared preferences. Dialogs only appear once the main looper has run
 * far enough, so the tests wait on a condition before looking them up rather than asserting
 * straight away.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.ixlefen.commonsdk.api.YWChannelProvider;
import com.talroto.sdk.TalroToChannelGameSDK;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchReachesWowAndRemembersConsent() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the folder is created and the file is never written; the folder's later absence is
        // what proves the upgrade wiped the cache.
        File cached = new File(app.getFilesDir(), "temp/old.lua");
        cached.getParentFile().mkdirs();
        assertTrue(cached.getParentFile().isDirectory());

        // launchToWow comes from the base class and returns the Wow activity that the launch ended
        // on.
        Wow wow = launchToWow();

        // The static accessor must hand back the very activity that was launched, not merely some
        // instance.
        assertNotNull(Wow.instance());
        assertEquals(wow, Wow.instance());
        // The upgrade wiped the cached folders and stored the new version.
        assertFalse(cached.getParentFile().exists());
        // The default of 0 makes a missing key fail, so this proves the launch stored version 1.
        assertEquals(1, app.getSharedPreferences("dlen", 0).getInt("versionCode", 0));
        // needShow defaults to true here, so only a stored false, written by accepting the dialog,
        // passes.
        assertFalse(app.getSharedPreferences("privacyShow", 0).getBoolean("needShow", true));
        // The delivery reports its state to the game.
        assertEquals("ywmb", QDeliveryHelper.deliveryName());
        assertTrue(QDeliveryHelper.deliveryIsAllPermissionComplete());

        // Consent is remembered: the next launch goes to Wow without the dialog.
        ShadowDialog.reset();
        // This is a second splash over the same application state, with the stored consent still
        // in place.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForStarted(Wow.class);
        // The shown-dialog list was cleared just before, so it is empty only if this launch showed
        // no dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void privacyLinksOpenTheConfiguredAddresses() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog is shown asynchronously, so the test waits until the latest dialog is the
        // consent dialog.
        waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // The view id is resolved by name at run time; an unknown name gives id 0 and a null view.
        TextView content = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("tv_content", "id", dialog.getContext().getPackageName()));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The test relies on span order: index 0 is the licence link and index 1 is the privacy
        // link.
        assertEquals(2, links.length);

        links[0].onClick(content);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second link's intent.
        Intent license = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, license.getAction());
        assertEquals("https://docs.example/game/license.html", license.getDataString());

        links[1].onClick(content);
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The privacy link also opens as a view intent, aimed at its own configured page.
        assertEquals("https://docs.example/game/privacy-policy.html", privacy.getDataString());
        // Consent is stored only by "agree".
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("privacyShow", 0)
                .getBoolean("needShow", true));
    }

    @Test
    public void splashDialogsShowTheirOwnLayouts() {
        // get() keeps the activity so the loading dialog can be opened on it directly.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // A dialog theme: the privacy dialog floats over the splash rather than covering it.
        assertTrue(ShadowDialog.getLatestDialog().getWindow().isFloating());

        // This opens a second dialog on top of the privacy one, so the latest dialog is now the
        // loading dialog.
        splash.showLoadingDialog();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The check expects the progress bar as the first child of the layout's root, inside the
        // window content; a changed nesting breaks it.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
    }

    @Test
    public void recreatedSplashShowsItsPictureAndGoesOnOnce() {
        // With this version stored, the splash's end goes straight on to the privacy dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("dlen", 0).edit().putInt("versionCode", 1).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreate destroys the first splash and builds a new one, so both have scheduled the same
        // timed step.
        splash.recreate();
        View picture = splash.get().findViewById(splash.get().getResources()
                .getIdentifier("yw_splash_iv", "id", splash.get().getPackageName()));
        // The splash picture must be visible again on the recreated activity.
        assertEquals(View.VISIBLE, picture.getVisibility());
        // Only the new splash goes on; the destroyed one stays quiet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // One dialog means only the live splash acted; a second would come from the destroyed one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void splashHandsANewIntentToTheChannel() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] handed = new Intent[1];
        // The channel provider's private field is swapped by reflection for an SDK subclass that
        // only records the intent it is given.
        ReflectionHelpers.setField(YWChannelProvider.getInstance(splash.get()), "ywChannelProvider", new TalroToChannelGameSDK() {
            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                handed[0] = intent;
            }
        });
        // newIntent delivers the intent through the splash's onNewIntent, which must pass it on
        // unchanged.
        splash.newIntent(new Intent().putExtra("fromPackage", "com.vivo.game"));
        // The extra arriving intact shows the same intent, not a fresh one, was handed over.
        assertEquals("com.vivo.game", handed[0].getStringExtra("fromPackage"));
    }
}
