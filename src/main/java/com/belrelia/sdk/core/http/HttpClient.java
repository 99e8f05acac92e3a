/*
 * Contract for asynchronous JSON requests against one host, with two overloads per HTTP verb, one
 * of which also takes request headers as a map. Every call carries the secure flag and a
 * reflective Type, and the result arrives only through the HttpClientCallback, since every method
 * returns void.
 */
package com.belrelia.sdk.core.http;

import com.belrelia.sdk.core.events.HttpClientCallback;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Asynchronous JSON client for one host. The path is resolved against the host, the query
 * parameters are appended to the URL, the body is sent as given and the reply is parsed into the
 * given type before the callback is called.
 */
public interface HttpClient {

    void delete(String path, Map<String, Object> queryParameters, String postData, boolean secure, Type type, HttpClientCallback callback);

    void delete(String path, Map<String, Object> queryParameters, Map<String, Object> headers, String postData, boolean secure, Type type, HttpClientCallback callback);

    /**
     * get has no body parameter, so everything it sends besides the headers travels in the query
     * parameters.
     */
    void get(String path, Map<String, Object> queryParameters, Map<String, Object> headers, boolean secure, Type type, HttpClientCallback callback);

    void get(String path, Map<String, Object> queryParameters, boolean secure, Type type, HttpClientCallback callback);

    void post(String path, Map<String, Object> queryParameters, String postData, boolean secure, Type type, HttpClientCallback callback);

    void post(String path, Map<String, Object> queryParameters, Map<String, Object> headers, String postData, boolean secure, Type type, HttpClientCallback callback);

    void put(String path, Map<String, Object> queryParameters, String postData, boolean secure, Type type, HttpClientCallback callback);

    void put(String path, Map<String, Object> queryParameters, Map<String, Object> headers, String postData, boolean secure, Type type, HttpClientCallback callback);
}
