/*
 * Channel contract that adds an exit-callback setter on top of logout support.
 */
package com.yw.game.sdk;

import com.yw.game.sdk.callback.OnChannelExitCallback;

/**
 * 退出所需要实现的接口
 */
public interface IYWChannelExit extends IYWChannelLogout{
    void setExit(OnChannelExitCallback onChannelExitCallback);
}
