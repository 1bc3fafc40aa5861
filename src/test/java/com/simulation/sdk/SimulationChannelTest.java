package com.simulation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.ixlefen.commonsdk.ui.dialog.RealNameDialog;

import game.NativeCallLog;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The simulated channel, chosen when the manifest's channel has no class in ywgamechannels. */
public class SimulationChannelTest extends AppTestBase {

    @Before
    public void useSimulationChannel() {
        setChannel("simulation");
    }

    private static void setChannel(String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANEL_NAME", name);
    }

    @Test
    public void shareImageReportsSuccessToTheGame() throws Exception {
        initSdk();
        try (FileOutputStream out = new FileOutputStream(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "shot.png"))) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        QDeliveryHelper.deliveryShareImage(3, "shot.png");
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
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("logout", () -> nativeCalled("nativeLogoutFinished()") && nativeCalled("nativeReceiveErrorCode(9, 1)"));

        // The next login makes a new account.
        QDeliveryHelper.deliveryLogin();
        waitFor("login", () -> QDeliveryHelper.deliveryIsLoggedIn());
        assertNotEquals(account, QDeliveryHelper.deliverySessionId());
    }

    @Test
    public void realNameClosedUnverifiedReportsFailure() {
        initSdk();
        QDeliveryHelper.deliveryGotoRealName();
        waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        click(ShadowDialog.getLatestDialog(), "close_img");
        waitFor("nativeRealName", () -> nativeCalled("nativeRealName(0)"));
    }

    @Test
    public void gameCentreAndMemberPageNeedTheOppoGameCentre() {
        setChannel("oppo");
        login();
        QDeliveryHelper.deliveryOpenGameCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oppo 游戏中心未安装", latestToast());

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gameCentre = new PackageInfo();
        gameCentre.packageName = "com.nearme.gamecenter";
        shadowOf(app.getPackageManager()).installPackage(gameCentre);
        QDeliveryHelper.deliveryOpenOppoHuanTaiVip();
        shadowOf(Looper.getMainLooper()).idle();
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertTrue(vip.getDataString(), vip.getDataString().startsWith("oppouc://usercenter.oppo.com/"));
    }
}
