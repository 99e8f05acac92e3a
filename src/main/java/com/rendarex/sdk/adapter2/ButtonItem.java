/*
 * Binds a Button model onto a button card. The title is always set. The image and its card
 * container are shown only with an image URL, the icon only with an icon URL, and the subtitle
 * only when it is non-empty. A tap opens the button's URL as a web link.
 */
package com.rendarex.sdk.adapter2;

import android.view.View;

import com.a.a.d;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.data.client.model.v2.response.Button;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.ButtonCardBinding;
import com.squareup.picasso.Picasso;

public class ButtonItem extends d<ButtonCardBinding> {

    private final Button item;

    public ButtonItem(Button item) {
        this.item = item;
    }

    @Override
    public void a(ButtonCardBinding binding, int position) {
        binding.buttonTitle.setText(item.getTitle());
        // The image view and its enclosing card are hidden or shown together, so a button without
        // an image collapses the whole card area.
        if (Strings.isNullOrEmpty(item.getImageUrl())) {
            binding.buttonImage.setVisibility(View.GONE);
            binding.buttonCard.setVisibility(View.GONE);
        } else {
            Picasso.with(binding.getRoot().getContext())
                    .load(item.getImageUrl())
                    .into(binding.buttonImage);
            binding.buttonImage.setVisibility(View.VISIBLE);
            binding.buttonCard.setVisibility(View.VISIBLE);
        }

        if (Strings.isNullOrEmpty(item.getIconUrl())) {
            binding.buttonIcon.setVisibility(View.GONE);
        } else {
            Picasso.with(binding.getRoot().getContext())
                    .load(item.getIconUrl())
                    .into(binding.buttonIcon);
            binding.buttonIcon.setVisibility(View.VISIBLE);
        }

        // The subtitle view's visibility is set here only when there is text; with an empty
        // subtitle, both the text and the visibility stay as the layout or an earlier bind left
        // them.
        if (!Strings.isNullOrEmpty(item.getSubtitle())) {
            binding.buttonSubtitle.setText(item.getSubtitle());
            binding.buttonSubtitle.setVisibility(View.VISIBLE);
        }

        // With no URL, the listener is cleared, so a recycled view keeps no earlier one.
        if (!Strings.isNullOrEmpty(item.getUrl()))
            binding.getRoot().setOnClickListener(view -> new WebLinkHelper(view.getContext()).openWebLink(item.getUrl()));
        else
            binding.getRoot().setOnClickListener(null);
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.item_button;
    }
}
