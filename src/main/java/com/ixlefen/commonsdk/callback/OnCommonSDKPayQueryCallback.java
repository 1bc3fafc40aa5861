package com.ixlefen.commonsdk.callback;

/**
 * Result of a pay request (pay params, balance, charge check). Success carries the server body.
 * Errors carry an id and message.
 */
public interface OnCommonSDKPayQueryCallback extends OnCommonCallbackJson {
}
