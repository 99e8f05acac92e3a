/*
 * Tells the server which language the device uses on every request.
 */
package com.rendarex.data.interceptor;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LanguageHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // Sends only the language code, such as "en" without a region. It is read on each call, so
        // a locale change applies to the next request.
        requestBuilder.header("Accept-Language", Locale.getDefault().getLanguage());

        return chain.proceed(requestBuilder.build());
    }
}
