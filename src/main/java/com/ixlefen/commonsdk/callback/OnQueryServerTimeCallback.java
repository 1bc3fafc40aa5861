package com.ixlefen.commonsdk.callback;

/**
 * Success carries the server time in seconds, as text. Errors carry an id and message.
 */
public interface OnQueryServerTimeCallback {
    void onSuccess(String timestamp);

    void onError(int errorId, String errorMsg);
}
