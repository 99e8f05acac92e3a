/*
 * Login completion: success carries no data, and failure carries the cause.
 */
package com.belrelia.sdk.core.events.axsid;

/**
 * Outcome of an identity login; exactly one method is called.
 */
public interface OnUserLoginListener {
    void onLoginSuccess();

    void onLoginFailed(Exception exception);
}
