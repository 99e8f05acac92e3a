/*
 * Shows offer cards in two layouts and keeps them in step with new offer lists through DiffUtil.
 * getItemViewType maps RECOMMENDED offers to type 1 and all others to type 0, and
 * inflateViewHolder chooses the recommended or plain layout from that type. bindViewHolder fills a
 * card from the Offer at its position. updateOffers diffs the held items against a new list,
 * replaces them, and sends only the resulting insert, remove, change and move notifications. Taps
 * on a card go to the OnItemClickListener set through setOnItemClickListener.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.data.model.Offer;
import com.rendarex.data.model.OfferLayoutType;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.formatting.OfferViews;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

public class OffersAdapter extends DiffAdapter<Offer, RecyclerView.ViewHolder> {
    private final Context context;
    private OnItemClickListener listener;

    public OffersAdapter(Context context) {
        this.context = context;
    }

    public OfferViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;
        // Any view type other than 1 falls back to the plain layout.
        switch (viewType) {
            case 1: {
                view = inflater.inflate(AppResources.LayoutRes.item_offer_recommended, parent, false);
                break;
            }
            default: {
                view = inflater.inflate(AppResources.LayoutRes.item_offer, parent, false);
                break;
            }
        }
        return new OfferViewHolder(view);
    }

    public void bindViewHolder(OfferViewHolder holder, int position) {
        Offer offer = items.get(position);
        WeakReference<OfferViewHolder> viewHolder = new WeakReference<>(holder);

        // A null offer leaves the recycled card showing its earlier content.
        if (offer == null) {
            return;
        }

        // Each visibility is set in both branches, so a recycled card does not keep the state from
        // its earlier offer.
        if (Strings.isNullOrEmpty(offer.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(offer.getTitle());
        }

        OfferViews.setPriceText(context, holder.price, offer);
        OfferViews.setOldPriceText(context, holder.priceOld, offer);
        OfferViews.setDiscountText(context, holder.discount, offer);

        // A missing image removes its view from the layout (GONE), while a missing background only
        // hides its view (INVISIBLE) and keeps the space.
        if (Strings.isNullOrEmpty(offer.getImageUrl())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);

            // Gets the image and loads it into the ImageView
            Picasso.with(context)
                    .load(offer.getImageUrl())
                    .into(holder.image);
        }

        if (Strings.isNullOrEmpty(offer.getBackgroundImageUrl())) {
            holder.imageBackground.setVisibility(View.INVISIBLE);
        } else {
            holder.imageBackground.setVisibility(View.VISIBLE);

            // Gets the image and loads it into the ImageView
            Picasso.with(context)
                    .load(offer.getBackgroundImageUrl())
                    .into(holder.imageBackground);
        }

        if (!Strings.isNullOrEmpty(offer.getLayoutTitle())) {
            holder.layoutTitle.setText(offer.getLayoutTitle());
        } else {
            // Passes a string resource id, so the view shows that resource's text rather than the
            // number.
            holder.layoutTitle.setText(AppResources.StringRes.empty);
        }

        OfferViews.setStickerTitle(holder.stickerText, offer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DiffCallback<Offer> createDiffCallback() {
        return new DiffCallback<Offer>() {
            @Override public int getKey(Offer model) {
                return model.getId();
            }
        };
    }

    /**
     * The diff has to be calculated before items is cleared, because it reads the old contents.
     * newItems must also be a different list object from items; otherwise clearing items would
     * empty both and leave no rows.
     */
    public void updateOffers(List<Offer> newItems) {
        DiffCallback<Offer> callback = createDiffCallback();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback.setLists(items, newItems));

        items.clear();
        items.addAll(newItems);

        // Forwards each update from the diff to the matching notify call, so RecyclerView
        // refreshes only the affected ranges.
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position, count, payload);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with inflateViewHolder, which treats type 1 as the recommended layout.
        Offer offer = items.get(position);
        if (offer.getLayoutType() == OfferLayoutType.RECOMMENDED) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        bindViewHolder((OfferViewHolder) w, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Offer offer);
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes.offer_layout_title) TextView layoutTitle;
        @BindView(AppResources.IdRes.offer_title) TextView title;
        @BindView(AppResources.IdRes.offer_price) TextView price;
        @BindView(AppResources.IdRes.offer_old_price) TextView priceOld;
        @BindView(AppResources.IdRes.offer_discount) TextView discount;
        @BindView(AppResources.IdRes.offer_image) ImageView image;
        @BindView(AppResources.IdRes.offer_image_background) ImageView imageBackground;
        @BindView(AppResources.IdRes.offer_sticker_text_1) TextView stickerText;

        public OfferViewHolder(View itemView) {
            super(itemView);

            // Bind the annotated view fields
            ButterKnife.bind(this, itemView);

            // Reads the position at tap time and checks it against NO_POSITION and the current
            // list size, so taps on a row that is being removed or rebound are dropped. The
            // listener receives the image view, the position and the offer at that position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null &&
                            getAdapterPosition() != RecyclerView.NO_POSITION &&
                            getAdapterPosition() >= 0 &&
                            items.size() > getAdapterPosition()) {
                        listener.onItemClick(image, getAdapterPosition(), items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
