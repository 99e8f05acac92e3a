/*
 * Forwards each scroll position change to an optional listener after ScrollView has handled it, so
 * outside code can react to scrolling.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.rendarex.sdk.view.callback.OnScrollChanged;

/**
 * {@link ScrollView} Wrapper class which notifies its callback about scroll change.
 */
public class NotifyScrollView extends ScrollView {
    private OnScrollChanged callback;

    public NotifyScrollView(Context context) {
        super(context);
    }

    public NotifyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // No listener is set until setCallback, and passing null there stops the notifications.
        // The arguments are new x, new y, old x and old y.
        if (callback != null) {
            callback.scrollChanged(l, t, oldl, oldt);
        }
    }

    public void setCallback(OnScrollChanged callback) {
        this.callback = callback;
    }
}
