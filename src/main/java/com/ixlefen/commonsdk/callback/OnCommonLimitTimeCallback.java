package com.ixlefen.commonsdk.callback;

/**
 * Result of an anti-addiction request. Success carries the server body ("type" and "msg"). Errors
 * carry an id and message.
 */
public interface OnCommonLimitTimeCallback extends OnCommonCallbackJson {
}
