/*
 * Builds one ViewPager page per artist, filling the title, description and social links from an
 * ArtistResponse. instantiateItem inflates each page, adds it to the container and returns the
 * page view itself as its key; isViewFromObject matches that key by identity and destroyItem
 * removes it. A read-more control appears only after layout shows that the description was cut off
 * with an ellipsis. Tapping it hands the full description to the ReadMoreListener.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.rendarex.data.client.model.v2.response.ArtistResponse;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.fragment.eventDetail.ReadMoreListener;
import com.rendarex.sdk.view.SocialLinksView;

import java.util.ArrayList;
import java.util.List;

public class ArtistPagerAdapter
        extends PagerAdapter {

    private Context context;
    private List<ArtistResponse> artists;
    private final int layoutRes;
    /**
     * Receives the description when read-more is tapped; the click handler calls it directly, so
     * it must not be null.
     */
    private ReadMoreListener listener;

    public ArtistPagerAdapter(Context context, int layoutRes, ReadMoreListener listener) {
        this.context = context;
        this.artists = new ArrayList<>();
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    /**
     * Reports whether the last laid-out line was truncated with an ellipsis. Before the first
     * layout, getLayout is null and the result is false, so the check only means something inside
     * a layout callback.
     */
    private boolean hasEllipsis(TextView tv) {
        Layout layout = tv.getLayout();
        boolean hasEllipsis = false;
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                hasEllipsis = true;
            }
        }
        return hasEllipsis;
    }

    public ArtistResponse getArtist(int position) {
        return artists.get(position);
    }

    /**
     * Appends and calls notifyDataSetChanged so the pager picks up the new count.
     */
    public void addArtist(ArtistResponse artist) {
        artists.add(artist);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return artists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutRes, null);
        TextView titleView
                = (TextView) rowView.findViewById(AppResources.IdRes.event_detail_content_title);
        final TextView contentView
                = (TextView) rowView.findViewById(AppResources.IdRes.event_detail_content);
        final TextView readMoreView
                = (TextView) rowView.findViewById(AppResources.IdRes.event_detail_read_more);
        SocialLinksView socialView
                = (SocialLinksView) rowView.findViewById(AppResources.IdRes.social_links);

        final ArtistResponse artist = getArtist(position);
        if (artist != null) {
            titleView.setText(artist.getTitle());
            contentView.setText(artist.getDescription());
            // The click handler captures this page's artist, so each page reports its own
            // description.
            readMoreView.setOnClickListener(
                                                   new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           listener.readMoreSelected(artist.getDescription());
                                                       }
                                                   }
            );
            // Runs after each layout pass of the view tree. Once the description shows an
            // ellipsis, the read-more view is made visible, and nothing here hides it again.
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener
                    = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (hasEllipsis(contentView)) {
                                readMoreView.setVisibility(View.VISIBLE);
                            }
                        }
                    };
            // The layout listener is registered only while the description is attached to a window
            // and is removed on detach, so discarded pages leave no listener on the tree observer.
            contentView.addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                        }
                    }
            );
            // Social links are filled only for a non-null, non-empty list; otherwise the view
            // keeps its layout defaults.
            if (artist.getSocialMediaResponse() != null && artist.getSocialMediaResponse().size() > 0) {
                socialView.setTitle(context.getString(AppResources.StringRes.event_details_social_media));
                socialView.setSocialLinks(artist.getSocialMediaResponse());
            }
        }
        container.addView(rowView);
        return rowView;
    }

    /**
     * Each page's view is the object returned from instantiateItem, so identity is the whole
     * match.
     */
    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

}
