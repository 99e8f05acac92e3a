/*
 * Shows one Banner as a tappable card: a() fills the title, subtitle and image, and wires a click
 * to openTarget only when the banner points somewhere. openTarget prefers the in-app item id,
 * starting the offer or event detail screen, and otherwise opens the banner's URL as a web link.
 * Each tap is then reported through the optional ScreenTracker, with the banner id as the single
 * tracking extra.
 */
package com.rendarex.sdk.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.data.model.Banner;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.EventDetailActivity;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.rendarex.sdk.binding.BannerBinding;
import com.squareup.picasso.Picasso;

public class BannerItem extends d<BannerBinding> {
    private Banner banner;
    private ScreenTracker listener;

    public BannerItem(Banner banner, ScreenTracker listener) {
        this.listener = listener;
        this.banner = banner;
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.widget_item_banner;
    }

    /**
     * An item id of 0 means there is no in-app target, so the URL is tried instead. The id branch
     * wins even when a URL is also set: an itemId of 12 with a URL opens the detail screen for 12.
     * The tap is tracked whether or not anything was opened.
     */
    private void openTarget(Context context) {
        if (banner.getItemId() != 0) {
            Intent intent = null;

            switch (banner.getItemType()) {
                case OFFER:
                    intent = new Intent(context, OfferDetailActivity.class);
                    intent.putExtra("offerId", banner.getItemId());
                    break;
                case EVENT:
                    intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("eventId", banner.getItemId());
                    break;
            }

            // For item types other than OFFER and EVENT, intent stays null and nothing is started.
            if (intent != null)
                context.startActivity(intent);
        } else if (!Strings.isNullOrEmpty(banner.getUrl())) {
            new WebLinkHelper(context).openWebLink(banner.getUrl());
        }

        if (listener != null)
            listener.trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(TrackingExtra.ExtraName.BANNER_ID, banner.getId()));
    }

    /**
     * Mirrors the two branches of openTarget, so a click listener is attached only when a tap can
     * lead somewhere.
     */
    private boolean isClickable(Banner banner) {
        return banner.getItemId() != 0 || !Strings.isNullOrEmpty(banner.getUrl());
    }

    @Override
    public void a(final BannerBinding binding, int position) {
        binding.text.setText(banner.getTitle());
        binding.subtitle.setText(banner.getSubtitle());

        // Without an image URL the drawable is cleared, so a recycled view shows no earlier
        // banner's picture.
        if (!Strings.isNullOrEmpty(banner.getImageUrl()))
            Picasso.with(binding.getRoot().getContext())
                    .load(banner.getImageUrl())
                    .into(binding.image);
        else
            binding.image.setImageDrawable(null);

        // A recycled view bound to a non-clickable banner has the earlier banner's listener removed.
        if (isClickable(banner)) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTarget(binding.getRoot().getContext());
                }
            });
        } else {
            binding.getRoot().setOnClickListener(null);
        }
    }
}
