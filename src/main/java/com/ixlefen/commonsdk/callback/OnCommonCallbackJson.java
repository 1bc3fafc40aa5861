/*
 * Callback that delivers a JSON object on success, or an error code and message.
 */
package com.ixlefen.commonsdk.callback;

import org.json.JSONObject;

public interface OnCommonCallbackJson {
    void onSuccess(JSONObject jsonObject);

    void onError(int errorId, String errorMsg);
}
