package com.ixlefen.commonsdk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Shows the anti-addiction rules for minors (the text is in its layout) with one button that
 * closes it. Opened from the detail button of TipDialog.
 */
public class AntiAddictionDetailDialog extends BaseDialog {

    /**
     * Assigned in dialogCreated during super(), so it has no initializer.
     */
    private Button mCloseBtn;

    public AntiAddictionDetailDialog(Context context) {
        super(context);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.getLayoutForId("yw_game_anti_addiction_detail_layout");
    }

    @Override
    protected void dialogCreated(View view) {
        mCloseBtn = view.findViewById(R.getIdForId("close_btn"));
    }
}
