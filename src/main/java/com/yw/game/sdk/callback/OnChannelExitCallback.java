/*
 * Receives the channel's exit result as one string.
 */
package com.yw.game.sdk.callback;

/**
 * 渠道退出回调
 */
public interface OnChannelExitCallback {
    void onComplete(String result);
}
