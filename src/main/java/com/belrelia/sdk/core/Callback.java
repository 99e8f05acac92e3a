/*
 * Completion contract for asynchronous SDK operations; the result arrives as an untyped Object
 * that the caller must cast.
 */
package com.belrelia.sdk.core;

/**
 * Result of an asynchronous SDK operation: exactly one of the two methods is called.
 */
public interface Callback {

    void onSuccess(Object result);

    void onFailure(Exception exception);
}
