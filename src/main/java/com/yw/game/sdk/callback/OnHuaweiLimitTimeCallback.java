package com.yw.game.sdk.callback;

/**
 * 防沉迷限玩接口回调
 */
public interface OnHuaweiLimitTimeCallback {
    /**
     * @param isDone   请求是否成功
     * @param limitMin 允许游戏时长（分钟）
     */
    void onPlayTime(boolean isDone, int limitMin);
}
