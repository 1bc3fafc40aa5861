/*
 * Checks TipDialog in two ways. First, a real-named minor pays and is refused with the tip. The
 * detail button then opens the anti-addiction rules on top of the tip, and closing the rules
 * leaves the tip open until its own submit button. Second, a tip with scale-fit enabled takes 85%
 * of the screen's width and 70% of its height when shown.
 */
package com.ixlefen.commonsdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The limit tip from pay: a minor's pay is refused with the tip, whose detail button opens the
 * anti-addiction rules; each dialog closes with its own button.
 */
public class TipDialogTest extends AppTestBase {

    @Test
    public void minorPayShowsTipAndItsDetailOpensAndCloses() {
        login();
        waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog
                && ShadowDialog.getLatestDialog().isShowing());
        final Dialog realName = ShadowDialog.getLatestDialog();
        // Ten years back from today, so the account always counts as a minor.
        String birth = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        view(realName, "name_edit", EditText.class).setText("张小明");
        view(realName, "id_card_edit", EditText.class).setText("110101" + birth + "1234");
        click(realName, "submit_btn");
        waitFor("real-named", () -> !realName.isShowing());

        QDeliveryHelper.deliveryPay("{\"productId\":\"diamond_60\",\"serverId\":\"1\",\"userId\":\"10001\","
                + "\"price\":\"6\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石\",\"roleName\":\"唐三\","
                + "\"userLevel\":\"10\",\"serverName\":\"一区\",\"roleBalance\":\"0\",\"roleVip\":\"1\","
                + "\"partyName\":\"无\",\"cpOrderId\":\"cp-1\"}");
        waitFor("limit tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        // The text starts with two full-width spaces, which the assertion must match exactly.
        assertEquals("　　未成年人账号暂不支持充值", view(tip, "tip_tv", TextView.class).getText().toString());

        click(tip, "detail_btn");
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof AntiAddictionDetailDialog);
        assertTrue(detail.isShowing());
        // Closing the rules dialog leaves the tip still showing beneath it.
        click(detail, "close_btn");
        assertFalse(detail.isShowing());
        assertTrue(tip.isShowing());
        click(tip, "submit_btn");
        assertFalse(tip.isShowing());
    }

    @Test
    public void scaledTipTakesItsShareOfTheScreenOnShow() {
        // setup() takes the activity through its lifecycle so the dialog has a window to show in.
        TipDialog tip = new TipDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // The fit is applied on show, so it must be enabled before show().
        tip.enableWindowsSaleFit(true);
        tip.show();
        DisplayMetrics screen = tip.getContext().getResources().getDisplayMetrics();
        // The test repeats the truncating int cast, so a screen 1080 px wide expects exactly 918.
        assertEquals((int) (screen.widthPixels * 0.85), tip.getWindow().getAttributes().width);
        assertEquals((int) (screen.heightPixels * 0.7), tip.getWindow().getAttributes().height);
    }

    private static <T> T view(Dialog dialog, String idName, Class<T> type) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return type.cast(dialog.findViewById(id));
    }
}
