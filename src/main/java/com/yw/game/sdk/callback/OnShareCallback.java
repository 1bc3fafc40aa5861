/*
 * Share result callback; failure passes its error code as a String.
 */
package com.yw.game.sdk.callback;

public interface OnShareCallback {

    void success(String msg);

    void fail(String errorCode);
}
