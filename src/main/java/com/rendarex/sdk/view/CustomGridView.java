/*
 * Filters touch dispatch. While the flag is off, every move event is consumed before GridView sees
 * it, while down, up and cancel still pass through.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView whose scrolling can be switched off. While off, drag gestures are swallowed so the grid
 * stays where it is; taps still reach the cells.
 */
public class CustomGridView extends GridView {

    /**
     * Scrolling stays on until setScrollingEnabled(false) is called.
     */
    private boolean scrollingEnabled = true;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true claims the move as handled, so GridView never gets a move to scroll with.
        // A press that is held still and released still counts as a tap.
        if (!scrollingEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
