package com.alriza.core.activity.main.model;

import android.support.annotation.DrawableRes;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One tab of the launcher: its title and icon, the scheme fragment (the deep-link path, such as
 * "events") that names its screen, whether it is the tab shown first, and its id, which stays with
 * the tab whatever its place in the tab bar.
 */
@Getter
@AllArgsConstructor
public class MainTab {

    private final String title;

    @DrawableRes
    private final int icon;

    private final String schemeFragment;

    /**
     * When no tab is the default one, the first tab is shown.
     */
    private final boolean isDefault;

    private final int id;
}
