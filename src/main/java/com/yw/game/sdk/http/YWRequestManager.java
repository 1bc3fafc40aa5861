/*
 * Sends asynchronous GET, form POST and JSON POST requests through one shared OkHttpClient and
 * hands each outcome to an IYWReqCallback as a parsed JSONObject or an error string. Every request
 * first passes an interceptor that attaches an encrypted systemInfo header of device and app
 * details plus Accept, Content-Type and User-Agent headers, then CatInterceptor. Headers given to
 * addHeader collect in one shared map that the next request of any kind copies and then clears, so
 * they must be added right before the request meant to carry them. The request builders and
 * addHeader synchronize on the instance, so copying and clearing the map cannot interleave with
 * another thread's addHeader.
 */
package com.yw.game.sdk.http;

import com.yw.game.sdk.YwConfig;
import com.yw.game.sdk.utils.DesUtils;
import com.yw.game.sdk.utils.DeviceUtil;
import com.yw.game.sdk.utils.HttpUtil;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.ScreenUtils;
import com.yw.game.sdk.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YWRequestManager {


    private static final String TAG = YWRequestManager.class.getSimpleName();


    private static final String BASE_URL = "";

    /**
     * One client for all calls, so they share its dispatcher and the ten-second connect, read and
     * write timeouts; cancelAll relies on that shared dispatcher.
     */
    private OkHttpClient mOkHttpClient;

    private static volatile YWRequestManager mInstance;

    /**
     * Null when no extra headers are pending; created lazily by addHeader and set back to null
     * once a request has taken them.
     */
    private Map<String, String> headerMap;


    private YWRequestManager() {
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        // Rebuilt for every request on OkHttp's worker thread, so time and device
                        // values are current at send time; if a put throws, the remaining fields
                        // are skipped but the partial object is still encrypted and sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("IMEI",DeviceUtil.getNewDeviceId(YwConfig.getInstance().getContext()));
                            jsonObject.put("versionCode",DeviceUtil.getVersionCode(YwConfig.getInstance().getContext()));
                            jsonObject.put("versionName",DeviceUtil.getVersionName(YwConfig.getInstance().getContext()));
                            jsonObject.put("screenHeight", ScreenUtils.getScreenHeight(YwConfig.getInstance().getContext()));
                            jsonObject.put("screenWidth",ScreenUtils.getScreenWidth(YwConfig.getInstance().getContext()));
                            jsonObject.put("sdkVersionCode",YwConfig.getInstance().getSdkVersion());
                            jsonObject.put("systemName", DeviceUtil.getDeviceModel());
                            jsonObject.put("systemVersion",DeviceUtil.getOSVersion());
                            jsonObject.put("time", Utils.getCurrentTimestamp());
                            jsonObject.put("deviceName",DeviceUtil.getDeviceName());
                            jsonObject.put("deviceId",DeviceUtil.getDeviceId(YwConfig.getInstance().getContext()));
                            jsonObject.put("isEmulator",Utils.isEmulator(YwConfig.getInstance().getContext()));
                            jsonObject.put("gamePackageVersion",DeviceUtil.getGamePackageVersion(YwConfig.getInstance().getContext()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // 设置请求头
                        Request request = chain.request().newBuilder()
                                .addHeader("Content-Type","application/x-www-form-urlencoded; charset=UTF-8")
                                .addHeader("Accept","application/json")
                                .addHeader("systemInfo",DesUtils.encryptMode(jsonObject.toString(),YwConfig.getInstance().getDesKey()))
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", DeviceUtil.getUserAgent(YwConfig.getInstance().getContext()))
                                .build();
                        // Any earlier User-Agent is removed before the SDK's value is added, so
                        // only one goes out, and OkHttp's bridge does not replace a User-Agent
                        // already present.
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new CatInterceptor())
                .build();
    }

    public static YWRequestManager getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to threads that skip the lock.
        if (mInstance == null) {
            synchronized (YWRequestManager.class) {
                if (mInstance == null) {
                    mInstance = new YWRequestManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 异步GET
     */
    public void doGet(String url, IYWReqCallback reqCallback) {
        requestGetByAsyn(url, reqCallback);
    }

    /**
     * 异步Post
     */
    public void doPost(String url, Map params, IYWReqCallback reqCallback) {
        requestPostByAsyn(url, params, reqCallback);
    }

    /**
     * 异步Post -- Json
     */
    public void doPostJson(String url, HashMap params, IYWReqCallback reqCallback) {
        requestPostJsonByAsync(url, params, reqCallback);
    }

    private synchronized void requestGetByAsyn(String url, final IYWReqCallback reqCallback) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        //add headers
        if (headerMap != null && headerMap.size() > 0) {
            // Headers from addHeader are copied here, and call then empties the map, so they apply
            // to this one request only.
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builder.build();

        L.d(TAG, "======Call URL======:" + url);


        call(request, reqCallback);
    }

    private synchronized void requestPostByAsyn(String url, Map params, final IYWReqCallback reqCallback) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(HttpUtil.buildFormBody(params));

        //add headers
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builder.build();

        L.d(TAG, "======Call URL======:" + url);
        // params must be non-null, because toString is called on it for logging.
        L.d(TAG, "======Call DATA======:" + params.toString());

        call(request, reqCallback);
    }

    private synchronized void requestPostJsonByAsync(String url, HashMap params, final IYWReqCallback reqCallback) {

        // The body is the JSON string from HttpUtil.map2Json, sent as UTF-8 application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), HttpUtil.map2Json(params));

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        //add headers
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builder.build();

        L.d(TAG, "======Call URL======:" + url);
        L.d(TAG, "======Call DATA======:" + params.toString());

        call(request, reqCallback);
    }

    private synchronized void clearHeaderMap(){
        if(headerMap != null){
            headerMap = null;
        }
    }
    /**
     * 处理请求
     */
    private void call(Request request, final IYWReqCallback reqCallback) {
        //header已加入请求，发出前清除
        clearHeaderMap();
        // enqueue returns at once; both callbacks below run on OkHttp's background thread, not the
        // Android main thread, so callers must switch threads before touching views.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(TAG, "url:" + call.request().url() + " --- " + e.toString());
                // The message is the exception text, for example a timeout after ten seconds or a
                // cancellation from cancelAll.
                reqCallback.onReqFailed(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = "response body is null";
                if(response.body() != null){
                    // string() reads the body once and closes it, so result is the only copy of
                    // the content.
                    result = response.body().string();
                }

                L.d(TAG, "response success:" + response.request().url() + result);

                // isSuccessful means a 2xx code; a 2xx body that is not a JSON object, including
                // the "response body is null" placeholder, is reported as "JSONException".
                if (response.isSuccessful()) {
                    L.d(TAG, response.request().url() + " response success:" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        reqCallback.onReqSuccess(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reqCallback.onReqFailed("JSONException");
                    }
                } else {
                    L.e(TAG, response.request().url() + " reponse failed:" + result);
                    // Non-2xx responses pass the raw body text, not the status code.
                    reqCallback.onReqFailed(result);
                }
            }
        });
    }

    /**
     * 增加headers
     */
    public synchronized void addHeader(String headerName, String headerValue) {
        // The map is keyed by name, so adding the same header twice keeps only the last value; all
        // pending headers go to whichever request is built next.
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put(headerName, headerValue);
    }

    public void cancelAll() {
        // Cancelled calls end in onFailure with an IOException, so their callers still receive
        // onReqFailed.
        mOkHttpClient.dispatcher().cancelAll();
        // Also discards headers that were waiting for a request that will no longer be sent.
        clearHeaderMap();
    }
}
