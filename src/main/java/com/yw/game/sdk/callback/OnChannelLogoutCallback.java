package com.yw.game.sdk.callback;

/**
 * 渠道登出回调; an account switch also ends here.
 */
public interface OnChannelLogoutCallback {
    void onComplete(String result);
}
