/*
 * Binds a Button model as an info card. Title and subtitle are always set, the icon and image are
 * each shown only when their URL is present, and a tap opens the button's URL as a web link.
 */
package com.rendarex.sdk.adapter2;

import android.view.View;

import com.a.a.d;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.data.client.model.v2.response.Button;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.CardImageTextBinding;
import com.squareup.picasso.Picasso;

public class InfoItem extends d<CardImageTextBinding> {

    private final Button item;

    public InfoItem(Button item) {
        this.item = item;
    }

    @Override
    public void a(CardImageTextBinding binding, int position) {
        // Unlike the image views, the text views are always written, so an empty title or subtitle
        // still overwrites an earlier bind's text.
        binding.text.setText(item.getTitle());
        binding.subtitle.setText(item.getSubtitle());

        // Icon and image are toggled independently, so a card can show either, both or neither.
        // Each view's load is started before it is made visible.
        if (Strings.isNullOrEmpty(item.getIconUrl())) {
            binding.icon.setVisibility(View.GONE);
        } else {
            Picasso.with(binding.getRoot().getContext())
                    .load(item.getIconUrl())
                    .into(binding.icon);
            binding.icon.setVisibility(View.VISIBLE);
        }

        if (Strings.isNullOrEmpty(item.getImageUrl())) {
            binding.image.setVisibility(View.GONE);
        } else {
            Picasso.with(binding.getRoot().getContext())
                    .load(item.getImageUrl())
                    .into(binding.image);
            binding.image.setVisibility(View.VISIBLE);
        }

        // A recycled view has its earlier click listener cleared when this item has no URL.
        if (!Strings.isNullOrEmpty(item.getUrl()))
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new WebLinkHelper(view.getContext()).openWebLink(item.getUrl());
                }
            });
        else
            binding.getRoot().setOnClickListener(null);
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.item_info;
    }
}
