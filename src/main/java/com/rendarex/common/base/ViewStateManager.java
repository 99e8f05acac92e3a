/*
 * Switches a screen between content, empty and loading states by changing the visibility of three
 * views so that one of them shows at a time. The content and empty views are required for every
 * state change. The loading view may be null except when the loading state itself is shown. A
 * missing required view causes a NullPointerException at the first state change, not at
 * construction.
 */
package com.rendarex.common.base;

import android.view.View;

import com.rendarex.common.mvp.StateView;
import com.rendarex.common.view.EmptyView;

public class ViewStateManager implements StateView {

    final View contentView;
    final View loadingView;
    final EmptyView emptyView;

    public ViewStateManager(View contentView, EmptyView emptyView,
                            View loadingView) {
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
    }

    /**
     * validateLoading is true only from showLoadingView, the one method that uses loadingView
     * without a null check.
     */
    private void validateViews(boolean validateLoading) {
        if (emptyView == null) {
            throw new NullPointerException("You need to pass an EmptyView");
        }

        if (contentView == null) {
            throw new NullPointerException("You need to pass a content view");
        }

        if (loadingView == null && validateLoading) {
            throw new NullPointerException("You need to pass a loading view");
        }
    }

    @Override
    public void showContentView() {
        validateViews(false);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // A null loading view is allowed in the content and empty states and is simply skipped.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView(int titleRes, boolean showButton, String emptyTitle, String emptyMessage) {
        validateViews(false);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        emptyView.showContent(titleRes, showButton, emptyTitle, emptyMessage);

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView() {
        validateViews(true);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

}
