/*
 * Shows short or long toasts. showShortOnUiThread moves the work to the activity's main thread, so
 * callers on other threads can use it.
 */
package com.yw.game.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast 只能在主线程创建，除 showShortOnUiThread 外都由调用者保证在主线程调用
 */
public class ToastUtil {

    private ToastUtil() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    public static void show(Context context, String msg, int duration) {
        // Creating the toast off the main thread fails, as noted above.
        Toast.makeText(context, msg, duration).show();
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShortOnUiThread(final Activity activity, final String msg) {
        // runOnUiThread runs the toast at once when already on the main thread, and otherwise
        // queues it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShort(activity, msg);
            }
        });
    }
}
