/*
 * Stamps every outgoing request with the device id stored in Preferences.
 */
package com.rendarex.data.interceptor;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceIdInterceptor implements Interceptor {
    private Context context;

    public DeviceIdInterceptor(Context context) {
        this.context = context;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // Built on each request, so the value read is whatever is stored at that moment.
        Preferences preferences = new Preferences(context);

        // header() replaces any existing value of this header instead of adding a second one.
        requestBuilder.header("X-Ls-DeviceId", preferences.getDeviceId());

        return chain.proceed(requestBuilder.build());
    }
}
