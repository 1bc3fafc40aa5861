/*
 * Returns the screen width and height in pixels from the context's current display metrics, so the
 * values follow the current orientation.
 */
package com.yw.game.sdk.utils;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
