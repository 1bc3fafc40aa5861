/*
 * Channel login callback: success data, failure message, or log-report data strings.
 */
package com.yw.game.sdk.callback;

/**
 * 渠道登录相关接口回调
 */
public interface OnChannelLoginCallback {
    void onSuccess(String data);

    void onFailed(String errorMsg);

    void onLogReport(String data);
}
