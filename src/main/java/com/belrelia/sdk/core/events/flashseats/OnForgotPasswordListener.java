/*
 * Success passes an untyped Object, and failure passes the Exception.
 */
package com.belrelia.sdk.core.events.flashseats;

/**
 * Outcome of a password reset request.
 */
public interface OnForgotPasswordListener {
    void onForgotPasswordSuccess(Object response);

    void onForgotPasswordFailure(Exception error);
}
