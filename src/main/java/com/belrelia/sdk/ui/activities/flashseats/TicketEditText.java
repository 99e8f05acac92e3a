/*
 * EditText subclass that passes every key event reaching onKeyPreIme to an optional KeyImeChange
 * listener. It always returns false, so the input method and the view still handle each event as
 * usual.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports key events to a listener before the input method handles them.
 */
public class TicketEditText extends EditText {

    public interface KeyImeChange {
        public void onKeyIme(int keyCode, KeyEvent event);
    }

    /**
     * Stays null until setKeyImeChangeListener is called; while null, events pass through without
     * being reported.
     */
    private KeyImeChange keyImeChangeListener;

    public TicketEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        // Returning false leaves the event unconsumed, so reporting it never changes how the input
        // method handles the key.
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }
}
