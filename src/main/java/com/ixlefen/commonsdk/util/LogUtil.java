/*
 * Writes SDK error messages to the Android error log under one fixed tag, with no instances
 * allowed.
 */
package com.ixlefen.commonsdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "YWCommonSDK";

    private LogUtil() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
