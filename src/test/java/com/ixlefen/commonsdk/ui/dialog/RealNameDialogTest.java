/*
 * One flow through real-name and anti-addiction. With a poll interval of 1, login brings up
 * RealNameDialog. Empty and malformed entries are refused with toasts while the dialog stays open.
 * An ID whose birth date is ten years back is accepted and marks the app real-named, and the next
 * poll shows the minor-limit TipDialog. Its detail button opens AntiAddictionDetailDialog.
 */
package com.ixlefen.commonsdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.ixlefen.YWCommonApplication;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Real-name and anti-addiction: the polling asks for real-name, the dialog shows the server's
 * verdicts, and a minor then gets the limit tip.
 */
public class RealNameDialogTest extends AppTestBase {

    @Test
    public void pollingAsksForRealNameThenLimitsMinor() {
        // A one-unit interval makes the polling come round quickly enough for the waits below.
        server.setTimeInterval(1);
        login();
        waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog
                && ShadowDialog.getLatestDialog().isShowing());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "submit_btn");
        // The empty name is refused at once, without waiting for any reply.
        assertEquals("请输入您的姓名", latestToast());

        view(dialog, "name_edit", EditText.class).setText("张小明");
        view(dialog, "id_card_edit", EditText.class).setText("12345");
        click(dialog, "submit_btn");
        // The short ID number is refused only after a wait, so that check runs later than the
        // empty-name one.
        waitFor("refusal", () -> "身份证号码格式错误".equals(latestToast()));
        assertTrue(dialog.isShowing());

        // Today minus ten years, as yyyyMMdd, keeps the ID a minor's whenever the test runs;
        // "110101" + 8 digits + "1234" gives the 18 characters the check expects.
        String birth = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        view(dialog, "id_card_edit", EditText.class).setText("110101" + birth + "1234");
        click(dialog, "submit_btn");
        waitFor("accepted", () -> !dialog.isShowing());
        assertTrue(latestToast().startsWith("实名认证成功"));
        assertTrue(YWCommonApplication.isIsRealName());

        // The next poll finds a minor: the tip, and its detail button shows the rules.
        waitFor("limit tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(view(tip, "tip_tv", TextView.class).getText().toString().contains("防沉迷"));
        click(tip, "detail_btn");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AntiAddictionDetailDialog);

        // The configured channel has no real-name of its own, so the game hears 0.
        QDeliveryHelper.deliveryGotoRealName();
        waitFor("nativeRealName", () -> nativeCalled("nativeRealName(0)"));
    }

    /**
     * Finds a view by resource name in the dialog's package and casts it to the requested type.
     */
    private static <T> T view(Dialog dialog, String idName, Class<T> type) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return type.cast(dialog.findViewById(id));
    }
}
