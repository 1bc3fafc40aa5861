package com.ixlefen.commonsdk.callback;

/**
 * Result of the login credential exchange. Success carries the server body ("openId",
 * "channelUserId"). Errors carry an id and message.
 */
public interface OnCommonSDKLoginCallback extends OnCommonCallbackJson {
}
