/*
 * Renders promotional banners as ViewPager pages, each with an image and an optional title and
 * subtitle, and routes taps on them. handleBannerClick opens an offer or event detail screen when
 * the banner carries an item id, and otherwise opens its web URL. It then logs a tap with the
 * banner id through the optional ScreenTracker. instantiateItem inflates, binds and inserts each
 * page, destroyItem removes it, and the page view itself serves as the key object.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.data.model.Banner;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.EventDetailActivity;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter
        extends PagerAdapter {

    private Context context;
    private List<Banner> banners;
    private final int layoutRes;
    private WebLinkHelper linkOpener;
    /**
     * May be null; taps still navigate, but nothing is tracked.
     */
    private ScreenTracker tracker;

    public BannerPagerAdapter(Context context, int layoutRes, ScreenTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        this.banners = new ArrayList<>();
        this.layoutRes = layoutRes;
        this.linkOpener = new WebLinkHelper(context);
    }

    public Banner getBanner(int position) {
        return banners.get(position);
    }

    /**
     * Appends and calls notifyDataSetChanged so the pager sees the new count.
     */
    public void addBanner(Banner banner) {
        banners.add(banner);
        notifyDataSetChanged();
    }

    /**
     * A nonzero item id takes priority over the URL, so a banner with item id 42 and a URL opens
     * the detail screen and ignores the URL. Offers and events pass their id under the extras
     * offerId and eventId; other item types open nothing. A zero id with a null or empty URL also
     * opens nothing.
     */
    void handleBannerClick(Banner banner) {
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
                default:
                    // Do nothing
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        } else if (banner.getUrl() != null && !banner.getUrl()
                                                     .isEmpty()) {
            this.linkOpener.openWebLink(banner.getUrl());
        }
        // The tap is tracked whichever branch ran above, even when nothing was opened.
        if (tracker != null) {
            tracker.trackAction(
                                       DataTracker.ActionType.TAP,
                                       TrackingExtra.single(
                                                                   TrackingExtra.ExtraName.BANNER_ID,
                                                                   banner.getId()
                                       )
            );
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutRes, null);
        ImageView imageView
                = (ImageView) rowView.findViewById(AppResources.IdRes.banner_image);
        LinearLayout titleView
                = (LinearLayout) rowView.findViewById(AppResources.IdRes.banner_title_layout);
        TextView titleTextView
                = (TextView) rowView.findViewById(AppResources.IdRes.banner_title);
        TextView subtitleTextView
                = (TextView) rowView.findViewById(AppResources.IdRes.banner_subtitle);

        final Banner banner = getBanner(position);
        if (banner != null) {
            // Picasso scales the image to 800 pixels wide, and the 0 height tells it to keep the
            // aspect ratio. With no image URL, the image view keeps whatever the layout sets.
            if (!Strings.isNullOrEmpty(banner.getImageUrl())) {
                Picasso.with(context)
                       .load(banners.get(position)
                                        .getImageUrl())
                       .resize(800, 0)
                       .into(imageView);
            }
            // The whole title block is hidden only when both texts are null or empty. Otherwise
            // each line is shown or hidden on its own, so a banner with only a subtitle shows the
            // block with the title line gone.
            if (Strings.isNullOrEmpty(banner.getTitle())
                        && Strings.isNullOrEmpty(banner.getSubtitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                if (Strings.isNullOrEmpty(banner.getTitle())) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(banner.getTitle());
                }
                if (Strings.isNullOrEmpty(banner.getSubtitle())) {
                    subtitleTextView.setVisibility(View.GONE);
                } else {
                    subtitleTextView.setVisibility(View.VISIBLE);
                    subtitleTextView.setText(banner.getSubtitle());
                }
            }

            // The whole page is clickable and passes on the banner captured for this position.
            rowView.setOnClickListener(
                                              new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      handleBannerClick(banner);
                                                  }
                                              }
            );
        }
        // The page is inserted as the container's first child rather than appended.
        container.addView(rowView, 0);
        return rowView;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

}
