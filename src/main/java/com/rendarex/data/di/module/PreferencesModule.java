/*
 * Builds a fresh Preferences and a fresh SeatSelectionPreferences from the given Context each time
 * one of its provider methods is called.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.Provides;

public class PreferencesModule {

    @Provides
    Preferences providePreferences(Context context) {
        return new Preferences(context);
    }

    @Provides
    SeatSelectionPreferences provideSeatPreferences(Context context) {
        return new SeatSelectionPreferences(context);
    }


}
