/*
 * Shows the wallet hub's tiles in a staggered vertical grid. WalletHubPresenter builds the tiles
 * and hands them back through showItems into a TileHubAdapter. The presenter is created and
 * attached once the view exists, asked for the tiles on every resume, and stopped when the view
 * goes. Tile clicks come back to menuItemClicked.
 */
package com.alriza.core.fragment.hub.wallet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.sdk.adapter.TileHubAdapter;
import com.rendarex.sdk.model.config.ExtendedHubItem;
import com.rendarex.sdk.view.loyalty.LoyaltyDialog;
import com.rendarex.sdk.view.tickets.TicketLoginDialog;

import java.util.List;

import uk.co.o2.android.academy.R;

/**
 * The wallet tab: the hub's tiles in a two-column grid. A tile with an intent opens its screen; the
 * tickets and loyalty tiles open their dialogs.
 */
public class WalletHubFragment extends CliveFragment implements WalletHubPresenter.WalletHubView,
        TileHubAdapter.MenuItemListener {

    private WalletHubPresenter presenter;
    private TileHubAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_hub, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        // The column count comes from a resource integer, so it can differ by configuration.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                getResources().getInteger(R.integer.hub_span_count), StaggeredGridLayoutManager.VERTICAL));
        adapter = new TileHubAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made here, not in onCreate, so each view gets its own presenter, which
        // is stopped in onDestroyView.
        presenter = new WalletHubPresenter(getContext());
        presenter.attachView(this);
    }

    /**
     * Built again on every resume, so a login made meanwhile changes the labels.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showItems(List<ExtendedHubItem> items) {
        // The list is handed to the adapter as received, so the presenter's tile order is the grid
        // order.
        adapter.setItems(items);
    }

    @Override
    public void menuItemClicked(ExtendedHubItem item) {
        // A tile's intent takes priority over its key. Tiles without an intent are told apart by
        // comparing their key with the same string resources the presenter used to name them. Any
        // other key without an intent does nothing.
        if (item.getIntent() != null) {
            startActivity(item.getIntent());
        } else if (item.getKey().equals(getString(R.string.hub_name_tickets))) {
            new TicketLoginDialog().show(getFragmentManager(), "tickets");
        } else if (item.getKey().equals(getString(R.string.hub_name_loyalty))) {
            new LoyaltyDialog().show(getFragmentManager(), "loyalty");
        }
    }
}
