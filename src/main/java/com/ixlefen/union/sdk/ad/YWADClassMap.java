/*
 * Maps an ad channel name to the fully qualified name of the provider class that
 * YWAdvertisementProvider loads by reflection.
 */
package com.ixlefen.union.sdk.ad;

import java.util.HashMap;

public class YWADClassMap extends HashMap<String, String> {

    public YWADClassMap() {
        put("toutiao", "com.ixlefen.union.sdk.ad.toutiao.ToutiaoADProvider");
        put("gdt", "com.ixlefen.union.sdk.ad.gdt.GdtADProvider");
        put("kuaishou", "com.ixlefen.union.sdk.ad.ks.KShouADProvider");
    }
}
