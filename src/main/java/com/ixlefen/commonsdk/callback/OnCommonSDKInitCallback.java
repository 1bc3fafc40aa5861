package com.ixlefen.commonsdk.callback;

/**
 * Result of the game info request. Success carries the server body ("config", "message", "ad").
 * Errors carry an id and message.
 */
public interface OnCommonSDKInitCallback extends OnCommonCallbackJson {
}
