package com.yw.game.sdk.callback;

/**
 * 渠道实名信息回调
 */
public interface OnRealNameCallback {
    /**
     * @param isRealName 是否已实名
     * @param age        年龄，渠道不提供时为0
     */
    void onSuccess(boolean isRealName, int age);

    void onfail();
}
