/*
 * Reads the type, collection point and loyalty group from its arguments in onCreate and builds an
 * OffersPresenter from them, so the filter is fixed for the fragment's life. onCreateView sets up
 * the swipe layout, a ViewStateManager that switches between content, empty and loading views, and
 * the list adapter. onViewCreated attaches the fragment and starts the first load, and a pull
 * starts a refresh. The presenter answers through showOffers and showMessage, and the StateView
 * methods forward to the ViewStateManager.
 */
package com.rendarex.sdk.fragment.offers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rendarex.common.base.IntentUtil;
import com.rendarex.common.base.ViewStateManager;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.view.EmptyView;
import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.model.Offer;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.rendarex.sdk.adapter.OffersAdapter;

import java.util.List;

/**
 * Lists the offers of one type at one collection point, optionally only those of one loyalty
 * group; pull to refresh reloads from the network and a tap opens the offer's detail screen.
 */
public class OffersFragment extends CliveFragment implements OffersView, SwipeRefreshLayout.OnRefreshListener,
        OffersAdapter.OnItemClickListener {

    private OffersPresenter presenter;
    private OffersAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewStateManager viewStateManager;
    /**
     * Kept here as well as in the presenter because a tap on an offer passes it to the detail
     * screen. It stays 0 when there are no arguments.
     */
    private int collectionPointId;

    /**
     * A null type lists every offer type, a collection point id of 0 means no collection point and
     * a null loyalty group id keeps offers of every group.
     */
    public static OffersFragment newInstance(OfferType offerType, int collectionPointId, String loyaltyGroupId) {
        OffersFragment fragment = new OffersFragment();
        Bundle args = new Bundle();
        // OfferType is stored as a Serializable. A null type is stored too and read back as null
        // in onCreate.
        args.putSerializable("offerType", offerType);
        args.putInt("collectionPointId", collectionPointId);
        args.putString("loyaltyGroupId", loyaltyGroupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfferType offerType = null;
        String loyaltyGroupId = null;
        if (getArguments() != null) {
            offerType = (OfferType) getArguments().getSerializable("offerType");
            // getInt returns 0 when the key is missing, which means no collection point.
            collectionPointId = getArguments().getInt("collectionPointId");
            loyaltyGroupId = getArguments().getString("loyaltyGroupId");
        }
        // Built once per fragment instance, so a recreated view attaches again to the same
        // presenter in onViewCreated.
        presenter = new OffersPresenter(offerType, collectionPointId, loyaltyGroupId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_offers, container, false);
        swipeRefreshLayout = view.findViewById(AppResources.IdRes.content_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        EmptyView emptyView = view.findViewById(android.R.id.empty);
        ProgressBar progressBar = view.findViewById(android.R.id.progress);
        // The swipe layout is the content view handed to ViewStateManager. The standard android
        // empty and progress ids supply the other two states.
        viewStateManager = new ViewStateManager(swipeRefreshLayout, emptyView, progressBar);

        adapter = new OffersAdapter(getContext());
        adapter.setOnItemClickListener(this);
        RecyclerView list = view.findViewById(AppResources.IdRes.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        // A non-refresh load, so the loading view shows and cached offers are read before the
        // network.
        presenter.loadOffers(false);
    }

    @Override
    public void onDestroyView() {
        // Stopped first, so a late result does not reach the views being torn down.
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh skips the loading view because the swipe indicator is already showing.
        // showOffers turns that indicator off.
        presenter.loadOffers(true);
    }

    /**
     * The offer travels whole under "OrderItem" with the collection point under
     * "from-collection-point-id", the keys OfferDetailFragment reads; the detail screen grows out of
     * the tapped image.
     */
    @Override
    public void onItemClick(View view, int position, Offer offer) {
        Intent intent = new Intent(getContext(), OfferDetailActivity.class);
        intent.putExtra("OrderItem", offer);
        intent.putExtra("from-collection-point-id", collectionPointId);
        // The scale-up starts from the tapped view's own bounds: offset 0,0 and its full width and
        // height.
        Bundle options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        IntentUtil.startActivitySafely(getContext(), intent, options);
    }

    @Override
    public void showOffers(List<Offer> offers) {
        // Results can arrive after the fragment is detached, and getString below needs it
        // attached.
        if (!isAdded()) {
            return;
        }
        // Cleared on every result, after a refresh or a first load. It is also cleared on errors,
        // because the presenter then sends an empty list.
        swipeRefreshLayout.setRefreshing(false);
        adapter.updateOffers(offers);
        // An empty list, whether there are no offers or the load failed, shows the empty state
        // with its button text.
        if (offers.isEmpty()) {
            showEmptyView(AppResources.DrawableRes.ic_empty_orders, true,
                    getString(AppResources.StringRes.empty_offers), getString(AppResources.StringRes.empty));
        } else {
            showContentView();
        }
    }

    @Override
    public void showMessage(String message) {
        if (isAdded()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showEmptyView(int img, boolean showButton, String title, String retryButtonText) {
        // Null before onCreateView has run; state calls made then are dropped.
        if (viewStateManager != null) {
            viewStateManager.showEmptyView(img, showButton, title, retryButtonText);
        }
    }

    @Override
    public void showLoadingView() {
        if (viewStateManager != null) {
            viewStateManager.showLoadingView();
        }
    }

    @Override
    public void showContentView() {
        if (viewStateManager != null) {
            viewStateManager.showContentView();
        }
    }
}
