package com.yw.game.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resource ids by name, looked up in the package of the given context. Each getter returns 0
 * when the name is missing.
 */
public class YWResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdForId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutResId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleForId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * Returns null when no drawable of that name exists.
     */
    public static Drawable getDrawableRes(Context context, String name) {
        int resId = getIdentifier(context, name, "drawable");
        if (resId == 0) {
            return null;
        }
        return context.getResources().getDrawable(resId);
    }
}
