package com.belrelia.sdk.ui.activities.mvp;

/**
 * A screen a presenter drives.
 */
public interface MvpView {
}
