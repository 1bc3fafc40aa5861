/*
 * Passes each request down the OkHttp chain unchanged, turning any exception from later stages
 * into an IOException, and offers a helper that copies a response body by buffering it in full.
 */
package com.yw.game.sdk.http;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class CatInterceptor implements Interceptor {
    final ExecutorService executorService = Executors.newFixedThreadPool(2);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            // Wrapped as an IOException, a runtime failure reaches the async Callback's onFailure
            // instead of escaping unchecked.
            throw new IOException(e);
        }
    }

    public ResponseBody cloneResponseBody(Response response) {
        ResponseBody responseBodyCopy;
        try {
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            // Reads the whole body into the source's buffer; cloning that buffer leaves the
            // original body still readable.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer().clone();
            responseBodyCopy = new RealResponseBody(body.contentType().toString(), body.contentLength(), buffer);
        } catch (Exception e) {
            e.printStackTrace();
            // A null body or null content type also throws above, so the caller gets null.
            responseBodyCopy = null;
        }
        return responseBodyCopy;
    }



}
