package com.ixlefen.commonsdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks resources up by name in the package of the given context, so SDK code needs no generated
 * R class.
 */
public class YWResource {

    private static YWResource instance;

    private Context mContext;

    private YWResource(Context context) {
        this.mContext = context;
    }

    /**
     * The instance is bound to the context it was asked for; a call with another context makes a
     * new one, so views are always inflated with the caller's context.
     */
    public static synchronized YWResource getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            instance = new YWResource(context);
        }
        return instance;
    }

    /**
     * Returns 0 when no resource of that name and type exists.
     */
    private int getIdentifier(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public int getStyleForId(String name) {
        return getIdentifier(name, "style");
    }

    public int getLayoutForId(String name) {
        return getIdentifier(name, "layout");
    }

    /**
     * Inflates the layout without a parent.
     */
    public View getLayoutForId(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public int getIdForId(String name) {
        return getIdentifier(name, "id");
    }
}
