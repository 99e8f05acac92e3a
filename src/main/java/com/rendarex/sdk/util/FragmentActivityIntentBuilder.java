/*
 * Builds an Intent that starts FragmentActivity and names the fragment class it should show. The
 * constructor records the fragment's class name, setTitle and the put methods add extras and
 * return the builder for chaining, and build adds the name and tag extras.
 */
package com.rendarex.sdk.util;

import android.content.Context;
import android.content.Intent;

import com.rendarex.sdk.activity.FragmentActivity;

public class FragmentActivityIntentBuilder {
    private Intent intent;
    private String fragmentTag;
    private String fragmentName;

    public FragmentActivityIntentBuilder(Context context, Class<?> fragment) {
        this(context, FragmentActivity.class, fragment);
    }

    private FragmentActivityIntentBuilder(Context context, Class<?> cls, Class<?> fragment) {
        intent = new Intent(context, cls);
        fragmentName = fragment.getName();
    }

    /**
     * The same Intent object comes back from every build, so setters called later also change
     * intents already returned. The tag falls back to the fragment's class name when fragmentTag
     * is null.
     */
    public Intent build() {
        intent.putExtra("sfaFragmentName", fragmentName);
        intent.putExtra("sfaFragmentTag", fragmentTag == null ? fragmentName : fragmentTag);
        return intent;
    }

    public FragmentActivityIntentBuilder setTitle(String title) {
        intent.putExtra("sfaActivityTitle", title);
        return this;
    }

    public FragmentActivityIntentBuilder putStringExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public FragmentActivityIntentBuilder putBooleanExtra(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }
}
