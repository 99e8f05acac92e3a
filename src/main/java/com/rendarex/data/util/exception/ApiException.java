/*
 * Unchecked, so it can pass through Rx chains without throws clauses. getMessage gives the text
 * for the user and getCause the underlying error.
 */
package com.rendarex.data.util.exception;

/**
 * A failed API call, carrying a message fit to show the user. The original error (for example a
 * retrofit2.HttpException, whose error body can still be read) is the cause.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
