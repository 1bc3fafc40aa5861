/*
 * Eagerly created singleton holding a Context plus two fixed strings, a DES key and an SDK
 * version. The context stays null until setContext runs. setContext returns the same instance so
 * calls can be chained off getInstance().
 */
package com.yw.game.sdk;

import android.content.Context;

/**
 * sdk 配置文件
 */
public class YwConfig {
    private Context mContext;
    private final String mDesKey = "YOUR_DES_KEY";
    private final String mSDKVersion = "20211215";

    private static YwConfig mYwConfig = new YwConfig();

    private YwConfig(){

    }

    public static YwConfig getInstance(){
        return mYwConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public YwConfig setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public String getDesKey() {
        return mDesKey;
    }

    public String getSdkVersion() {
        return mSDKVersion;
    }
}
