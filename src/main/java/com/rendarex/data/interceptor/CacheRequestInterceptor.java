/*
 * Makes OkHttp answer requests from its cache when the device has no network.
 */
package com.rendarex.data.interceptor;

import android.content.Context;

import com.rendarex.data.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheRequestInterceptor implements Interceptor {

    private Context context;

    public CacheRequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (NetworkUtil.isNetworkUnavailable(context)) {
            // 60 * 60 * 24 * 7 = 604800 seconds, so cached responses up to a week past expiry are
            // accepted.
            int maxStaleSeconds = 60 * 60 * 24 * 7; // 1 week
            // only-if-cached stops any network attempt. With no usable cached copy, OkHttp returns
            // a 504 response instead of calling the server.
            requestBuilder.header("Cache-Control", "only-if-cached, max-stale=" + maxStaleSeconds);
        }

        return chain.proceed(requestBuilder.build());
    }
}
