// Stand-in for OkLog (com.github.simonpercic.oklog3), which no registry serves: an OkHttp 3 interceptor that
// logs each call to logcat (method, URL, status, time and the response body).
package com.github.simonpercic.oklog3;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkLogInterceptor implements Interceptor {
    private static final String TAG = "OkLog";
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public OkLogInterceptor build() {
            return new OkLogInterceptor();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- FAILED " + request.url() + ": " + e);
            throw e;
        }
        long ms = (System.nanoTime() - start) / 1_000_000;
        // This stub writes the status, elapsed time and up to 64 KiB of the body straight to
        // logcat, unlike OkLog, which logs a link to its web viewer.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)\n" + response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}
