/*
 * Logs through android.util.Log; init reads the debug switch from the manifest.
 */
package com.yw.game.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK 日志，debug 日志只在 manifest 的 yw_debug_mode 打开时输出，error 日志总是输出
 */
public class L {
    /**
     * Debug output stays on until init runs. It then follows the manifest flag, which is false
     * when the flag is absent.
     */
    private static boolean isDebug = true;

    private L() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    public static void init(Context context) {
        isDebug = Utils.getMetaBoolean(context, "yw_debug_mode");
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
