/*
 * Reads the ad channel name from the "adInfo" assets JSON and compares it against three channel
 * constants. Each check calls getAdChannel anew rather than keeping a result.
 */
package com.ixlefen.union.sdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.yw.game.sdk.utils.Utils;

import org.json.JSONObject;

public class AdChannelUtil {

    public static final String GDT = "gdt";// 广点通
    public static final String K_SHOU = "KShou";// 快手
    public static final String TOUTIAO = "toutiao";// 今日头条

    /**
     * Returns null when the asset JSON is absent, and "" when the JSON has no "AdType" key.
     */
    public static String getAdChannel(Context context) {
        JSONObject jsonObject = Utils.getAssetsJson(context, "adInfo");
        if (jsonObject != null)
            return jsonObject.optString("AdType", "");
        return null;
    }

    public static boolean isToutiao(Context context) {
        String adType = getAdChannel(context);

        // TextUtils.equals is exact and case-sensitive, so "Toutiao" does not count as a match.
        return !TextUtils.isEmpty(adType) && TextUtils.equals(TOUTIAO, adType);
    }

    public static boolean isGdt(Context context) {
        String adType = getAdChannel(context);
        return !TextUtils.isEmpty(adType) && TextUtils.equals(GDT, adType);
    }

    public static boolean isKShou(Context context) {
        String adType = getAdChannel(context);
        return !TextUtils.isEmpty(adType) && TextUtils.equals(K_SHOU, adType);
    }
}
