/*
 * Adds no state or behaviour of its own; the type limits ListPresenter.showPlaceholder to
 * placeholders.
 */
package com.rendarex.common.widget;

import android.view.View;

/**
 * What a ListPresenter shows in place of an empty or failed list: EmptyItem's icon, title, subtitle
 * and action button.
 */
public class PlaceholderItem extends EmptyItem {

    public PlaceholderItem(String title, String subtitle, int iconRes, View.OnClickListener actionListener) {
        // All four values go unchanged to EmptyItem.
        super(title, subtitle, iconRes, actionListener);
    }
}
