/*
 * Callback that receives a new integer index.
 */
package com.rendarex.sdk.util;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
