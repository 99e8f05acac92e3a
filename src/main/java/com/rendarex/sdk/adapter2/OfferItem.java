/*
 * Binds an Offer onto a card with its title, a price formatted by PriceUtils from the offer's
 * BigDecimal price, and its image, and opens the offer detail screen on tap. A null offer leaves
 * the view untouched.
 */
package com.rendarex.sdk.adapter2;

import android.content.Intent;
import android.view.View;

import com.a.a.d;
import com.rendarex.common.base.IntentUtil;
import com.rendarex.data.model.Offer;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.rendarex.sdk.binding.CardTextItemBinding;
import com.rendarex.sdk.util.PriceUtils;
import com.squareup.picasso.Picasso;

public class OfferItem extends d<CardTextItemBinding> {

    private Offer offer;

    public OfferItem(Offer offer) {
        this.offer = offer;
    }

    @Override
    public void a(CardTextItemBinding binding, int position) {
        if (this.offer != null) {
            binding.text.setText(offer.getTitle());
            binding.subtitle.setText(PriceUtils.formatPrice(binding.getRoot().getContext(), offer.getBigDecimalPrice()));
            if (!Strings.isNullOrEmpty(offer.getImageUrl()))
                Picasso.with(binding.getRoot().getContext())
                        .load(offer.getImageUrl())
                        .into(binding.image);
            else {
                // Cancelling first stops an earlier offer's pending download from landing in the
                // cleared image.
                Picasso.with(binding.getRoot().getContext()).cancelRequest(binding.image);
                binding.image.setImageDrawable(null);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(binding.getRoot().getContext(), OfferDetailActivity.class);
                    // The whole Offer object travels as an extra under the key "OrderItem" rather
                    // than as an id, so OfferDetailActivity must read that key.
                    intent.putExtra("OrderItem", offer);
                    IntentUtil.startActivitySafely(binding.getRoot().getContext(), intent, null);
                }
            });
        }
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.widget_item_offer;
    }
}
