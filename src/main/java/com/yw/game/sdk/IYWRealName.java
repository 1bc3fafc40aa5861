/*
 * Asks a channel whether the player has verified their real name, and their age, through a
 * callback.
 */
package com.yw.game.sdk;

import android.app.Activity;

import com.yw.game.sdk.callback.OnRealNameCallback;

/**
 * 实名认证接口
 */
public interface IYWRealName {
    void getRealNameInfo(Activity activity, OnRealNameCallback callback);
}
