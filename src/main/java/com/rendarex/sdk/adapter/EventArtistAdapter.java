/*
 * Fills one row per Artist with the artist's name, a fixed support act heading, an HTML
 * description and social links. onCreateViewHolder and onBindViewHolder forward to
 * inflateViewHolder and bindViewHolder. setArtists swaps in a new list and refreshes every row.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.common.base.HtmlUtil;
import com.rendarex.data.model.Artist;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.view.SocialLinksView;

import java.util.List;

/**
 * Artist rows for an event. The context is never set in this class and must be set before
 * binding; the artists come from setArtists, and a null list just gives zero rows.
 */
public class EventArtistAdapter extends RecyclerView.Adapter {
    Context context;

    private List<Artist> artists;

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutRes.item_event_artist, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Indexes the artists list directly, so it relies on getItemCount having counted at least
     * position plus one entries.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        Artist artist = artists.get(position);

        holder.name.setText(artist.getName());
        // Every row gets the same heading string, whatever the artist.
        holder.title.setText(context.getString(AppResources.StringRes.event_support_act));

        // When the HTML conversion returns null the content view is hidden. Otherwise it is shown
        // again, because a recycled row may have been hidden for an earlier artist.
        Spanned description = HtmlUtil.fromHtml(artist.getDescription());
        if (description == null) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(description);
        }

        holder.socialLinksView.setTitle(context.getString(AppResources.StringRes.find_more_social_media));
        holder.socialLinksView.setLinks(artist.getSocialLinks());
    }

    /**
     * Stores the list reference itself, not a copy, then refreshes all rows.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return artists == null ? 0 : artists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        bindViewHolder((ViewHolder)w, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes.event_artist_name) TextView name;
        @BindView(AppResources.IdRes.event_artist_title) TextView title;
        @BindView(AppResources.IdRes.event_artist_content) TextView content;
        @BindView(AppResources.IdRes.social_links) SocialLinksView socialLinksView;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
