package com.yw.game.sdk.callback;

import java.util.List;

/**
 * 未完成订单查询回调。The two lists are paired by index.
 */
public interface OnCheckAppPurchaseDataCallback {
    void onSuccess(List<String> appPurchaseDataList, List<String> appPurchaseSignList);

    void onFail();
}
