/*
 * Checked exception for a failed request that carries an integer error code beside its message;
 * the code is fixed at construction and getErrorCode returns it unchanged.
 */
package com.belrelia.sdk.core.exceptions;

/**
 * A failed request, with the HTTP status or service error code that caused it.
 */
public class NetworkException extends Exception {

    private final int errorCode;

    public NetworkException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
