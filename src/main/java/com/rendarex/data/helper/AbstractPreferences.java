/*
 * Gives subclasses a private SharedPreferences file named "RendaRexPreferences" followed by the
 * app's package name, opened from the stored Context on each getPreferences call.
 */
package com.rendarex.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbstractPreferences {

    private final Context context;

    public AbstractPreferences(Context context) {
        this.context = context;
    }

    protected SharedPreferences getPreferences() {
        return context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public String getPreferencesName() {
        return "RendaRexPreferences" + context.getPackageName();
    }
}
