/*
 * Drives the shipped channel through QDeliveryHelper as the game does, against the local
 * YWPlatformServer kept in the shared server field and the QuickSDK User singleton. Channel and
 * SDK answers arrive later on the main looper, so each test polls with waitFor before it asserts.
 * Results are read from three places: NativeCallLog for calls into the game, the server's recorded
 * requests, and the role info kept by User. The failing-exchange test stops the shared server and
 * must start it again on the same port.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.quicksdk.User;

import game.NativeCallLog;
import ywserver.YWPlatformServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shipped channel over the QuickSDK stand-in, driven as the game drives it. */
public class TalroToChannelTest extends AppTestBase {

    @Test
    public void loginExchangesTheChannelSignInWithTheServer() throws Exception {
        login();
        // The game gets the server's openId and the channel's sign-in, Base64 encoded.
        assertTrue(QDeliveryHelper.deliverySessionId().startsWith("yw"));
        // The credential id is Base64 of a JSON object, so it is decoded and then parsed.
        JSONObject credential = new JSONObject(new String(Base64.decode(QDeliveryHelper.getCredentialId(), Base64.DEFAULT)));
        for (String key : new String[] {"uid", "userName", "loginToken"}) {
            // optString gives "" for an absent key, so this one check rejects both a missing and
            // an empty value.
            assertFalse(key, credential.optString(key).isEmpty());
        }
        // Only the presence of channelType is checked, because a valid type can be 0.
        assertTrue(credential.has("channelType"));
    }

    @Test
    public void aFailedExchangeIsToastedAndTheGameIsNotLoggedIn() {
        initSdk();
        // With the server stopped, the sign-in exchange fails once the channel has logged in.
        server.stop();
        try {
            QDeliveryHelper.deliveryLogin();
            waitFor("failure toast", () -> "网络异常，请稍后重试...".equals(latestToast()));
            // A failed exchange must not tell the game that login finished.
            assertFalse(nativeCalled("nativeLoginFinished()"));
        } finally {
            // Done in finally so the tests that follow find the server on SERVER_PORT even when an
            // assertion above fails.
            server = YWPlatformServer.start(SERVER_PORT);
        }
    }

    @Test
    public void logoutAndAccountSwitchReachTheGame() {
        // The game's version reaches the server on the requests that follow each login.
        QDeliveryHelper.deliverysetGameVersion("5.6.1");
        Wow wow = login();
        assertEquals("5.6.1", server.lastSystemInfo().optString("gamePackageVersion"));
        QDeliveryHelper.deliveryLogout();
        // A logout must reach the game both as the finished call and as error code 9, 1.
        waitFor("logout", () -> nativeCalled("nativeLogoutFinished()") && nativeCalled("nativeReceiveErrorCode(9, 1)"));
        assertFalse(QDeliveryHelper.deliveryIsLoggedIn());

        QDeliveryHelper.deliverysetGameVersion("5.7.0");
        QDeliveryHelper.deliveryLogin();
        waitFor("login", () -> QDeliveryHelper.deliveryIsLoggedIn());
        assertEquals("5.7.0", server.lastSystemInfo().optString("gamePackageVersion"));
        // Clears the log so the waitFor below sees only the calls made by the switch, not those
        // left by the earlier logout.
        NativeCallLog.clear();
        // The player picks another account in the SDK's own screen.
        User.getInstance().switchAccount(wow);
        waitFor("switch", () -> nativeCalled("nativeLogoutFinished()") && nativeCalled("nativeReceiveErrorCode(9, 1)"));
        assertFalse(QDeliveryHelper.deliveryIsLoggedIn());
    }

    @Test
    public void roleDataReachesTheChannelForTypedEventsAndTheServerForAll() throws Exception {
        login();
        String role = "{\"isNewPlayer\":\"1\",\"channelUserid\":\"c1\",\"serverId\":\"7\",\"serverName\":\"s7\","
                + "\"userId\":\"r100\",\"nickName\":\"hero\",\"level\":\"12\",\"vip\":\"3\",\"createAt\":\"1700000000\","
                + "\"professionid\":\"2\",\"profession\":\"mage\",\"gender\":\"f\",\"power\":\"900\",\"balance\":\"50\","
                + "\"partyid\":\"\",\"partyname\":\"\",\"partyroleid\":\"\",\"partyrolename\":\"\",\"friendlist\":\"\"}";
        // Counting first keeps the checks below independent of any reports already sent by the
        // login.
        int before = server.roleReports().size();
        // Event 10 maps to type 3, which the channel does not take.
        QDeliveryHelper.deliveryOnEventWithGameDataForJson("10", role);
        waitFor("server report", () -> server.roleReports().size() == before + 1);
        // The server got the event 10 report, but nothing reached setGameRoleInfo.
        assertNull(User.getInstance().getGameRoleInfo());

        // Event 7 (level up) reaches the channel with the game's values and the defaults.
        QDeliveryHelper.deliveryOnEventWithGameDataForJson("7", role);
        waitFor("server report", () -> server.roleReports().size() == before + 2);
        // GameRoleInfo.toString() gives its values as a JSON object, so it can be parsed here.
        JSONObject info = new JSONObject(User.getInstance().getGameRoleInfo().toString());
        assertEquals("r100", info.getString("gameRoleID"));
        assertEquals("hero", info.getString("gameRoleName"));
        assertEquals("7", info.getString("serverID"));
        assertEquals("12", info.getString("gameUserLevel"));
        // "500" rather than the game's "50" shows that the channel sets the balance itself.
        assertEquals("500", info.getString("gameBalance"));
        // Index before + 1 is the second new report, the one sent for event 7.
        Map<String, String> report = server.roleReports().get(before + 1);
        assertEquals("r100", report.get("roleid"));
        assertEquals("1", report.get("type"));
    }

    @Test
    public void backKeyAsksAndExitFinishesWow() {
        Wow wow = initSdk();
        wow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A back key press shows a confirmation dialog instead of closing the activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the posted dismissal before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(wow.isFinishing());

        wow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button finishes Wow.
        assertTrue(wow.isFinishing());
    }
}
