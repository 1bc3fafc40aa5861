/*
 * Receives the identifier once an asynchronous lookup through IYWQimeiProvider finishes.
 */
package com.yw.game.sdk.qimei;

public interface IYWQimeiCallBack {
    public void onSuccess(String qimei);
}
