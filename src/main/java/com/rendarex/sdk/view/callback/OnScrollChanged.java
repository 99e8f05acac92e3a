package com.rendarex.sdk.view.callback;

/**
 * Told of every scroll position change of a NotifyScrollView, after the view has updated.
 */
public interface OnScrollChanged {

    /**
     * l and t are the new horizontal and vertical scroll origins, oldl and oldt the previous ones.
     */
    void scrollChanged(int l, int t, int oldl, int oldt);
}
