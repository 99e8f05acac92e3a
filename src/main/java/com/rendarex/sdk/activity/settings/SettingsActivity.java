/*
 * Puts SettingsFragment straight into android.R.id.content through the framework fragment manager,
 * with no layout of its own.
 */
package com.rendarex.sdk.activity.settings;

import android.os.Bundle;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.sdk.fragment.settings.SettingsFragment;

/**
 * Hosts SettingsFragment, a framework PreferenceFragment, in the window's content; opened from the
 * wallet hub's settings tile.
 */
public class SettingsActivity extends CliveAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The framework manager matches this fragment type, and the 'settings' tag allows a
            // later lookup; recreation restores the fragment without this block.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment(), "settings")
                    .commit();
        }
    }
}
