package com.yw.game.sdk.http;

import org.json.JSONObject;

/**
 * Answer of one request: the server's JSON on success, the failure text when no usable answer came.
 */
public interface IYWReqCallback {
    void onReqSuccess(JSONObject resultJSONObject);

    void onReqFailed(String errorMsg);
}
