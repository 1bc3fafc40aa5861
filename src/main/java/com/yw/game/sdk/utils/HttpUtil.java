/*
 * Turns a parameter map into either a URL-encoded form body for OkHttp or a JSON string.
 */
package com.yw.game.sdk.utils;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;

public class HttpUtil {

    private HttpUtil() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    /**
     * 表单请求体，每个参数的键和值按 String.valueOf 转成文本
     */
    public static FormBody buildFormBody(Map params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Object entry : params.entrySet()) {
            Map.Entry param = (Map.Entry) entry;
            // A null key or value becomes the text "null", since String.valueOf is used for both.
            builder.add(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        return builder.build();
    }

    public static String map2Json(Map params) {
        // The JSON is built from the map's entries as they are.
        return new JSONObject(params).toString();
    }
}
