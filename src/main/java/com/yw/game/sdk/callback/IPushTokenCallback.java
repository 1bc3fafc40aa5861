/*
 * Callback interface that hands back a push token as one string.
 */
package com.yw.game.sdk.callback;

/**
 * 获取推送token
 */
public interface IPushTokenCallback {
    void pushToken(String token);
}
