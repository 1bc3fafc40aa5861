/*
 * Shows a confirmation dialog with three text fields and confirm and close buttons, each resolved
 * by resource name in the app package. Callers store strings and listeners through the setters
 * before the dialog is first shown. onCreate then inflates the layout, finds the views, copies the
 * stored strings into them and wires the buttons. Strings set after creation never reach the
 * views.
 */
package cc.dorleno.jsfb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WowRechargeBalance extends Dialog {
    private Context context;
    private Button conformBtn, closeBtn;
    private TextView buyNumTV, costTV, balanceTV;
    private onConformOnclickListener conformOnclickListener;
    private onCloseOnclickListener closeOnclickListener;

    private String buyNumStr, costStr, balanceStr, conformStr;

    public WowRechargeBalance(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * A null string leaves the text the layout defines.
     */
    private void initData() {
        if (buyNumStr != null) {
            buyNumTV.setText(buyNumStr);
        }

        if (costStr != null) {
            costTV.setText(costStr);
        }

        if (balanceStr != null) {
            balanceTV.setText(balanceStr);
        }

        if (conformStr != null) {
            conformBtn.setText(conformStr);
        }
    }

    private void initEvent() {
        conformBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only forwards to the listener and does not dismiss the dialog, so the
                // listener must dismiss it if that is wanted; with no listener the click does
                // nothing.
                if (conformOnclickListener != null) {
                    conformOnclickListener.onConformOnclick();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnclickListener != null) {
                    closeOnclickListener.onCloseClick();
                }
            }
        });
    }

    private void initView() {
        // getIdentifier returns 0 for an unknown name and findViewById then gives null, so the
        // layout must define yes, no, text1, text2 and text3.
        conformBtn = findViewById(context.getResources().getIdentifier("yes", "id", context.getPackageName()));
        closeBtn = findViewById(context.getResources().getIdentifier("no", "id", context.getPackageName()));
        buyNumTV = findViewById(context.getResources().getIdentifier("text1", "id", context.getPackageName()));
        costTV = findViewById(context.getResources().getIdentifier("text2", "id", context.getPackageName()));
        balanceTV = findViewById(context.getResources().getIdentifier("text3", "id", context.getPackageName()));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("dialog", "layout", context.getPackageName()));

        // A tap outside the dialog does not close it; only the button listeners or the back key
        // end it.
        setCanceledOnTouchOutside(false);

        initView();
        initData();
        initEvent();
    }


    public void setCloseOnclickListener(onCloseOnclickListener closeOnclickListener) {
        this.closeOnclickListener = closeOnclickListener;
    }

    public void setConformOnclickListener(String conformStr, onConformOnclickListener conformOnclickListener) {
        // A null label keeps any earlier label, while the listener is always replaced, even by
        // null.
        if (conformStr != null) {
            this.conformStr = conformStr;
        }

        this.conformOnclickListener = conformOnclickListener;
    }

    public void setMessage(String buyNumStr, String costStr, String balanceStr) {
        this.buyNumStr = buyNumStr;
        this.costStr = costStr;
        this.balanceStr = balanceStr;

    }

    /**
     * 取消按钮的点击监听
     *
     */
    public interface onCloseOnclickListener {
        public void onCloseClick();
    }

    /**
     * 确定按钮的点击监听
     *
     */
    public interface onConformOnclickListener {
        public void onConformOnclick();
    }

}
