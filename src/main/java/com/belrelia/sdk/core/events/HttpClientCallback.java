/*
 * Result of a single HttpClient request: success gets the body as an untyped Object to cast, and
 * failure gets a NetworkException rather than a general Exception.
 */
package com.belrelia.sdk.core.events;

import com.belrelia.sdk.core.exceptions.NetworkException;

/**
 * Outcome of one HttpClient request, delivered on the main thread: the parsed body, or the HTTP
 * failure.
 */
public interface HttpClientCallback {

    void onSuccess(Object response);

    void onFailure(NetworkException exception);
}
