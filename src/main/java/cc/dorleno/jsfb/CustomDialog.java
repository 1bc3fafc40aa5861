/*
 * Builds a dialog whose layout, style and view IDs are found by name at runtime through
 * getIdentifier, so nothing depends on a generated R class. The Builder constructor inflates the
 * layout and looks up the title, message, confirm and cancel views. The setters fill those views
 * at once and store the click listeners. create then wires both buttons and makes the dialog
 * closable only through them.
 */
package cc.dorleno.jsfb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder{
        private Context context;
        private CustomDialog mDialog;
        private View mLayout;

        private TextView tvTitle;
        private TextView tvContent;
        private Button btnConfirm;
        private TextView tvCancel;

        private View.OnClickListener mBtnConfirmListener;
        private View.OnClickListener mTvCancelListener;

        public Builder(Context context){
            this.context = context;
            // getIdentifier returns 0 when no resource of that name and type exists in the app
            // package, so the layout and style names must match the resources exactly.
            int dialogId = context.getResources().getIdentifier("dialog_custom", "layout",context.getPackageName());
            mDialog = new CustomDialog(context, context.getResources().getIdentifier("Dialog", "style", context.getPackageName()));
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's XML layout params are not applied; the next
            // line gives it full width and content height instead.
            mLayout = layoutInflater.inflate(dialogId, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Each view is found inside the inflated layout rather than the dialog, since the
            // dialog's content is not yet final.
            tvTitle = mLayout.findViewById(context.getResources().getIdentifier("tv_title", "id",context.getPackageName()));
            tvContent = mLayout.findViewById(context.getResources().getIdentifier("tv_content", "id",context.getPackageName()));
            btnConfirm = mLayout.findViewById(context.getResources().getIdentifier("btn_confirm", "id",context.getPackageName()));
            tvCancel = mLayout.findViewById(context.getResources().getIdentifier("tv_cancel", "id",context.getPackageName()));
        }

        /**
         * The listener fields are read only when a button is clicked, so setters called after
         * create still take effect for the listeners.
         */
        public CustomDialog create() {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismisses before calling the stored listener, so the listener runs with the
                    // dialog already closing.
                    mDialog.dismiss();
                    mBtnConfirmListener.onClick(v);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                    mTvCancelListener.onClick(v);
                }
            });
            mDialog.setContentView(mLayout);
            // With both cancel paths off, the back key and taps outside do nothing; only the
            // confirm and cancel views close the dialog.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

        public Builder setButtonConfirm(String text, View.OnClickListener listener){
            btnConfirm.setText(text);
            mBtnConfirmListener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message){
            tvContent.setText(message);
            // LinkMovementMethod lets link spans in the message respond to taps instead of being
            // shown as plain text.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The title and message are made visible only when set, so an unset one keeps the
            // visibility it has in the layout.
            tvContent.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setTitle(String title){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setTvCancel(String text, View.OnClickListener listener){
            tvCancel.setText(text);
            mTvCancelListener = listener;
            return this;
        }

    }


}
