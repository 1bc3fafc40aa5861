/*
 * Resolves the channel SDK implementation class for the configured channel, and checks whether the
 * app's package is listed for Bugly. getChannelClass fills a static channel-to-class-name map from
 * the channel JSON on its first successful read. It then looks up the current channel and loads
 * that class by name, posting toasts on the UI thread when configuration is missing. isBugly scans
 * the "package" array of a separate JSON for the app's package name.
 */
package com.ixlefen.commonsdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiWraper {
    /**
     * Shared across calls; stays empty if the JSON could not be read, so the load is retried on
     * the next call.
     */
    private static HashMap<String, String> apiClassMap = new HashMap<String, String>();
    private static final String TAG = ApiWraper.class.getSimpleName();

    private ApiWraper() {

    }

    /**
     * Returns null when Class.forName fails, which includes the case where the channel has no
     * mapping.
     */
    public static Class getChannelClass(Activity activity) {
        Class cls = null;

        // Load the channel-to-class mapping only once
        if (apiClassMap.isEmpty()) {
            JSONObject json = ChannelSDKUtils.getChannelClassJson(activity);

            if (json != null) {
                // Each JSON key is taken as a channel name and its string value as the class name
                // to load for it.
                Iterator it = json.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String channelClassName = json.optString(key);
                    apiClassMap.put(key, channelClassName);
                }

            } else {
                L.e(TAG, "cannot found class info file.");
                // Toasts go through runOnUiThread, so this method may be called off the main
                // thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showLong(activity, "缺少资源文件，请检查");
                    }
                });
            }
        }

        String channel = ChannelSDKUtils.getChannel(activity);
        Log.e(TAG, "channel:" + channel);
        // An empty channel only shows a toast; the lookup below still runs and falls back to the
        // empty class name.
        if (TextUtils.isEmpty(channel)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showLong(activity, "请配置渠道，当前默认使用模拟渠道");
                }
            });
        }

        String className = apiClassMap.get(channel);
        if (TextUtils.isEmpty(className)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showLong(activity, "当前使用模拟渠道");
                }
            });
            // A missing mapping becomes "" so that forName receives a non-null name; the load then
            // fails in the catch below and cls stays null.
            className = "";
        }

        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return cls;

    }

    /**
     * Returns true only when the JSON exists and its "package" array holds a string equal to the
     * app's package name; a missing array or any read error ends in the catch and yields false.
     */
    public static boolean isBugly(Context context) {
        JSONObject json = ChannelSDKUtils.getChannelBuglyJson(context);
        boolean flag = false;
        if (json != null) {
            try {
                String packageName = context.getPackageName();
                JSONArray jsonArray = json.optJSONArray("package");
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (packageName.equals(jsonArray.getString(i))) {
                        flag = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            L.e(TAG, "cannot found ywbuglychannels  file.");
        }
        return flag;
    }
}
