/*
 * Stores and reads single SDK values in the yw_union_sdk_uuid preferences file. Each call picks
 * the typed SharedPreferences method from the runtime type of the value being put or the default
 * being read.
 */
package com.yw.game.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences，值的类型由 put 的值或 get 的默认值决定
 */
public class SPUtils {
    /**
     * This is the same file DeviceUtil uses, so writing the keys uuid or game_package_version here
     * would replace its values.
     */
    private static final String FILE_NAME = "yw_union_sdk_uuid";

    private SPUtils() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Double included, is stored as its string form, and null is stored as
            // "null"; reading it back needs a String default.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously, so a get right after this call sees the new value.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // In this branch the default must be a String or null, or the cast throws
        // ClassCastException. A key stored as one type also throws when it is read with a default
        // of another type.
        return sp.getString(key, (String) defaultValue);
    }
}
