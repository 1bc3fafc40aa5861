package com.yw.game.sdk.callback;

/**
 * 获取应用宝余额回调: code 8009 with the balance, 8008 on failure, 8010 when a new login is needed.
 */
public interface OnGetBalanceCallback {
    void onGetBanlance(int code, String msg);
}
