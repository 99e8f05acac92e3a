/*
 * Shows the voting screen: it binds the toolbar and list, sets the action bar title with an up
 * button, and lays the list out as a grid. The grid's span count and per-item span sizes come from
 * the adapter. A DelegatesManager supplies the items through one added delegate that wraps a new
 * VotePresenter, plus a FallbackDelegate.
 */
package com.rendarex.vote.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adapter.delegates.DelegatesAdapter;
import com.adapter.delegates.DelegatesManager;
import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.base.GridSpacingItemDecoration;
import com.rendarex.common.widget.FallbackDelegate;
import com.rendarex.common.widget.PresenterDelegate;
import com.rendarex.vote.R;
import com.rendarex.vote.R2;
import com.rendarex.vote.presenter.VotePresenter;

public class VoteActivity extends CliveAppCompatActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.list)
    RecyclerView recyclerView;

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vote);
        // Binding must come after setContentView, because it looks up toolbar and list in the
        // inflated layout; until then both fields are null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.hub_name_vote);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        DelegatesAdapter adapter = new DelegatesAdapter();
        // The layout manager and the item decoration both take adapter.getSpanCount(), so the
        // spacing matches the number of columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, adapter.getSpanCount());
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_micro), adapter.getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);

        DelegatesManager delegates = new DelegatesManager();
        delegates.setFallbackDelegate(new FallbackDelegate());
        // Constructing VotePresenter reads VoteComponentHolder.getComponent(), so
        // VoteComponentHolder.init must already have run.
        delegates.addDelegate(new PresenterDelegate(new VotePresenter()));
        adapter.setDelegatesManager(delegates);
    }
}
