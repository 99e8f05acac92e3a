/*
 * Shows a sticky-header list of order items of one type and lets items of type 0 be selected for
 * redemption. onStart and swipe-to-refresh both clear the adapter and ask OrderItemsPresenter to
 * load. The presenter then calls back addRedemptionGroups, addOrderItems and actionCompleted, in
 * that order. Selected items are kept in selectedItemsMap, keyed by item id, and this map outlives
 * reloads so returning items are flagged again. The collect button hands the selection to
 * RedemptionActivity, and actionCompleted drops the selection and reloads when some selected item
 * did not come back.
 */
package com.rendarex.sdk.fragment.orderItems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendarex.common.base.ViewStateManager;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.common.view.EmptyView;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.R2;
import com.rendarex.sdk.activity.redemption.RedemptionActivity;
import com.rendarex.sdk.adapter.OrderItemAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class OrderItemsFragment extends CliveFragment implements SwipeRefreshLayout.OnRefreshListener, OrderItemAdapter.OnItemClickListener, OrderItemsView {

    @BindView(R2.id.confirmation_layout)
    LinearLayout confirmationLayout;
    @BindView(R2.id.content_layout)
    SwipeRefreshLayout listSwipeRefreshLayout;
    @BindView(R2.id.list)
    StickyListHeadersListView mListView;
    @BindView(R2.id.confirmation_text)
    TextView confirmationText;
    @BindView(R2.id.button_collect)
    Button mCollectButton;
    @BindView(android.R.id.progress)
    ProgressBar mProgressBar;
    @BindView(android.R.id.empty)
    EmptyView mEmptyLayout;

    /**
     * Set only in onCreateView, which is why the show*View methods check it for null.
     */
    private ViewStateManager loadingViewDelegate;
    private Unbinder unbinder;
    /**
     * Chooses both what the presenter loads and how clicks behave: 3 opens a link, 0 toggles
     * selection, any other value ignores clicks.
     */
    private int orderItemType;
    OrderItemAdapter adapter;
    private OrderItemsPresenter orderItemsPresenter;
    /**
     * Selected items by id, kept across reloads; only onItemClick and the stale-selection reset in
     * actionCompleted change it.
     */
    HashMap<Integer, OrderItem> selectedItemsMap = new HashMap<>();
    private WebLinkHelper webLinkHelper;

    /**
     * Orders items by the adapter's header id, ascending, so each sticky header's items end up
     * together. Example: header ids 5 and 3 give 1, so the item under header 3 sorts first.
     */
    private Comparator<OrderItem> getOrderItemComparator() {
        return new Comparator<OrderItem>() {
            @Override
            public int compare(OrderItem l, OrderItem r) {
                int returnValue;
                if (adapter.getItemHeaderId(l) > adapter.getItemHeaderId(r)) {
                    returnValue = 1;
                } else if (adapter.getItemHeaderId(l) < adapter.getItemHeaderId(r)) {
                    returnValue = -1;
                } else {
                    returnValue = 0;
                }
                return returnValue;
            }
        };
    }

    /**
     * The type travels in the arguments Bundle so it is still there when the fragment is
     * recreated; onCreate reads it back.
     */
    public static OrderItemsFragment newInstance(int orderItemType) {
        OrderItemsFragment fragment = new OrderItemsFragment();
        Bundle args = new Bundle();
        args.putInt("order_item_type", orderItemType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        webLinkHelper = new WebLinkHelper(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, orderItemType stays 0, which is the selectable type.
        if (getArguments() != null) {
            orderItemType = getArguments().getInt("order_item_type");
        }
        // One presenter per fragment instance; it is attached in onCreateView and stopped in
        // onDestroyView.
        orderItemsPresenter = new OrderItemsPresenter(orderItemType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes.fragment_order_items, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Switches between the refreshable list, the empty view and the progress bar.
        loadingViewDelegate = new ViewStateManager(listSwipeRefreshLayout, mEmptyLayout, mProgressBar);
        // Attached only after binding, so callbacks from the presenter can reach the bound views.
        orderItemsPresenter.attachView(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before the bound views are cleared, the reverse of the order in
        // onCreateView.
        orderItemsPresenter.stop();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        // Tags tracking with the order item type as the screen reference.
        return TrackingExtra.single(TrackingExtra.ExtraName.SCREEN_REFERENCE, orderItemType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listSwipeRefreshLayout.setOnRefreshListener(this);
        // With nothing selected, RedemptionActivity still starts, but with no extras.
        mCollectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RedemptionActivity.class);
                if (selectedItemsMap != null && !selectedItemsMap.isEmpty()) {
                    // HashMap values have no defined order, so which selected item counts as first
                    // is arbitrary; its redemption group is the one passed on.
                    ArrayList<OrderItem> selectedItemList = new ArrayList<>(selectedItemsMap.values());
                    intent.putParcelableArrayListExtra("order_item_list", selectedItemList);

                    if (selectedItemList.get(0) != null) {
                        intent.putExtra("order_item_group", adapter.findRedemptionGroup(selectedItemList.get(0)));
                    }
                }
                startActivity(intent);
            }
        });
        // Created here, after onCreateView, so it already exists when onStart calls onRefresh.
        adapter = new OrderItemAdapter(getActivity(), this, AppResources.LayoutRes.item_order, orderItemType, false);
        mListView.setAdapter(adapter);
        adapter.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads, so coming back from RedemptionActivity shows the current data.
        onRefresh();
    }

    @Override
    public void showLoadingView() {
        if (loadingViewDelegate != null) {
            loadingViewDelegate.showLoadingView();
        }
    }

    @Override
    public void showContentView() {
        if (loadingViewDelegate != null) {
            loadingViewDelegate.showContentView();
        }
    }

    @Override
    public void showEmptyView(int imageResId, boolean showButton, String title, String message) {
        if (loadingViewDelegate != null) {
            loadingViewDelegate.showEmptyView(imageResId, showButton, title, message);
        }
    }

    @Override
    public void onRefresh() {
        // addOrderItems appends, so the old rows are cleared first to keep the new results from
        // stacking on top of them.
        adapter.clear();
        orderItemsPresenter.loadOrderData();
    }


    @Override
    public void addOrderItems(List<OrderItem> orderItemList) {
        // Results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            if (orderItemList != null) {
                for (OrderItem item : orderItemList) {
                    // Reloaded items come with fresh selected flags, so the ones still in
                    // selectedItemsMap are flagged selected again before they are shown.
                    if (selectedItemsMap.containsKey(item.getId())) {
                        item.setSelected(true);
                    }
                }
                adapter.addAll(orderItemList);
            }
        }
    }

    @Override
    public void addRedemptionGroups(List<RedemptionGroup> redemptionGroups) {
        // Ends the swipe spinner; the null check covers a callback that arrives after the views
        // were unbound.
        if (listSwipeRefreshLayout != null) {
            listSwipeRefreshLayout.setRefreshing(false);
        }
        adapter.addRedemptionGroups(redemptionGroups);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Type 3 opens the item's redeem URL, type 0 updates the selection, and any other type
        // does nothing.
        if (orderItemType == 3) {
            OrderItem selectedItem = adapter.getItem(position);
            webLinkHelper.openWebLink(selectedItem.getRedeemUrl());
        } else if (orderItemType == 0) {
            int selectedQuantity = 0;
            OrderItem selectedItem = adapter.getItem(position);
            // The item's selected flag is read as already flipped by the click; this method never
            // changes it, it only mirrors it into the map.
            if (selectedItem.isSelected()) {
                selectedItemsMap.put(selectedItem.getId(), selectedItem);
            } else {
                selectedItemsMap.remove(selectedItem.getId());
            }
            // The total counts units, not rows. Example: selected items with quantities 2 and 3
            // give 5, which is used both to pick the plural form and as its format argument.
            for (OrderItem orderItem : selectedItemsMap.values()) {
                selectedQuantity += orderItem.getQuantity();
            }
            confirmationText.setText(getResources().getQuantityString(AppResources.PluralsRes.total_items, selectedQuantity, selectedQuantity));

            // When the selection is empty the panel slides away and the adapter gets id 0.
            // Otherwise the adapter gets the clicked item's redemption group id, or its own id
            // when that group id is 0.
            if (selectedItemsMap.size() < 1) {
                updatePanelVisibility(confirmationLayout, View.GONE);
                adapter.setSelectedId(0);
            } else {
                updatePanelVisibility(confirmationLayout, View.VISIBLE);
                if (selectedItem.getRedemptionGroupId() != 0){
                    adapter.setSelectedId(selectedItem.getRedemptionGroupId());
                }else {
                    adapter.setSelectedId(selectedItem.getId());
                }

            }
        }
    }

    @Override
    public void actionCompleted() {
        // A load that finishes after the fragment is detached changes nothing.
        if (!isAdded()) {
            return;
        }
        // After a clear and a load that returned nothing or failed, the count is 0, so the
        // empty-orders view shows with its button.
        if (adapter.getCount() > 0) {
            showContentView();
        } else {
            showEmptyView(AppResources.DrawableRes.ic_empty_orders, true,
                    getString(AppResources.StringRes.empty_orders_title),
                    getString(AppResources.StringRes.empty_orders));
        }

        adapter.sort(getOrderItemComparator());

        // check if selected items are still visible
        HashMap<Integer, Integer> visibleItems = new HashMap<>();
        // addOrderItems flags only the items whose ids are in selectedItemsMap, so a smaller count
        // here means some selected item did not come back. Example: the map holds ids 4 and 7 and
        // the reload returns only 4, so the count is 1, not 2, and the selection is reset.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                visibleItems.put(adapter.getItem(i).getId(), adapter.getItem(i).getId());
            }
        }
        if (selectedItemsMap.size() > 0 && visibleItems.size() != selectedItemsMap.size()) {
            updatePanelVisibility(confirmationLayout, View.GONE);
            adapter.setSelectedId(0);
            selectedItemsMap.clear();
            adapter.clear();
            // The reload after the reset cannot loop: the map is now empty, so the size check
            // above fails on the next actionCompleted.
            orderItemsPresenter.loadOrderData();
        }
    }

    /**
     * Slides the panel in from twice its height below, or back out again, over 200 ms; a panel
     * already in the requested state gets no animation. Example: a panel 60 px high starts 120 px
     * down.
     */
    private void updatePanelVisibility(final View panel, int visibility) {
        TranslateAnimation panelAnimation = null;
        if (panel.getVisibility() != View.VISIBLE && visibility == View.VISIBLE) {
            panelAnimation =
                    new TranslateAnimation(0, 0, panel.getHeight() * 2, 0);
            // Fill-after keeps the panel at the animation's end offset once the slide stops.
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(200);
            panelAnimation.setInterpolator(new AccelerateInterpolator());
            panelAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The collect button scales in only after the panel has finished sliding up.
                    showActionButton();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            panel.setVisibility(View.VISIBLE);
            panel.setEnabled(true);
        } else if (panel.getVisibility() == View.VISIBLE && visibility == View.GONE) {
            panelAnimation =
                    new TranslateAnimation(0, 0, 0, panel.getHeight() * 2);
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(200);
            panelAnimation.setInterpolator(new DecelerateInterpolator());
            panelAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the held end offset before hiding, so the panel sits at its normal
                    // place the next time it is shown.
                    panel.clearAnimation();
                    panel.setVisibility(View.GONE);
                    panel.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // The button shrinks as soon as the panel starts sliding away.
                    hideActionButton();
                }
            });
        }
        if (panelAnimation != null) {
            panel.startAnimation(panelAnimation);
        }
    }

    public void hideActionButton() {
        // Cancels any running scale first, so a hide and a show can never run at the same time and
        // fight over the button's scale.
        mCollectButton.animate().cancel();
        mCollectButton.animate().scaleX(0).scaleY(0).setDuration(100).start();
    }

    public void showActionButton() {
        mCollectButton.animate().cancel();
        mCollectButton.animate().scaleX(1).scaleY(1).setDuration(100).start();
    }
}
