/*
 * Supplies ViewPager pages, one per OfferImage. Each page inflates the given layout, then Picasso
 * loads the shared background URL into one ImageView and that offer's own URL into another.
 * instantiateItem returns the page view itself as the page key. isViewFromObject compares that key
 * by identity, and destroyItem removes it from the container.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendarex.data.model.OfferImage;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferImagePagerAdapter extends PagerAdapter {

    private final List<OfferImage> offers;
    private final Context context;
    private final int layoutResId;
    private final String backgroundUrl;

    public OfferImagePagerAdapter(Context context, String backgroundUrl, List<OfferImage> offers, int layoutResId) {
        this.context = context;
        this.offers = offers;
        this.layoutResId = layoutResId;
        this.backgroundUrl = backgroundUrl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutResId, null);
        ImageView backgroundView = v.findViewById(AppResources.IdRes.offer_image_background);
        ImageView layerView = v.findViewById(AppResources.IdRes.layer_image_view);

        if (!Strings.isNullOrEmpty(backgroundUrl)) {
            // Width 800 with height 0 makes Picasso scale the image to 800 pixels wide and keep
            // its aspect ratio. A null or empty URL skips the load and leaves the view as
            // inflated.
            Picasso.with(context)
                    .load(backgroundUrl)
                    .resize(800, 0)
                    .into(backgroundView);
        }

        if (!Strings.isNullOrEmpty(offers.get(position).getUrl())) {
            Picasso.with(context)
                    .load(offers.get(position).getUrl())
                    .resize(800, 0)
                    .into(layerView);
        }

        // The page is attached before it is returned, as PagerAdapter requires of instantiateItem.
        container.addView(v, 0);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
