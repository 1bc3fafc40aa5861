/*
 * Two-button message dialog whose views are bound during construction, so every setter can be
 * called before show; callers supply the text and the submit and detail listeners.
 */
package com.ixlefen.commonsdk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlefen.commonsdk.util.YWResource;

public class TipDialog extends BaseDialog {

    private Button mSubmitBtn, mDetailBtn;
    private TextView mTipTv;

    public TipDialog(Context context) {
        super(context, YWResource.getInstance(context).getStyleForId("ActivityDialog"));
    }

    @Override
    protected int getLayoutId() {
        return R.getLayoutForId("yw_game_tip_layout");
    }

    @Override
    protected void dialogCreated(View view) {
        mSubmitBtn = view.findViewById(R.getIdForId("submit_btn"));
        mDetailBtn = view.findViewById(R.getIdForId("detail_btn"));
        mTipTv = view.findViewById(R.getIdForId("tip_tv"));
    }

    public void setTip(String str) {
        // Prefixes two full-width spaces as a first-line indent, whereas setTipCenter sets the
        // text unchanged.
        mTipTv.setText("　　" + str);
    }

    public void setTipCenter(String tip) {
        mTipTv.setText(tip);
    }

    public void setDetailVisible(int visible) {
        // Takes a View visibility constant such as View.GONE.
        mDetailBtn.setVisibility(visible);
    }

    public void setDetailClickListener(View.OnClickListener listener) {
        mDetailBtn.setOnClickListener(listener);
    }

    public void setSubmitClickListener(View.OnClickListener listener) {
        // Neither button dismisses the dialog by itself, so the listener must call dismiss.
        mSubmitBtn.setOnClickListener(listener);
    }

    public void setDetailText(String str) {
        mDetailBtn.setText(str);
    }
}
