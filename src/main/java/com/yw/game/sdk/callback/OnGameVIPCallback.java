/*
 * Callback giving success data, or an error message plus integer code.
 */
package com.yw.game.sdk.callback;

public interface OnGameVIPCallback {
    void onSuccess(String data);

    void onFailure(String errorMsg, int errorCode);

}
