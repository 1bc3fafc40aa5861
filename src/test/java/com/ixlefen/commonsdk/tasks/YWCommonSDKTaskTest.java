/*
 * Exercises YWCommonSDKTask and the request layer against the local YWPlatformServer. Init hands
 * the game the device id and the config flags. A failed init offers a retry dialog and refuses
 * login until the retry succeeds. Login trades the channel credential for an openId, and the role
 * report reaches the server. Errors are checked for three cases: a request signed with the wrong
 * key gets -5, a non-zero business code goes to onError, and no answer at all gives 6003. The two
 * tests that stop the server restart it on SERVER_PORT in a finally block, so the server field
 * again holds a running server.
 */
package com.ixlefen.commonsdk.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.callback.OnCommonSDKPayQueryCallback;
import com.ixlefen.commonsdk.callback.OnQueryServerTimeCallback;
import com.ixlefen.commonsdk.util.SignUtil;
import com.yw.game.sdk.http.ApiConfig;
import com.yw.game.sdk.http.IYWReqCallback;
import com.yw.game.sdk.http.YWRequestManager;
import com.yw.game.sdk.utils.DeviceUtil;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ywserver.YWPlatformServer;

/**
 * SDK init, login and the role report against the server stand-in, and the answers they rest on.
 */
public class YWCommonSDKTaskTest extends AppTestBase {

    @Test
    public void initTellsTheGameWithDeviceIdsAndServerFlags() {
        Wow wow = initSdk();
        // The id the game receives is the one DeviceUtil derives for this activity.
        assertEquals(DeviceUtil.getDeviceId(wow), QDeliveryHelper.deviveryDeviceUUID());
        assertFalse(QDeliveryHelper.deviveryDeviceUUID().isEmpty());
        // From the game info config: hasDelete 1, timeInterval 30.
        assertTrue(QDeliveryHelper.hasDeleteBtn());
        assertEquals(30, YWCommonSDK.getInstance().limitTime);
    }

    @Test
    public void withoutServerInitOffersRetryAndLoginIsRefused() {
        // Stopping the server before launch makes init fail.
        server.stop();
        try {
            launchToWow();
            waitFor("retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals("网络链接失败，建议确认网络情况后，再次尝试。",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // While init has failed, login is refused with a toast and the game never hears that
            // init finished.
            QDeliveryHelper.deliveryLogin();
            waitFor("refusal toast", () -> "请稍后再试！".equals(latestToast()));
            assertFalse(nativeCalled("nativeInitializeFinished()"));
        } finally {
            // Restarting inside finally leaves a running server even when an assertion above
            // fails.
            server = YWPlatformServer.start(SERVER_PORT);
        }
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // With the server back, the retry button completes init.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("nativeInitializeFinished", () -> nativeCalled("nativeInitializeFinished()"));
    }

    @Test
    public void loginExchangesChannelCredentialForOpenId() throws Exception {
        login();
        String openId = QDeliveryHelper.deliverySessionId();
        // The openId from the server begins with "yw" and is also what YWCommonApplication holds.
        assertTrue(openId.startsWith("yw"));
        assertEquals(openId, YWCommonApplication.getOpenId());
        // The credential is Base64-encoded JSON whose uid is the channel user id; the MIME decoder
        // accepts line breaks in the encoding.
        JSONObject credential = new JSONObject(new String(
                Base64.getMimeDecoder().decode(QDeliveryHelper.getCredentialId()), "UTF-8"));
        assertEquals(credential.getString("uid"), YWCommonApplication.getChannelUserId());
        // The configured channel reports id "132".
        assertEquals("132", QDeliveryHelper.deviveryChannelID());
    }

    @Test
    public void roleReportReachesServer() throws Exception {
        login();
        JSONObject role = new JSONObject();
        // Every numeric field is set to "1"; the name fields are set separately below.
        for (String key : new String[]{"isNewPlayer", "serverId", "userId", "level", "vip", "createAt",
                "professionid", "gender", "power", "balance", "partyid", "partyroleid", "friendlist"}) {
            role.put(key, "1");
        }
        role.put("channelUserid", YWCommonApplication.getChannelUserId());
        role.put("serverName", "一区").put("nickName", "勇者").put("profession", "剑士");
        role.put("partyname", "").put("partyrolename", "");
        QDeliveryHelper.deliveryOnEventWithGameDataForJson("7", role.toString());
        waitFor("role report", () -> !server.roleReports().isEmpty());
        Map<String, String> report = server.roleReports().get(0);
        // The event sent as "7" is recorded with type "1", with the role and server names under
        // rolename and zonename and the login's openId attached.
        assertEquals("1", report.get("type"));
        assertEquals("勇者", report.get("rolename"));
        assertEquals("一区", report.get("zonename"));
        assertEquals(YWCommonApplication.getOpenId(), report.get("openId"));
    }

    @Test
    public void refusalsAndMissingAnswersReachTheCallerAsErrors() throws Exception {
        Wow wow = initSdk();
        // A request signed with another key is refused with -5.
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", "1700000000");
        // The sign is made over params with a key the server does not use; the server still
        // answers, so onReqSuccess carries the body with code -5, while onReqFailed would complete
        // null and make getInt fail.
        params.put("sign", SignUtil.getSign(params, "another key"));
        CompletableFuture<JSONObject> raw = new CompletableFuture<>();
        YWRequestManager.getInstance().doPost(ApiConfig.getServerTime(), params, new IYWReqCallback() {
            @Override
            public void onReqSuccess(JSONObject result) {
                raw.complete(result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                raw.complete(null);
            }
        });
        assertEquals(-5, raw.get(10, TimeUnit.SECONDS).getInt("code"));

        // A non-zero code goes to onError with the server's message.
        CompletableFuture<String> check = new CompletableFuture<>();
        // An unknown ywOrderId draws code -10 and the server's message, passed on unchanged as
        // onError's code and msg.
        YWCommonSDKTask.getInstance().checkPay(wow, new JSONObject().put("ywOrderId", "YW0"), new OnCommonSDKPayQueryCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                check.complete("success");
            }

            @Override
            public void onError(int code, String msg) {
                check.complete(code + " " + msg);
            }
        });
        assertEquals("-10 订单不存在", check.get(10, TimeUnit.SECONDS));

        // No answer at all is 6003.
        server.stop();
        CompletableFuture<Integer> time = new CompletableFuture<>();
        try {
            // With the server stopped no answer comes, and the task reports 6003; the 15 second
            // wait leaves room for the request to give up.
            YWCommonSDKTask.getInstance().getServerTime(wow, new OnQueryServerTimeCallback() {
                @Override
                public void onSuccess(String timestamp) {
                    time.complete(0);
                }

                @Override
                public void onError(int code, String msg) {
                    time.complete(code);
                }
            });
            assertEquals(6003, (int) time.get(15, TimeUnit.SECONDS));
        } finally {
            server = YWPlatformServer.start(SERVER_PORT);
        }
    }

    @Test
    public void releaseServerTimeUrlHasOneSlashBeforeItsPath() {
        // Removing yw_server_url from the meta-data makes ApiConfig use its release base, and the
        // assertion checks that joining base and path leaves exactly one slash between them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("yw_server_url");
        ApiConfig.init(Robolectric.buildActivity(Activity.class).get());
        assertEquals("https://sdk-game.example/Home/YwSDK/getServerTime", ApiConfig.getServerTime());
    }
}
