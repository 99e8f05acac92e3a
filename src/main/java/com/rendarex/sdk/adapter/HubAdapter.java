/*
 * Binds IntentHubItem entries from the inherited items list into item_hub_list rows, each showing
 * the item key as title and an optional icon. Highlighted items get a white icon over the theme
 * accent colour plus the activated state, and the rest get a light grey icon on white. A tap
 * passes the row's current adapter position to dispatchItemClick. The listener given to the
 * constructor is stored in the inherited itemClickListener field.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.model.config.IntentHubItem;

public class HubAdapter extends DiffAdapter<IntentHubItem, HubAdapter.HubViewHolder> {

    private Context context;

    public HubAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;

    }

    @Override
    public HubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.item_hub_list, parent, false);
        return new HubViewHolder(view);
    }

    @Override
    public void clear() {
        items.clear();

        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(final HubViewHolder holder, int position) {

        IntentHubItem hubItem = items.get(position);

        if (hubItem != null) {
            holder.titleText.setText(hubItem.getKey());

            // 0 means there is no icon; a recycled row then has its previous drawable cleared.
            if (hubItem.getResId() != 0) {
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, hubItem.getResId()));
            } else {
                holder.iconView.setImageDrawable(null);
            }

            if (hubItem.isHighlighted()) {
                // SRC_ATOP paints the colour only over the icon's visible pixels, so the icon
                // keeps its shape and transparency.
                holder.iconView.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = context.getTheme();
                // resolveRefs is true, so an attribute that points at a colour resource resolves
                // down to the colour value read from data.
                theme.resolveAttribute(AppResources.AttrRes.colorAccent, typedValue, true);
                final int color = typedValue.data;
                holder.rootView.setBackgroundColor(color);
            } else {
                holder.iconView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, AppResources.ColorResources.lightGrey), PorterDuff.Mode.SRC_ATOP));
                // Both branches set the filter and the background, so a recycled row never keeps
                // the other state's colours.
                holder.rootView.setBackgroundColor(Color.WHITE);
            }

            // The activated state lets state-list drawables in the row layout react to
            // highlighting too.
            holder.rootView.setActivated(hubItem.isHighlighted());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time because the bound position can be stale
                    // after inserts or moves. NO_POSITION means the row is being removed or its
                    // position is pending, so that tap is dropped.
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                        dispatchItemClick(holder.getAdapterPosition());
                    }

                }
            });
        }

    }

    public static class HubViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView iconView;
        View rootView;

        public HubViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            titleText = itemView.findViewById(AppResources.IdRes.title);
            iconView = itemView.findViewById(AppResources.IdRes.icon);
        }
    }
}
