package org.cocos2dx.utils;

/*
 * Stand-in for the engine's PSNative helper: keeps the activity it is initialised with.
 */

import android.app.Activity;

public class PSNative {

    private static Activity mContext = null;

    public static void init(Activity context) {
        mContext = context;
    }
}
