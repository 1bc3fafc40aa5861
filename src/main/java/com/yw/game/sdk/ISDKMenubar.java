/*
 * Shows or hides a channel's floating menu bar for one activity.
 */
package com.yw.game.sdk;

import android.app.Activity;

/**
 * 渠道悬浮菜单接口
 */
public interface ISDKMenubar {
    void showMenubar(Activity activity);

    void hideMenubar(Activity activity);
}
