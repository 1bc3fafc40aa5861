package org.cocos2dx.utils;

/*
 * Stand-in for the engine's PSNetwork helper: keeps the context and its connectivity service.
 */

import android.content.Context;
import android.net.ConnectivityManager;

public class PSNetwork {

    private static Context mContext = null;
    private static ConnectivityManager mConnManager = null;

    public static void init(Context context) {
        mContext = context;
        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
