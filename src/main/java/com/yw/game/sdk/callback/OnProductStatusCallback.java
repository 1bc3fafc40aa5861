/*
 * Success delivers purchased product ids as a list; failure delivers message and code.
 */
package com.yw.game.sdk.callback;

import java.util.List;

/**
 * 获取商品状态回调
 */
public interface OnProductStatusCallback {
    void onSuccess(List<String> buyedProductIds);

    void onFailure(String errorMsg, int errorCode);
}
