/*
 * Callback contract with argument-free success and error notifications.
 */
package com.ixlefen.commonsdk.callback;

public interface OnCommonCallback {
    void onSuccess();

    void onError();
}
