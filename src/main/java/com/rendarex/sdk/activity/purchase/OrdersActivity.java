/*
 * Sets up a toolbar with an up arrow and a pager of five OrderItemsFragment lists, each created
 * for one OrderItem type. TabsAdapter collects title and fragment pairs by position. The ViewPager
 * shows those pages, and the TabLayout takes its tabs and their titles from the pager's adapter.
 */
package com.rendarex.sdk.activity.purchase;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.model.OrderItem;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.orderItems.OrderItemsFragment;
import com.rendarex.sdk.fragment.shop.TabsAdapter;

/**
 * The user's ordered items, one tab per kind (OrderItem.TYPE_*): items to collect (these can be
 * picked and redeemed), delivered items, tickets, digital items (each opens its redeem link) and
 * interval orders.
 */
public class OrdersActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns null when no action bar is installed; the toolbar set just
        // above is what normally makes it non-null here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.orders);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // On recreation the pager adapter finds the restored pages by position, so these new
        // fragments are only used on a first start.
        TabsAdapter tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        // The first argument is the tab position, so the collection list at 0 is the page the
        // pager shows first; the titles given here become the tab labels.
        tabsAdapter.addTab(0, getString(R.string.collection_purchases), OrderItemsFragment.newInstance(OrderItem.TYPE_COLLECTION));
        tabsAdapter.addTab(1, getString(R.string.delivery_purchases), OrderItemsFragment.newInstance(OrderItem.TYPE_DELIVERY));
        tabsAdapter.addTab(2, getString(R.string.ticket_purchases), OrderItemsFragment.newInstance(OrderItem.TYPE_TICKET));
        tabsAdapter.addTab(3, getString(R.string.digital_purchases), OrderItemsFragment.newInstance(OrderItem.TYPE_DIGITAL));
        tabsAdapter.addTab(4, getString(R.string.interval_purchases), OrderItemsFragment.newInstance(OrderItem.TYPE_INTERVAL));

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Setting the adapter first lets setupWithViewPager build the five tabs from its page
        // titles straight away.
        pager.setAdapter(tabsAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }
}
