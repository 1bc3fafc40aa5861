/*
 * Tests the simulated channel that the SDK falls back to when the manifest's channel name has no
 * class. Before each test, setChannel rewrites the CHANEL_NAME meta-data; this must happen before
 * init or login reads it, and the last test sets another name before its login. The tests cover
 * the channel and sub-channel ids after init, a share reported back to the game, account
 * cancellation with logout and a fresh account, the channel's own real-name dialog, and opening
 * the game centre and member page.
 */
package com.simulation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.yw.game.sdk.utils.ChannelSDKUtils;

import game.NativeCallLog;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The simulated channel, chosen when the manifest's channel has no class in ywgamechannels. */
public class SimulationChannelTest extends AppTestBase {

    @Before
    public void useSimulationChannel() {
        // Runs before each test's init or login, so the channel is chosen from this name.
        setChannel("simulation");
    }

    private static void setChannel(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the installed package's meta-data in place, where the SDK reads the channel name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANEL_NAME", name);
    }

    @Test
    public void initKeepsTheSubChannelThatTheServerConfigures() {
        Wow wow = initSdk();
        // The server answers with the channel and, apart from it, the configured sub-channel.
        assertNotEquals(132, ChannelSDKUtils.getChannelId(wow));
        assertEquals(132, ChannelSDKUtils.getSubChannelId(wow));
    }

    @Test
    public void shareImageReportsSuccessToTheGame() throws Exception {
        initSdk();
        // A file starting with the PNG signature bytes, placed in the Cocos2dx writable path so
        // the share can find it by its relative name.
        try (FileOutputStream out = new FileOutputStream(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "shot.png"))) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        QDeliveryHelper.deliveryShareImage(3, "shot.png");
        // The game hears a successful share as nativeOnShare(1).
        waitFor("nativeOnShare", () -> nativeCalled("nativeOnShare(1)"));
    }

    @Test
    public void accountCancellationDeletesTheAccountAndLogsOut() {
        login();
        String account = QDeliveryHelper.deliverySessionId();
        // The simulated account stays the same from one login to the next.
        NativeCallLog.clear();
        QDeliveryHelper.deliveryLogin();
        waitFor("login", () -> nativeCalled("nativeLoginFinished()"));
        assertEquals(account, QDeliveryHelper.deliverySessionId());

        QDeliveryHelper.accountCancellation();
        // The cancellation asks for confirmation in an alert that appears after the looper runs;
        // the positive button confirms it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The game is told of the logout and receives error code (9, 1).
        waitFor("logout", () -> nativeCalled("nativeLogoutFinished()") && nativeCalled("nativeReceiveErrorCode(9, 1)"));

        // The next login makes a new account.
        QDeliveryHelper.deliveryLogin();
        waitFor("login", () -> QDeliveryHelper.deliveryIsLoggedIn());
        // After cancellation a new login gives a different session id.
        assertNotEquals(account, QDeliveryHelper.deliverySessionId());
    }

    @Test
    public void realNameIsVerifiedByTheChannelOnceAndClosingItFails() {
        login();
        QDeliveryHelper.deliveryGotoRealName();
        waitFor("real-name dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The negative button closes without verifying, and the game gets 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("nativeRealName(0)", () -> nativeCalled("nativeRealName(0)"));

        QDeliveryHelper.deliveryGotoRealName();
        waitFor("real-name dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the name field at index 0 and the ID field at index 1.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // These checks run at once, and the dialog stays open after each refusal.
        assertEquals("请输入您的姓名", latestToast());
        ((EditText) fields.getChildAt(0)).setText("王芳");
        ((EditText) fields.getChildAt(1)).setText("12345");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入正确的身份证号", latestToast());
        assertTrue(dialog.isShowing());

        ((EditText) fields.getChildAt(1)).setText("110105198507150021");
        // A well-formed 18-digit number passes; the game gets 1 and the account reads as
        // real-named.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("nativeRealName(1)", () -> nativeCalled("nativeRealName(1)"));
        assertFalse(dialog.isShowing());
        assertTrue(QDeliveryHelper.deliveryIsRealname());

        // The verified account answers at once.
        NativeCallLog.clear();
        QDeliveryHelper.deliveryGotoRealName();
        waitFor("nativeRealName(1)", () -> nativeCalled("nativeRealName(1)"));
        // The latest alert is unchanged, showing that no new dialog was built for the verified
        // account.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameCentreAndMemberPageNeedTheOppoGameCentre() {
        // Replaces the channel set by the @Before hook, before login reads it.
        setChannel("oppo");
        login();
        QDeliveryHelper.deliveryOpenGameCenter();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the game-centre package installed, the request ends in a toast.
        assertEquals("oppo 游戏中心未安装", latestToast());

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gameCentre = new PackageInfo();
        gameCentre.packageName = "com.nearme.gamecenter";
        // Installing a package under that name is enough for the member page to open.
        shadowOf(app.getPackageManager()).installPackage(gameCentre);
        QDeliveryHelper.deliveryOpenOppoHuanTaiVip();
        shadowOf(Looper.getMainLooper()).idle();
        Intent vip = shadowOf(app).getNextStartedActivity();
        // The started activity carries the member-centre link, checked by its scheme and host
        // prefix.
        assertTrue(vip.getDataString(), vip.getDataString().startsWith("oppouc://usercenter.oppo.com/"));
    }
}
