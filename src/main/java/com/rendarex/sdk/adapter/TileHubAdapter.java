/*
 * Shows hub menu items as tiles in a staggered grid, reusing DiffAdapter's list and change
 * notifications. Each tile shows a corner badge, up to three optional icons, a title and a
 * background. Highlighted or important items span the full grid width. Taps resolve to the
 * holder's current adapter position and reach a MenuItemListener as an ExtendedHubItem, so every
 * stored item must be of that type.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.common.base.ThemeUtils;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.model.config.ExtendedHubItem;
import com.rendarex.sdk.view.BadgeView;

public class TileHubAdapter extends DiffAdapter {

    private MenuItemListener listener;
    private Context context;

    public TileHubAdapter(Context context, MenuItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A resource id of 0 means no icon, so the view is hidden and false is returned. Otherwise the
     * drawable is loaded and, when colorize is set, tinted with the theme's contrast color in
     * SRC_ATOP mode so only the drawn pixels take the color.
     */
    private boolean bindIcon(ImageView view, int icon, boolean colorize) {
        if (icon == 0) {
            view.setVisibility(View.GONE);
            return false;
        }
        view.setVisibility(View.VISIBLE);
        view.setImageDrawable(ContextCompat.getDrawable(context, icon));
        if (colorize) {
            view.setColorFilter(
                                    new PorterDuffColorFilter(
                                                                       ThemeUtils.getThemeAttrValue(context, AppResources.AttrRes.colorContrast),
                                                                       PorterDuff.Mode.SRC_ATOP
                                    )
            );
        }
        return true;
    }

    /**
     * Casts the stored item, so a list holding any other type fails here.
     */
    private void dispatchMenuItemClick(int position) {
        if (listener != null) {
            listener.menuItemClicked((ExtendedHubItem) items.get(position));
        }
    }

    public ViewHolder createTileViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(AppResources.LayoutRes.item_hub_tile, parent, false);
        return new ViewHolder(view);
    }

    public void bindTile(final ViewHolder holder, int position) {
        ExtendedHubItem item = (ExtendedHubItem) items.get(position);
        if (item != null) {
            // Corner hint
            holder.cornerHintBadge.setText(item.getLabel());
            // A nonzero primary value becomes the badge background with accent-colored text;
            // otherwise the text is white.
            if (item.getPrimary() != 0) {
                holder.cornerHintBadge.setBackground(item.getPrimary());
                holder.cornerHintBadge.setTextColor(ThemeUtils.getThemeAttrValue(context, AppResources.AttrRes.colorAccent));
            } else {
                holder.cornerHintBadge.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes.white));
            }

            // The secondary and resource-id icons stay untinted while the tertiary support icon is
            // tinted. The image container stays visible if either of the first two is present and
            // is hidden when both are 0.
            boolean hasImage = this.bindIcon(holder.image, item.getSecondary(), false);
            boolean hasMainIcon = this.bindIcon(holder.mainIcon, item.getResId(), false);
            this.bindIcon(holder.supportIcon, item.getTertiary(), true);

            if (hasImage || hasMainIcon) {
                holder.imageLayout.setVisibility(View.VISIBLE);
            } else {
                holder.imageLayout.setVisibility(View.GONE);
            }
            holder.title.setText(item.getKey());
            // The title color is reset to the contrast color on every bind, so a recycled tile
            // that was highlighted before does not keep the highlight color.
            holder.title.setTextColor(ThemeUtils.getThemeAttrValue(context, AppResources.AttrRes.colorContrast));

            // Width
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.rootView.getLayoutParams();
            // The cast above requires the RecyclerView to use a StaggeredGridLayoutManager.
            // Highlighted items span every column and get an accent background plus a
            // primary-contrast title and support icon. Important items also span the full width
            // but keep the content background, and all other items take one column.
            if (item.isHighlighted()) {
                params.setFullSpan(true);
                int colorAccent = ThemeUtils.getThemeAttrValue(context, AppResources.AttrRes.colorAccent);
                holder.supportingLayout.setBackgroundColor(colorAccent);
                holder.supportIcon.setColorFilter(
                                                         new PorterDuffColorFilter(
                                                                                          ThemeUtils.getThemeAttrValue(context, AppResources.AttrRes.colorPrimaryContrast),
                                                                                          PorterDuff.Mode.SRC_ATOP
                                                         )
                );
                holder.title.setTextColor(ThemeUtils.getThemeAttrValue(context, AppResources.AttrRes.colorPrimaryContrast));
            } else {
                if (item.isImportant()) {
                    params.setFullSpan(true);
                } else {
                    params.setFullSpan(false);
                }
                int colorBackground = ThemeUtils.getThemeAttrValue(context, AppResources.AttrRes.colorContentBackground);
                holder.supportingLayout.setBackgroundColor(colorBackground);
            }
            // setLayoutParams requests a new layout, so the changed span takes effect.
            holder.rootView.setLayoutParams(params);
            // The activated state lets state-list drawables in the tile style highlighted items.
            holder.rootView.setActivated(item.isHighlighted());
            holder.rootView.setOnClickListener(
                                                      new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              // The position is read at click time rather than
                                                              // captured at bind. NO_POSITION, which occurs while
                                                              // an item is being removed or before the next
                                                              // layout, is ignored so no stale index reaches
                                                              // items.
                                                              if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                                                  TileHubAdapter.this.dispatchMenuItemClick(holder.getAdapterPosition());
                                                              }
                                                          }
                                                      }
            );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTile((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTileViewHolder(parent, viewType);
    }

    public interface MenuItemListener {
        void menuItemClicked(ExtendedHubItem item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(AppResources.IdRes.layout_image)
        FrameLayout imageLayout;

        @BindView(AppResources.IdRes.supporting_layout)
        RelativeLayout supportingLayout;

        @BindView(AppResources.IdRes.corner_hint)
        BadgeView cornerHintBadge;

        @BindView(AppResources.IdRes.title)
        TextView title;

        @BindView(AppResources.IdRes.image)
        ImageView image;

        @BindView(AppResources.IdRes.icon_main)
        ImageView mainIcon;

        @BindView(AppResources.IdRes.icon_support)
        ImageView supportIcon;

        /**
         * Holds the whole tile so its layout params, activation and click listener can be set.
         */
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

    }

}
