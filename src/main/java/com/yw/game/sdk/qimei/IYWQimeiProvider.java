/*
 * Contract for a run-time loaded identifier provider with two synchronous values and one
 * callback-based lookup.
 */
package com.yw.game.sdk.qimei;

import android.content.Context;

public interface IYWQimeiProvider {
    public void initQImei(Context context, String subChannel);
    public String getQ16();
    public String getQ36();
    public void getQImeiDispatch(IYWQimeiCallBack callBack);
}
