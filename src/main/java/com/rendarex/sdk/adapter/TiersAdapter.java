/*
 * Lists tiers in a RecyclerView and publishes taps on a tier's name as a stream. The list passed
 * to the constructor is kept by reference and read on each bind. Each bind attaches a click
 * listener that pushes that row's tier into a PublishProcessor, which clicks() exposes as an
 * Observable.
 */
package com.rendarex.sdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.data.model.Tiers;
import com.rendarex.sdk.AppResources;

import io.reactivex.processors.PublishProcessor;

import java.util.List;

public class TiersAdapter extends RecyclerView.Adapter {

    /**
     * A PublishProcessor delivers only to current subscribers, so taps made before a subscription
     * to clicks() are not replayed.
     */
    private final PublishProcessor<Tiers> tierClicks = PublishProcessor.create();
    private int layoutRes;
    private List<Tiers> tiers;

    public TiersAdapter(int layoutRes, List<Tiers> tiers) {
        this.layoutRes = layoutRes;
        this.tiers = tiers;
    }

    public TierViewHolder createTierViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(layoutRes, parent, false);
        return new TierViewHolder(view);
    }

    public io.reactivex.Observable<Tiers> clicks() {
        return tierClicks.toObservable();
    }

    /**
     * The listener is replaced on each bind, so a recycled holder reports the tier it currently
     * shows. A null tier leaves the previous text and listener in place.
     */
    public void bindTier(TierViewHolder tierViewHolder, int position) {
        final Tiers tier = tiers.get(position);
        if (tier != null) {
            tierViewHolder.name.setText(tier.getName());
            tierViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tierClicks.onNext(tier);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tiers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTier((TierViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTierViewHolder(parent, viewType);
    }

    public class TierViewHolder extends RecyclerView.ViewHolder {

        @BindView(AppResources.IdRes.tier_name)
        TextView name;

        public TierViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
