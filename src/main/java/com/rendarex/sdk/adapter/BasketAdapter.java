/*
 * Shows basket lines in a RecyclerView and reports quantity and delete taps on each row to a
 * BasketActionListener. addItems appends rows and clear empties them, and each is followed by a
 * full refresh. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to
 * inflateViewHolder and bindViewHolder. Binding fills a row's texts, line price, image and variant
 * line from one BasketItem, and attaches button listeners that look up the row's position only
 * when tapped.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.formatting.OfferViews;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BasketAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and is only appended to or cleared, so getItemCount is zero until addItems
     * runs.
     */
    private List<BasketItem> items = new ArrayList<>();
    private Context context;
    private BasketActionListener callback;
    /**
     * Layout resource inflated for every row; it must contain every id that BasketViewHolder
     * binds.
     */
    private int layoutId;

    public BasketAdapter(Context context, int layoutId, BasketActionListener basketActionListener) {
        this.context = context;
        this.layoutId = layoutId;
        this.callback = basketActionListener;
    }

    public BasketItem getItem(int position) {
        return items.get(position);
    }

    public BasketViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new BasketViewHolder(view);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads the item at the holder's current adapter position rather than the passed position. It
     * returns early, leaving the row's earlier content in place, when that position is NO_POSITION
     * or the stored item is null.
     */
    public void bindViewHolder(final BasketViewHolder holder, int position) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        final BasketItem item = items.get(holder.getAdapterPosition());
        if (item == null) {
            return;
        }

        holder.name.setText(item.getOfferName());

        // The quantity string resource is used as a format pattern, with the item quantity as its
        // single argument.
        holder.quantity.setText(String.format(
                context.getString(AppResources.StringRes.quantity), item.getQuantity()));

        // The status line joins these parts in order: the delivery name, which is always added;
        // the collection date, converted from yyyy-MM-dd to dd MMM yyyy; the tier name and seat
        // description when the tier id is positive; and the collect period name. Parts that are
        // absent are skipped rather than left as empty slots.
        List<String> attributes = new ArrayList<>();
        attributes.add(item.getDeliveryName());
        if (!Strings.isNullOrEmpty(item.getCollectionDate())) {
            attributes.add(DateUtil.patternToPattern(item.getCollectionDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        }
        if (item.getTierId() > 0) {
            attributes.add(item.getTierName() + " " + item.getSeatDescription());
        }
        if (!Strings.isNullOrEmpty(item.getCollectPeriodName())) {
            attributes.add(item.getCollectPeriodName());
        }

        holder.status.setText(TextUtils.join(
                context.getString(AppResources.StringRes.variant_separator), attributes.toArray()));
        holder.status.setSelected(true);

        // Shows the line total, which is the unit price times the quantity: a price of 12.50 with
        // quantity 3 gives 37.50 before OfferViews formats it.
        OfferViews.setDecimalPrice(context, holder.price, item.getOfferPrice().multiply(BigDecimal.valueOf(item.getQuantity())));

        // Display the product image.
        // An empty URL is passed to the loader as null so that no image is requested.
        Picasso.with(context)
                .load(Strings.isNullOrEmpty(item.getOfferImageUrl()) ? null : item.getOfferImageUrl())
                .into(holder.image);

        // Size, colour and style each join the variant line only when non-empty. With none of them
        // the view is hidden, so a recycled row does not keep an older item's variant.
        List<String> data = new ArrayList<>();

        if (!Strings.isNullOrEmpty(item.getSize())) {
            data.add(item.getSize());
        }
        if (!Strings.isNullOrEmpty(item.getColor())) {
            data.add(item.getColor());
        }
        if (!Strings.isNullOrEmpty(item.getStyle())) {
            data.add(item.getStyle());
        }

        if (data.isEmpty()) {
            holder.variant.setVisibility(View.GONE);
        } else {
            holder.variant.setText(TextUtils.join(context.getString(AppResources.StringRes.variant_separator), data.toArray()));
            holder.variant.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind and read getLayoutPosition at tap time, so a row
        // that has moved since it was bound reports its current position. Plus, minus and delete
        // each go to their own callback.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPlusQuantityCallback(v, holder.getLayoutPosition());
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDeleteCallback(v, holder.getLayoutPosition());
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMinusQuantityCallback(v, holder.getLayoutPosition());
            }
        });
    }

    /**
     * Appends to the rows already held; a caller that wants only the new list must call clear
     * first.
     */
    public void addItems(List<BasketItem> basketItems) {
        items.addAll(basketItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        bindViewHolder((BasketViewHolder) w, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class BasketViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes.offer_name) TextView name;
        @BindView(AppResources.IdRes.offer_variant) TextView variant;
        @BindView(AppResources.IdRes.status) TextView status;
        @BindView(AppResources.IdRes.offer_price) TextView price;
        @BindView(AppResources.IdRes.quantity) TextView quantity;
        @BindView(AppResources.IdRes.offer_image) ImageView image;
        @BindView(AppResources.IdRes.basket_delete) ImageButton deleteButton;
        @BindView(AppResources.IdRes.basket_remove) ImageButton removeButton;
        @BindView(AppResources.IdRes.basket_add) ImageButton addButton;

        /**
         * Binding here needs every annotated id to be present in the inflated row.
         */
        public BasketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface BasketActionListener {
        void onPlusQuantityCallback(View view, int position);
        void onMinusQuantityCallback(View view, int position);
        void onDeleteCallback(View view, int position);
    }
}
