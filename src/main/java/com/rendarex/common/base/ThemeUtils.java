/*
 * Keeps the selected theme in one static field shared by the whole process. loadThemeStyle fills
 * it from preferences, changeTheme overwrites it, and getThemeResId turns it into a style
 * resource. The two attribute helpers read resolved values from a context's current theme, and
 * DialogUtils uses the alert dialog value to theme its builders.
 */
package com.rendarex.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import com.rendarex.common.R;
import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.helper.Preferences;

public class ThemeUtils {

    private static int themeStyleId;

    public static int getThemeResId() {
        // 1 and 2 select explicit variants; 0 and any other value fall back to the dark action bar
        // variant.
        switch (themeStyleId) {
            case 1:
                return R.style.RendaRexAppTheme_Variant_Dark;
            case 2:
                return R.style.RendaRexAppTheme_Variant_Light;
            default:
                return R.style.RendaRexAppTheme_Variant_DarkActionBar;
        }
    }

    public static int getAlertDialogThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.alertDialogTheme, typedValue, true);
        // Returns the resolved attribute's data, which callers pass on as a theme for a
        // ContextThemeWrapper.
        return typedValue.data;
    }

    public static int getThemeAttrValue(Context context, int attrResId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attrResId, typedValue, true);
        return typedValue.data;
    }

    public static void changeTheme(final CliveAppCompatActivity activity, int themeResId) {
        // Only the in-memory value changes; nothing is written to preferences here, so a later
        // loadThemeStyle call brings back the saved id.
        themeStyleId = themeResId;
        // Recreation runs on the main thread after 400 ms, and the post-change flag is set on the
        // activity right after recreate() is requested.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.recreate();
                activity.setPostThemeChange(true);
            }
        }, 400);
    }

    public static void loadThemeStyle(Context context) {
        Preferences preferences = new Preferences(context);
        themeStyleId = preferences.getStyleId();
    }
}
