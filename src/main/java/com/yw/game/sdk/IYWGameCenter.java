/*
 * Contract for game-center integration: detecting a launch from the game center, opening its app
 * and querying VIP state.
 */
package com.yw.game.sdk;

import android.app.Activity;

import com.yw.game.sdk.callback.OnGameVIPCallback;

import org.json.JSONObject;

/**
 * 游戏中心接口
 */
public interface IYWGameCenter {

    /**
     * 是否从游戏中心跳转过来
     * @return
     */
    boolean isOpenFromGameCenter(Activity activity);

    /**
     * 打开游戏中心
     */
    void openGameCenterApp(Activity activity,JSONObject jsonObject);

    /**
     * The final modifiers are not part of the signature, so implementers need not repeat them.
     */
    void getGameVIPState(final Activity activity, final OnGameVIPCallback callback);
}
