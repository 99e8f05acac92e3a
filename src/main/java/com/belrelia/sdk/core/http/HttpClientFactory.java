/*
 * Static factory that turns a host string into an HttpClient, so callers only ever see the
 * interface.
 */
package com.belrelia.sdk.core.http;

/**
 * Makes the HTTP client for a host. It lives in this package because the client class is
 * package-private.
 */
public final class HttpClientFactory {

    /**
     * No instances are made; only the static create is used.
     */
    private HttpClientFactory() {
    }

    /**
     * Every call gives a new client bound to the host, e.g. the string from HttpUtils.getHost.
     */
    public static HttpClient create(String host) {
        return new DefaultHttpClient(host);
    }
}
