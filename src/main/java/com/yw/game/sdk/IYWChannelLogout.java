/*
 * Channel contract that adds a logout-callback setter to the base IYWChannel type.
 */
package com.yw.game.sdk;

import com.yw.game.sdk.callback.OnChannelLogoutCallback;

/**
 * 注销所需要实现的接口
 */
public interface IYWChannelLogout extends IYWChannel{
    void setLogout(OnChannelLogoutCallback onChannelLogoutCallback);
}
