/*
 * Holds SDK helpers: manifest meta-data lookups, reading assets JSON and raw resources as UTF-8
 * text, and a clock corrected by server time. setServerTime stores an offset that
 * getCurrentTimestamp adds to the local clock, so timestamps follow the server once its time is
 * known. Emulator detection is handed on to EmulatorUtil.
 */
package com.yw.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * 服务器时间与本地时间之差（毫秒），setServerTime 之前为 0
     */
    private static long serverTimeOffset = 0;

    private Utils() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    private static Bundle getMetaData(Context context) {
        try {
            // Without GET_META_DATA, metaData stays null; it is also null when the manifest
            // declares no meta-data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * manifest <application> 下的 meta-data，没有时返回 ""
     */
    public static String getMetaString(Context context, String name) {
        Bundle metaData = getMetaData(context);
        if (metaData != null && metaData.get(name) != null) {
            // String.valueOf lets numeric or boolean meta-data be read as text, e.g. an integer
            // 123 becomes "123".
            return String.valueOf(metaData.get(name));
        }
        return "";
    }

    /**
     * manifest <application> 下的 meta-data，没有时返回 false
     */
    public static boolean getMetaBoolean(Context context, String name) {
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            // Bundle.getBoolean gives the false default when the stored value is not a boolean.
            return metaData.getBoolean(name, false);
        }
        return false;
    }

    /**
     * 读取 assets 下的 json 文件，文件不存在或不是 json 时返回 null
     */
    public static JSONObject getAssetsJson(Context context, String name) {
        try {
            InputStream inputStream = context.getAssets().open(name);
            // readString closes the stream before the JSON is parsed, so a parse error leaves
            // nothing open.
            return new JSONObject(readString(inputStream));
        } catch (IOException | JSONException e) {
            L.e(TAG, "getAssetsJson() " + name + ": " + e.toString());
        }
        return null;
    }

    /**
     * 按名字读取 res/raw 下的文本，资源不存在时返回 ""
     */
    public static String getRawString(Context context, String name) {
        // Lookup by name gives 0 when no raw resource has that name, and that case is answered
        // before any open is tried.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return "";
        }
        try {
            return readString(context.getResources().openRawResource(id));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String readString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters whole, even when one is
            // split across two 4096-byte reads.
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed even when reading fails, and callers rely on this to release
            // assets and raw resources.
            inputStream.close();
        }
    }

    /**
     * 当前时间戳（秒），按服务器时间校正
     */
    public static long getCurrentTimestamp() {
        // For example, with an offset of 2,500 ms and a local clock of 10,000 ms, this gives
        // 12,500 / 1000 = 12 seconds; integer division drops the leftover milliseconds.
        return (System.currentTimeMillis() + serverTimeOffset) / 1000;
    }

    /**
     * @param serverTime 服务器时间（毫秒）
     */
    public static void setServerTime(long serverTime) {
        // The offset is server time minus local time at this moment, e.g. server 12,500 and local
        // 10,000 give 2,500. A later call replaces it.
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    public static boolean isEmulator(Context context) {
        return EmulatorUtil.isEmulator(context);
    }
}
