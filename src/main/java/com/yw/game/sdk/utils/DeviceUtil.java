/*
 * Gathers device and app facts for the SDK: a device id, the version code and name, model, OS
 * release, maker, WebView user agent and the stored game package version. The id falls back to a
 * UUID kept in the yw_union_sdk_uuid preferences, the same file SPUtils writes. That UUID survives
 * restarts but not a clearing of app data.
 */
package com.yw.game.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.UUID;

public class DeviceUtil {
    /**
     * Equal to SPUtils.FILE_NAME, so keys written here and there share one preferences file.
     */
    private static final String SP_NAME = "yw_union_sdk_uuid";
    private static final String KEY_UUID = "uuid";

    private DeviceUtil() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    /**
     * 设备 id：ANDROID_ID，取不到时用 getNewDeviceId 生成并保存的 UUID
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null or empty, and only then is the stored UUID used.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return getNewDeviceId(context);
    }

    /**
     * 第一次调用时生成 UUID 保存在 yw_union_sdk_uuid 中，之后一直返回同一个
     */
    public static String getNewDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        // An empty stored value counts as absent, so a fresh UUID is made and kept.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so a call right after this one reads back the same id.
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    /**
     * Flag 0 asks for no extra package details. A missing package yields null, which both version
     * getters turn into a default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Gives 0 when the package info could not be read.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Gives "" when the package info could not be read.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * 游戏包版本，YWCommonSDK.login 保存，没有时返回 ""
     */
    public static String getGamePackageVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString("game_package_version", "");
    }
}
