/*
 * Sign-up completion: success carries no data, and failure carries the cause.
 */
package com.belrelia.sdk.core.events.axsid;

/**
 * Outcome of an identity sign-up; exactly one method is called.
 */
public interface OnUserCreateListener {
    void onCreate();

    void onCreateFailed(Exception exception);
}
