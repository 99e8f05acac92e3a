/*
 * View contract for switching among empty, loading and content states.
 */
package com.rendarex.common.mvp;

public interface StateView extends MvpView2 {
    void showEmptyView(int img, boolean showButton, String title, String retryButtonText);
    void showLoadingView();
    void showContentView();
}
