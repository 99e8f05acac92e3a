/*
 * Static checks for email, password and phone strings, plus a private helper that switches an
 * EditText between error and normal looks. The password check needs more than 6 characters, so 7
 * is the minimum.
 */
package com.belrelia.sdk.ui.utilities;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

import com.belrelia.sdk.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form validator
 */
public class FormValidator {

    /**
     * Is valid email
     *
     * @param email email
     * @return true if valid, false if invalid
     */
    public static boolean isValidEmail(String email) {
        String EMAIL_PATTERN =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        // Unlike the phone and password checks, no null test comes before the match.
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Is valid password
     *
     * @param password password
     * @return true if valid, false if invalid
     */
    public static boolean isValidPassword(String password) {
        // Simple length check
        return password != null && password.length() > 6;
    }

    /**
     * Is valid phone
     *
     * @param phone phone
     * @return true if valid, false if invalid
     */
    public static boolean isValidPhone(String phone) {
        Matcher matcher;
        final String USERNAME_PATTERN = "[0-9]+";

        Pattern pattern = Pattern.compile(USERNAME_PATTERN);
        // A null phone is rejected before matching.
        if (phone == null) {
            return false;
        }
        // The digits-only pattern plus the length test accepts "0123456789" (10 digits), but
        // rejects "123456789" (9) and "012-345-6789" (dashes).
        matcher = pattern.matcher(phone);

        // Simple length check (10...) country prefixes & separators...
        return phone.length() > 9 && matcher.matches();
    }

    /**
     * With showError, the error text is set only when resourceId is non-null, while the background
     * and tint change regardless. The other branch clears the error and restores the normal look.
     */
    private void setEditTextErrorState(Resources resources, EditText editText, Integer resourceId, boolean showError) {
        if (showError) {
            if (resourceId != null) {
                editText.setError(resources.getString(resourceId));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                editText.setBackground(DrawableUtils.getDrawable(resources, R.drawable.rect_text_edit_error));
            }

            // Only the leading (left) drawable is tinted, and the call below clears the top, right
            // and bottom ones. A null left drawable stays null, while a non-null one must be a
            // BitmapDrawable because tinting clones it through that cast.
            Drawable[] drawables = editText.getCompoundDrawables();
            if (drawables.length > 0) {
                Drawable drawable = DrawableUtils.getTintedDrawable(resources,
                        drawables[0],
                        R.color.axsSdkErrorColor);

                editText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else {
            editText.setError(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                editText.setBackground(DrawableUtils.getDrawable(resources, R.drawable.rect_text_edit));
            }

            Drawable[] drawables = editText.getCompoundDrawables();
            if (drawables.length > 0) {
                Drawable drawable = DrawableUtils.getTintedDrawable(resources,
                        drawables[0],
                        R.color.axsSdkTertiaryColor);

                editText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

}
