/*
 * Receives a payment outcome: success, failure or cancel, each with text.
 */
package com.yw.game.sdk.callback;

/**
 * 渠道支付回调
 */
public interface OnChannelPayCallback {
    void onSuccess(String result);

    void onFailed(String errorMsg);

    void onCanceled(String message);
}
