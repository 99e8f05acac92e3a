/*
 * Callback with no arguments, signalling that something has completed.
 */
package com.rendarex.sdk.view.listener;

public interface Callback2 {

    void onComplete();
}
