/*
 * Binds a CollectionPoint onto a section layout with its title, subtitle and image, and opens the
 * shop screen for that point when tapped.
 */
package com.rendarex.sdk.adapter2;

import android.content.Intent;
import android.view.View;

import com.a.a.d;
import com.rendarex.common.base.IntentUtil;
import com.rendarex.data.client.model.v2.response.CollectionPoint;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.shop.ShopActivity;
import com.rendarex.sdk.binding.SectionSeparationBinding;
import com.squareup.picasso.Picasso;

public class CollectionPointItem extends d<SectionSeparationBinding> {
    private CollectionPoint collectionPoint;

    public CollectionPointItem(CollectionPoint collectionPoint) {
        this.collectionPoint = collectionPoint;
    }

    @Override
    public void a(SectionSeparationBinding binding, int position) {
        binding.text.setText(collectionPoint.getTitle());
        binding.subtitle.setText(collectionPoint.getSubtitle());

        // An empty imageUrl is passed to the loader as null so that no image is requested.
        String imageUrl = collectionPoint.getImageUrl();
        // Loading null still goes through Picasso, which cancels any pending request on the view
        // instead of leaving it untouched.
        Picasso.with(binding.getRoot().getContext())
                .load(imageUrl == null || imageUrl.isEmpty() ? null : imageUrl)
                .into(binding.image);

        // The tap passes the point's id to ShopActivity under the "collection-point-id" extra,
        // which the activity must read with the same key. The start goes through
        // IntentUtil.startActivitySafely rather than a direct startActivity.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ShopActivity.class);
                intent.putExtra("collection-point-id", collectionPoint.getId());
                IntentUtil.startActivitySafely(view.getContext(), intent, null);
            }
        });
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.widget_item_collection_point;
    }
}
