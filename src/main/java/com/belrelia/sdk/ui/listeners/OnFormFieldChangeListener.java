/*
 * Callback carrying only a validity flag, not which field changed.
 */
package com.belrelia.sdk.ui.listeners;

/**
 * Told whenever a form field changes, with whether the whole form is now valid.
 */
public interface OnFormFieldChangeListener {
    void onFieldChange(boolean isValid);
}
