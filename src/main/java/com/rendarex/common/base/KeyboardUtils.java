/*
 * Shows or hides the soft keyboard for a given view through the input method service.
 */
package com.rendarex.common.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(final Context context, final View target) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);

        // A null view or a missing service makes this a silent no-op; the view's window token
        // picks which window loses the keyboard.
        if (target != null && imm != null) imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public static void showKeyboard(final Context context, final View input) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);

        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        if (input != null && imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
