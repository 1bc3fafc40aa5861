/*
 * Receives a channel's init outcome: a success result or an error message.
 */
package com.yw.game.sdk.callback;

/**
 * 渠道初始化回调
 */
public interface OnChannelInitedCallback {
    void onSuccess(String result);

    void onError(String errorMsg);
}
