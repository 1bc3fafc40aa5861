/*
 * Callback that delivers a name string on success, or an error code and message.
 */
package com.ixlefen.commonsdk.callback;

public interface OnRealNameCallback {
    void onSuccess(String name);

    void onError(int errorId, String errorMsg);
}
