/*
 * Binds each pending order to a list row that shows its id, product name, amount and creation
 * time, plus a button that passes that order to a callback. The caller supplies the row layout id,
 * and the view ids are resolved by name. OrderCheckListDialog supplies the callback, which runs
 * the order check.
 */
package com.ixlefen.commonsdk.ui.purchase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlefen.commonsdk.entity.YWGameOrderInfo;
import com.ixlefen.commonsdk.ui.common.YWGameCommonAdapter;
import com.yw.game.sdk.utils.YWResourceUtils;

import java.util.List;

public class OrderListAdapter<T> extends YWGameCommonAdapter {

    private static final String TAG = OrderListAdapter.class.getSimpleName();
    private OnCheckOrderBtnClicked onCheckOrderBtnClicked;

    public OrderListAdapter(Activity activity, List<T> dataList, int layoutResId, OnCheckOrderBtnClicked onCheckOrderBtnClicked) {
        super(activity, dataList, layoutResId);
        this.onCheckOrderBtnClicked = onCheckOrderBtnClicked;
    }

    /**
     * 使用 ViewHolder 缓存 findViewById 的结果，避免数据量大时卡顿
     */
    @Override
    protected View convertView(View convertView, ViewGroup parent, Object item) {
        OrderInfoViewHolder vh;
        // A recycled row already carries its holder in its tag, so the five view lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(layoutResId, parent, false);
            vh = new OrderInfoViewHolder();
            vh.orderIdTv = convertView.findViewById(YWResourceUtils.getIdForId(mActivity, "order_id_tv"));
            vh.productNameTv = convertView.findViewById(YWResourceUtils.getIdForId(mActivity, "product_name_tv"));
            vh.amountTv = convertView.findViewById(YWResourceUtils.getIdForId(mActivity, "amount_tv"));
            vh.orderCreateTimeTv = convertView.findViewById(YWResourceUtils.getIdForId(mActivity, "order_time_tv"));
            vh.checkOrderBtn = convertView.findViewById(YWResourceUtils.getIdForId(mActivity, "check_order_btn"));

            convertView.setTag(vh);
        }else {
            vh = (OrderInfoViewHolder) convertView.getTag();
        }

        // Every item is cast to YWGameOrderInfo, so the list given to the constructor must hold
        // only that type, or this line throws ClassCastException.
        final YWGameOrderInfo orderInfo = (YWGameOrderInfo) item;
        String orderId = orderInfo.getYwOrderId();
        String productName = orderInfo.getProductName();
        double amount = orderInfo.getAmount();
        String orderCreateTime = orderInfo.getOrderCreateDateTime();
        vh.orderIdTv.setText(orderId);
        vh.productNameTv.setText(productName);
        // The amount is divided by 100 as a double before the 元 suffix is added; for example, 1999
        // shows as 19.99元 and 500 as 5.0元.
        vh.amountTv.setText(String.valueOf(amount/100)+"元");
        vh.orderCreateTimeTv.setText(orderCreateTime);
        // A new listener is set on each bind, so a recycled button reports the order its row shows
        // now, not the order it held before.
        vh.checkOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the button does nothing.
                if (onCheckOrderBtnClicked != null) {
                    onCheckOrderBtnClicked.onClick(orderInfo);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views and is stored in the row's tag.
     */
    private class OrderInfoViewHolder {
        TextView orderIdTv;
        TextView productNameTv;
        TextView amountTv;
        TextView orderCreateTimeTv;
        Button checkOrderBtn;
    }

    public interface OnCheckOrderBtnClicked {
        void onClick(YWGameOrderInfo orderInfo);
    }
}
