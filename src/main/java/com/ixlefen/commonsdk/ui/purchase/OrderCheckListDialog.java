/*
 * Shows pending game orders in one shared dialog, lets the user re-check each order, and resumes
 * channel payment once the dialog closes. The static entry point stores the activity, list and
 * callback in static fields, and onCreate, the item callback and onStop all read them, so that
 * entry point must run first. Each successful check removes its order from the shared list.
 * Stopping the dialog calls continueChannelPay and clears every static, so the next call builds a
 * new dialog.
 */
package com.ixlefen.commonsdk.ui.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixlefen.commonsdk.entity.YWGameOrderInfo;
import com.ixlefen.commonsdk.util.YWGameOrderHelper;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.ToastUtil;
import com.yw.game.sdk.utils.YWResourceUtils;

import java.util.List;

public class OrderCheckListDialog extends Dialog {

    private static final String TAG = OrderCheckListDialog.class.getSimpleName();

    protected static final String YW_UNION_GAME_THEME_STYLE             = "YWUnionCommonDialog_Theme";

    /**
     * Static state shared by all methods here; showOrderCheckListDialog sets it and destroy resets
     * it to null.
     */
    static OnOrderCheckComplete onOrderCheckComplete;
    static List<YWGameOrderInfo> dataList;
    static Activity mActivity;
    static OrderCheckListDialog dialog;

    private ListView orderCheckLv;
    private OrderListAdapter adapter;
    private Button continuePayBtn;

    public static void showOrderCheckListDialog(final Activity activity, List<YWGameOrderInfo> list, OnOrderCheckComplete onOrderCheckComplete) {
        L.d(TAG, "showOrderCheckListDialog()");
        mActivity = activity;
        dataList = list;
        OrderCheckListDialog.onOrderCheckComplete = onOrderCheckComplete;
        // The theme id is looked up on the caller's thread and captured by the Runnable below.
        final int themeStyle = YWResourceUtils.getStyleForId(activity, YW_UNION_GAME_THEME_STYLE);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An instance that has not yet been stopped is reused rather than a second one
                // being created.
                if(dialog == null) {
                    dialog = new OrderCheckListDialog(activity, themeStyle);
                }
                // A null or empty list shows nothing, so onStop, and with it continueChannelPay,
                // does not run for this call.
                if (!dialog.isShowing() && dataList != null && dataList.size() > 0) {
                    dialog.show();
                }
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name against the static activity, so mActivity
        // must already be set when the dialog is created.
        this.setContentView(YWResourceUtils.getLayoutResId(mActivity, "yw_union_game_dialog_order_check_list"));
        initView();
        initListener();
    }


    private void initView() {
        orderCheckLv = this.findViewById(YWResourceUtils.getIdForId(mActivity, "order_check_listview"));
        int layoutResId = YWResourceUtils.getLayoutResId(mActivity, "yw_union_game_order_list_item");
        // The adapter wraps the same list object that dataList holds, so removing an order in
        // checkOrder changes the rows once notifyDataSetChanged runs.
        adapter = new OrderListAdapter(mActivity, dataList, layoutResId, new OrderListAdapter.OnCheckOrderBtnClicked() {
            @Override
            public void onClick(YWGameOrderInfo orderInfo) {
                checkOrder(orderInfo);
            }
        });
        orderCheckLv.setAdapter(adapter);
        continuePayBtn = this.findViewById(YWResourceUtils.getIdForId(mActivity, "continue_pay_btn"));
    }

    private void checkOrder(final YWGameOrderInfo orderInfo) {
       YWGameOrderHelper.orderCheck(mActivity, orderInfo, new YWGameOrderHelper.OnCheckPayComplete() {
            @Override
            public void onSuccess() {
                L.d(TAG, "checkOrder >> onSuccess()");
                // The order leaves the shared list at once, while the refresh is posted to the UI
                // thread, where the adapter must be notified.
                dataList.remove(orderInfo);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError() {
                L.e(TAG, "checkOrder >> onError()");
                // On failure the order stays in the list, so the user can tap its check button
                // again.
                ToastUtil.showLong(mActivity, "补单失败，请联系客服补单~");
            }
        });
    }

    private void initListener() {
        continuePayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing leads to onStop, which hands control back through continueChannelPay.
                hideDialog();
            }
        });
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public static void hideDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public OrderCheckListDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * Clearing the statics drops the references to the activity, list and callback, and lets the
     * next showOrderCheckListDialog create a new dialog.
     */
    private void destroy() {
        dialog = null;
        mActivity = null;
        dataList = null;
        onOrderCheckComplete = null;

    }

    @Override
    protected void onStop() {
        L.e(TAG, "onStop()");
        super.onStop();
        // The callback runs before destroy sets it to null, so it is called once for each stop of
        // the dialog.
        if(onOrderCheckComplete != null) {
            onOrderCheckComplete.continueChannelPay();
        }
        destroy();
    }
}
