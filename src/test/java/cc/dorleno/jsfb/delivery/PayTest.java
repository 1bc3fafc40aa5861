/*
 * Drives the game's pay entry, QDeliveryHelper.deliveryPay, with one fixed 6 yuan order and checks
 * what the game and the player end up with: the failure or success toast, the local order table
 * read through YWGameOrderHelper, the pending-order list dialog and the app-store balance dialog.
 * Most tests first reach a pay-ready account through readyToPay, which calls realNamedLogin and
 * then reports the role; one test stops after realNamedLogin to show that pay needs the report.
 * Payment.setTestPaid decides whether billing succeeds, and the @After hook turns it back off so a
 * paid state never carries into the next test.
 */
package cc.dorleno.jsfb.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.WowRechargeBalance;

import com.ixlefen.commonsdk.callback.OnCommonSDKPayQueryCallback;
import com.ixlefen.commonsdk.entity.YWGameOrderInfo;
import com.ixlefen.commonsdk.tasks.YWCommonSDKTask;
import com.ixlefen.commonsdk.ui.dialog.RealNameDialog;
import com.ixlefen.commonsdk.ui.purchase.OrderCheckListDialog;
import com.ixlefen.commonsdk.util.YWGameOrderHelper;
import com.quicksdk.Payment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay job as the game drives it: an adult, real-named account on the talroto channel with its
 * role reported, paying 6 yuan.
 */
public class PayTest extends AppTestBase {

    /**
     * The order every pay here sends, with its price as the string "6" in yuan; the assertions
     * below show it stored with amount 600 and listed as "6.0元", so stored amounts are in
     * hundredths of a yuan.
     */
    private static final String PAY_JSON = "{\"productId\":\"diamond_60\",\"serverId\":\"1\",\"userId\":\"10001\","
            + "\"price\":\"6\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石\",\"roleName\":\"唐三\","
            + "\"userLevel\":\"10\",\"serverName\":\"一区\",\"roleBalance\":\"0\",\"roleVip\":\"1\","
            + "\"partyName\":\"无\",\"cpOrderId\":\"cp-1\"}";

    @After
    public void billingUnpaid() {
        // Tests that switch billing to paid rely on this reset rather than clearing it themselves.
        Payment.setTestPaid(false);
    }

    @Test
    public void payEndsInFailureToastWhileBillingIsUnpaid() {
        Wow wow = readyToPay();
        // Billing is unpaid here, so the pay ends in the failure toast.
        QDeliveryHelper.deliveryPay(PAY_JSON);
        waitFor("failure toast", () -> "支付失败".equals(latestToast()));
        // The failed pay leaves the order table empty, so no order waits for a later re-check.
        assertTrue(YWGameOrderHelper.queryOrderInfoFromDB(wow).isEmpty());
    }

    @Test
    public void payBeforeAnyRoleReportEndsInFailureToast() {
        // Same account state as readyToPay but without the role report, and the pay is refused
        // with the same toast.
        realNamedLogin();
        QDeliveryHelper.deliveryPay(PAY_JSON);
        waitFor("failure toast", () -> "支付失败".equals(latestToast()));
    }

    @Test
    public void paidOrderIsStoredUntilTheServerConfirmsIt() throws Exception {
        Wow wow = readyToPay();
        Payment.setTestPaid(true);
        QDeliveryHelper.deliveryPay(PAY_JSON);
        // The server answers under its own lock: holding it while the pay result runs keeps the
        // re-check waiting, so the stored order can be seen before it is removed.
        List<YWGameOrderInfo> stored = new ArrayList<>();
        // Cap of 20 seconds so a success toast that never comes ends the loop, and the assertions
        // below report it instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!"支付成功".equals(latestToast()) && System.currentTimeMillis() < end) {
            synchronized (server) {
                // Idling the main looper while holding the server lock lets the pay result run and
                // store its order while the server's confirmation cannot answer; each pass keeps
                // the newest snapshot of the table.
                shadowOf(Looper.getMainLooper()).idle();
                stored = YWGameOrderHelper.queryOrderInfoFromDB(wow);
            }
            Thread.sleep(10);
        }
        assertEquals("支付成功", latestToast());
        // The snapshot taken just before the success toast holds exactly the one paid order.
        assertEquals(1, stored.size());
        assertEquals("60钻石", stored.get(0).getProductName());
        // 6 yuan stored as 600; the delta of 0 asks for an exact match of the floating value.
        assertEquals(600, stored.get(0).getAmount(), 0);
        assertTrue(stored.get(0).getYwOrderId().startsWith("YW"));
        // Once the loop has released the lock, the re-check gets its answer and deletes the row.
        waitFor("order confirmed and removed", () -> YWGameOrderHelper.queryOrderInfoFromDB(wow).isEmpty());
    }

    @Test
    public void storedOrdersAreListedBeforePayAndReCheckedFromTheList() throws Exception {
        Wow wow = readyToPay();
        // An order the server issued, and one it never did, both still waiting for their check.
        JSONObject issued = new JSONObject(PAY_JSON).put("amount", 600).put("productCount", 1);
        final String[] orderId = new String[1];
        // Asks the server for a real order id; onError stores an empty string so that the wait
        // below, which treats null as no answer yet, ends either way.
        YWCommonSDKTask.getInstance().getPayParams(wow, issued, new OnCommonSDKPayQueryCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                orderId[0] = body.optString("orderId");
            }

            @Override
            public void onError(int code, String msg) {
                orderId[0] = "";
            }
        });
        // Sets up two pending rows: the unknown one is inserted first and shows as row 0, and the
        // issued one as row 1.
        waitFor("order issued", () -> orderId[0] != null);
        // put changes issued itself, so each insert takes whichever ywOrderId was set just before
        // that call.
        YWGameOrderHelper.insertOrderInfoToDB(wow, YWGameOrderHelper.getYWGameOrderInfo(issued.put("ywOrderId", "YW-unknown")));
        YWGameOrderHelper.insertOrderInfoToDB(wow, YWGameOrderHelper.getYWGameOrderInfo(issued.put("ywOrderId", orderId[0])));
        // Counts toasts now so it can show later that the pay's own toast is held back while the
        // list is open.
        int toasts = ShadowToast.shownToastCount();

        QDeliveryHelper.deliveryPay(PAY_JSON);
        waitFor("order list", () -> ShadowDialog.getLatestDialog() instanceof OrderCheckListDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) view(dialog, "order_check_listview");
        // The two stored rows give two list entries.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(orderId[0], ((TextView) view(row, "order_id_tv")).getText().toString());
        assertEquals("60钻石", ((TextView) view(row, "product_name_tv")).getText().toString());
        // Amount 600 shows as "6.0元".
        assertEquals("6.0元", ((TextView) view(row, "amount_tv")).getText().toString());

        // The unknown order fails its check and stays; the issued one is confirmed and removed.
        view(list.getAdapter().getView(0, null, list), "check_order_btn").performClick();
        // The id the server never issued is refused with the contact-support message and stays
        // stored.
        waitFor("check refused", () -> "补单失败，请联系客服补单~".equals(latestToast()));
        view(row, "check_order_btn").performClick();
        // The confirmed order leaves the adapter, so the count drops from 2 to 1.
        waitFor("order removed", () -> list.getAdapter().getCount() == 1);
        List<YWGameOrderInfo> left = YWGameOrderHelper.queryOrderInfoFromDB(wow);
        assertEquals(1, left.size());
        assertEquals("YW-unknown", left.get(0).getYwOrderId());
        // The new pay waits for the list to close.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Only closing the list through this button lets the held pay go on; with billing unpaid
        // it ends in the failure toast.
        click(dialog, "continue_pay_btn");
        assertFalse(dialog.isShowing());
        waitFor("pay goes on", () -> "支付失败".equals(latestToast()));
    }

    @Test
    public void appStoreBalanceIsAskedAndItsDialogPaysOnlyOnConfirm() {
        // The app store (channel 5) has no channel class, so the simulation channel runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("CHANEL_NAME", "yingyongbao");
        // A balance of 450 is shown as "45.0" and, against the 6 yuan price, leaves 6.00 − 4.50 =
        // 1.50 yuan to top up.
        server.setAppStoreBalance(450);
        login();

        // A balance of 450 for a 6 yuan item: the dialog shows the shortfall, and close pays nothing.
        QDeliveryHelper.deliveryPay(PAY_JSON);
        waitFor("balance dialog", () -> ShadowDialog.getLatestDialog() instanceof WowRechargeBalance);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("60钻石", ((TextView) view(dialog, "text1")).getText().toString());
        assertEquals("45.0", ((TextView) view(dialog, "text3")).getText().toString());
        assertEquals("余额不足，立即充值1.50元", ((TextView) view(dialog, "yes")).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        click(dialog, "no");
        assertFalse(dialog.isShowing());
        // An unchanged toast count shows that closing with "no" started no pay.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Confirm goes on with the pay, which the simulated channel's account cannot make.
        QDeliveryHelper.deliveryPay(PAY_JSON);
        // The closed first dialog may still be the latest one, so the wait needs a new instance.
        waitFor("second balance dialog", () -> ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog() instanceof WowRechargeBalance);
        Dialog second = ShadowDialog.getLatestDialog();
        click(second, "yes");
        assertFalse(second.isShowing());
        // Confirming starts the pay, and its result shows as one more toast.
        waitFor("pay after confirm", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("支付失败", latestToast());
    }

    /** Logs in, real-names the account as an adult and reports the role, as pay needs. */
    private Wow readyToPay() {
        Wow wow = realNamedLogin();
        // Event "6" reports the role, with server id, user id and role name matching PAY_JSON.
        QDeliveryHelper.deliveryOnEventWithGameDataForJson("6", "{\"isNewPlayer\":\"1\",\"channelUserid\":\"\","
                + "\"serverId\":\"1\",\"serverName\":\"一区\",\"userId\":\"10001\",\"nickName\":\"唐三\","
                + "\"level\":\"10\",\"vip\":\"1\",\"createAt\":\"1700000000\",\"professionid\":\"1\","
                + "\"profession\":\"战魂\",\"gender\":\"男\",\"power\":\"300\",\"balance\":\"0\",\"partyid\":\"0\","
                + "\"partyname\":\"无\",\"partyroleid\":\"0\",\"partyrolename\":\"无\",\"friendlist\":\"无\"}");
        return wow;
    }

    /**
     * Logs in, fills the real-name dialog that follows login with an adult identity and returns
     * the activity that login gave.
     */
    private Wow realNamedLogin() {
        Wow wow = login();
        waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog
                && ShadowDialog.getLatestDialog().isShowing());
        final Dialog realName = ShadowDialog.getLatestDialog();
        ((EditText) view(realName, "name_edit")).setText("张小明");
        ((EditText) view(realName, "id_card_edit")).setText("110101199001011234");
        click(realName, "submit_btn");
        // The dialog closes only after the server has accepted the identity.
        waitFor("real-named", () -> !realName.isShowing());
        return wow;
    }

    private static View view(Dialog dialog, String idName) {
        return view(dialog.getWindow().getDecorView(), idName);
    }

    /**
     * Looks views up by resource name in the app's package, so the tests need no generated id
     * constants.
     */
    private static View view(View parent, String idName) {
        return parent.findViewById(parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName()));
    }
}
