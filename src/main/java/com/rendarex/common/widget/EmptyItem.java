/*
 * Fills ErrorStateBinding with a title and subtitle, plus an icon and an action button that are
 * each hidden when not supplied.
 */
package com.rendarex.common.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.a.a.d;
import com.rendarex.common.databinding.ErrorStateBinding;

public class EmptyItem extends d<ErrorStateBinding> {

    private String title;
    private String subtitle;
    private @DrawableRes int iconRes;
    private View.OnClickListener actionListener;

    public EmptyItem(String title, String subtitle, int iconRes, View.OnClickListener actionListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.actionListener = actionListener;
    }

    @Override
    public void a(ErrorStateBinding binding, int position) {
        binding.titleText.setText(title);
        binding.subtitleText.setText(subtitle);

        // An icon resource of 0 or less means no icon: no image is set and the view is hidden.
        if (iconRes > 0)
            binding.icon.setImageResource(iconRes);
        binding.icon.setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);

        // A null listener leaves the button's previous listener in place but hides the button, so
        // no stale action is shown.
        if (actionListener != null)
            binding.reloadButton.setOnClickListener(actionListener);

        binding.reloadButton.setVisibility(actionListener != null ? View.VISIBLE : View.GONE);
    }

    @Override
    @LayoutRes
    public int d() {
        return com.rendarex.common.ResourceIds.ResLayout.item_empty;
    }
}
