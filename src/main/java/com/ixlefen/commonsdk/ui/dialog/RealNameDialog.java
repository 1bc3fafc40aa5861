/*
 * Collects a name and an ID card number, sends them through YWCommonSDKTask.realNameTask and
 * reacts to the result. Success or the checking code marks the application as real-named and
 * closes the dialog; codes 2, 3 and 6 show a tip whose button ends the process; other errors
 * appear inline and as a toast. The close icon either just dismisses or, in force-exit mode, asks
 * for confirmation and then logs out or reports exit completion. The base constructor binds the
 * views through dialogCreated, and setViewData then wires the listeners.
 */
package com.ixlefen.commonsdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.YWCommonApplication;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.callback.OnRealNameCallback;
import com.ixlefen.commonsdk.tasks.YWCommonSDKTask;
import com.ixlefen.commonsdk.util.YWResource;
import com.yw.game.sdk.consts.ResponseCode;
import com.yw.game.sdk.utils.ToastUtil;

public class RealNameDialog extends BaseDialog {

    /**
     * Values for the constructor's from argument.
     */
    public static final int FROM_LOGIN = 1;
    public static final int FROM_PAY = 2;
    public static final int FROM_LOGIN_OUT_TIME = 3;
    private int mFrom = FROM_LOGIN;
    private String limitMsg = "";

    private TextView mContentTv;
    private TextView mTitleTv;
    private TextView mErrorMsg;
    private EditText mNameEdit, mIdCardEdit;
    private Button mSubmitBtn;
    private ImageView mCloseIv;
    /**
     * When true, the close icon asks for confirmation before logging out instead of simply
     * dismissing.
     */
    private boolean mIsForceExit;

    public RealNameDialog(Context context, int from, boolean isForceExit, String limitMsg) {
        // super runs init, which calls dialogCreated and sets the view fields; those fields have
        // no initializers, so their values survive the subclass field initialization that follows,
        // while mFrom and limitMsg get their defaults and are then overwritten here.
        super(context, YWResource.getInstance(context).getStyleForId("ActivityDialog"));
        this.mFrom = from;
        this.mIsForceExit = isForceExit;
        this.limitMsg = limitMsg;
        // Must come after super so the views it wires are already bound.
        setViewData();
    }


    /**
     * The owner activity set here is what the result handlers use for toasts, UI-thread posting
     * and tip dialogs; they skip that UI work when no owner activity is set.
     */
    public static void showRealNameDialog(Activity activity, int from, boolean isForceExit, String limitMsg, DialogInterface.OnDismissListener listener) {
        RealNameDialog realNameDialog = new RealNameDialog(activity, from, isForceExit, limitMsg);
        realNameDialog.setOwnerActivity(activity);
        // Neither the back key nor an outside tap closes it, so the user must submit or use the
        // close icon.
        realNameDialog.setCancelable(false);
        realNameDialog.setCanceledOnTouchOutside(false);
        realNameDialog.show();
        realNameDialog.setOnDismissListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.getLayoutForId("yw_game_real_name_layout");
    }

    @Override
    protected void dialogCreated(View view) {
        mContentTv = view.findViewById(R.getIdForId("real_name_content_tv"));
        mTitleTv = view.findViewById(R.getIdForId("title_tv"));
        mErrorMsg = view.findViewById(R.getIdForId("tv_msg"));
        mNameEdit = view.findViewById(R.getIdForId("name_edit"));
        mIdCardEdit = view.findViewById(R.getIdForId("id_card_edit"));
        mSubmitBtn = view.findViewById(R.getIdForId("submit_btn"));
        mCloseIv = view.findViewById(R.getIdForId("close_img"));
    }

    private void setViewData() {
        if (!TextUtils.isEmpty(limitMsg)) {
            // Two full-width spaces indent the first line; an empty or null limitMsg keeps the
            // layout's own text.
            mContentTv.setText("　　" + limitMsg);
        }
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous error is cleared first, so at most one message is visible.
                updateMsg("");
                String name = mNameEdit.getText().toString();
                String idCardStr = mIdCardEdit.getText().toString();
                // The name is checked before the ID number, and only the first missing field is
                // reported, both as a toast and inline.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getOwnerActivity(), "请输入您的姓名", Toast.LENGTH_SHORT);
                    updateMsg("请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCardStr)) {
                    ToastUtil.show(getOwnerActivity(), "请输入您的身份证号", Toast.LENGTH_SHORT);
                    updateMsg("请输入您的身份证号");
                    return;
                }
                // Values are sent untrimmed, with no check beyond being non-empty.
                YWCommonSDKTask.getInstance().realNameTask(getOwnerActivity(), idCardStr, name, new OnRealNameCallback() {

                    @Override
                    public void onSuccess(String msg) {
                        // realNameSucc posts its UI work to the owner activity's UI thread, so it
                        // does not depend on which thread delivers this callback.
                        realNameSucc(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        switch (code) {
                            // The checking code follows the same path as success.
                            case ResponseCode.RESPONSE_REAL_NAME_CHECKING:
                                realNameSucc(msg);
                                break;
                            // For codes 2, 3 and 6 a non-cancelable tip shows the message, and its
                            // submit button reports exit completion, dismisses both dialogs and
                            // ends the process with System.exit(0).
                            case 2:
                            case 3:
                            case 6:
                                if (getOwnerActivity() != null) {
                                    getOwnerActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TipDialog tipDialog = new TipDialog(getOwnerActivity());
                                            tipDialog.setCancelable(false);
                                            tipDialog.setCanceledOnTouchOutside(false);
                                            tipDialog.setTip(msg);
                                            tipDialog.setSubmitClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (YWCommonSDK.getEventHandler() != null) {
                                                        YWCommonSDK.getEventHandler().onExitComplete("success");
                                                    }
                                                    tipDialog.dismiss();
                                                    dismiss();
                                                    System.exit(0);
                                                }
                                            });
                                            tipDialog.show();
                                        }
                                    });
                                }
                                break;
                            // Any other code is shown as a toast and as inline error text, and the
                            // form stays open for another try.
                            default:
                                if (getOwnerActivity() != null) {
                                    getOwnerActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(getOwnerActivity(), msg, Toast.LENGTH_SHORT);
                                            updateMsg(msg);
                                        }
                                    });
                                }
                                break;
                        }
                    }
                });

            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In force-exit mode a confirmation tip appears, and its relabeled detail button
                // only closes the tip and returns to the form.
                if (mIsForceExit) {
                    final TipDialog tipDialog = new TipDialog(getOwnerActivity());
                    tipDialog.setCancelable(false);
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.setTipCenter("是否确定注销");
                    tipDialog.setDetailText("取消");
                    tipDialog.setDetailClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setSubmitClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the SDK reports hasLogout for this activity, the open id is
                            // cleared and logout runs with no callback; otherwise exit completion
                            // goes to the event handler, if one is set.
                            if (YWCommonSDK.getInstance().hasLogout(getOwnerActivity())) {
                                YWCommonApplication.setOpenId("");
                                YWCommonSDK.getInstance().logout(getOwnerActivity(), null);
                            } else {
                                if (YWCommonSDK.getEventHandler() != null) {
                                    YWCommonSDK.getEventHandler().onExitComplete("success");
                                }
                            }
                            tipDialog.dismiss();
                            dismiss();
                        }
                    });
                    tipDialog.show();
                } else {
                    dismiss();
                }
            }
        });
        mNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing either field clears the inline error so a stale message does not linger
                // while editing.
                if (hasFocus){
                    updateMsg("");
                }
            }
        });
        mIdCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    updateMsg("");
                }
            }
        });
    }


    /**
     * The real-name flag is set first, so it is recorded even when no owner activity is set and
     * the dialog therefore stays open.
     */
    private void realNameSucc(final String msg) {
        YWCommonApplication.setIsRealName(true);
        if (getOwnerActivity() != null) {
            getOwnerActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getOwnerActivity(), msg, Toast.LENGTH_SHORT);
                    // Dismissing fires the listener given to showRealNameDialog, if any.
                    dismiss();

                }
            });
        }
    }


    private void updateMsg(String msg) {
        // The null check makes this a no-op when the layout has no tv_msg view.
        if (mErrorMsg != null) {
            mErrorMsg.setText(msg);
        }
    }
}
