/*
 * Wires the basket layout to a BasketPresenter and a BasketCheckoutHelper. onCreateView binds the
 * views and builds the adapter, the helper and the presenter, in that order, because each later
 * one takes an earlier one. onViewCreated attaches the fragment as the presenter's view, onResume
 * refreshes and onDestroyView stops it. User actions (the credit switch, the checkout button, the
 * row buttons and undo) go to the presenter, which calls back through the BasketView methods to
 * fill the list, the prices and which blocks are visible. Results of activities started during
 * checkout are handed to the helper.
 */
package com.rendarex.sdk.fragment.basket;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.adapter.BasketAdapter;
import com.rendarex.sdk.formatting.OfferViews;
import com.rendarex.sdk.util.ActivityLauncher;
import com.rendarex.sdk.util.BasketCheckoutHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * Basket screen: lists the basket rows with quantity and delete buttons, shows shipping, credit and
 * total, and starts checkout. The presenter does the work; this fragment only shows its results and
 * passes the taps on.
 */
public class BasketFragment extends CliveFragment implements BasketView, BasketAdapter.BasketActionListener {

    /**
     * Created in onCreateView, so it is null until the first view exists, and a new presenter is
     * built with every new view.
     */
    private BasketPresenter presenter;
    private BasketCheckoutHelper checkoutHelper;
    /**
     * The row callbacks look rows up by adapter position, so the adapter's list must match what
     * the user sees.
     */
    private BasketAdapter adapter;

    private View contentLayout;
    private View emptyView;
    private View creditLayout;
    private TextView creditValue;
    private CompoundButton creditSwitch;
    private View shippingLayout;
    private TextView shippingValue;
    private TextView totalValue;

    public BasketFragment() {
    }

    public static BasketFragment newInstance() {
        return new BasketFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_basket, container, false);

        contentLayout = view.findViewById(AppResources.IdRes.basket_content_layout);
        emptyView = view.findViewById(AppResources.IdRes.basket_empty_view);
        creditLayout = view.findViewById(AppResources.IdRes.basket_credit_layout);
        creditValue = view.findViewById(AppResources.IdRes.basket_credit_value);
        creditSwitch = view.findViewById(AppResources.IdRes.basket_credit_switch);
        shippingLayout = view.findViewById(AppResources.IdRes.basket_shipping_layout);
        shippingValue = view.findViewById(AppResources.IdRes.basket_shipping_value);
        totalValue = view.findViewById(AppResources.IdRes.basket_total_value);

        // The fragment itself is the row listener, receiving plus, minus and delete taps with the
        // row position.
        adapter = new BasketAdapter(getContext(), AppResources.LayoutRes.item_basket, this);
        RecyclerView basketList = view.findViewById(AppResources.IdRes.basket_list);
        basketList.setLayoutManager(new LinearLayoutManager(getContext()));
        basketList.setAdapter(adapter);

        // Login and address screens started by checkout report back to this fragment, and a free
        // order that completes closes the screen.
        checkoutHelper = new BasketCheckoutHelper(getContext(), new ActivityLauncher() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                BasketFragment.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onPaymentComplete() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, this, getFragmentManager());

        // Built after the helper because it takes the helper in; checkout steps it starts run
        // through the launcher above.
        presenter = new BasketPresenter(getContext(), checkoutHelper, true);

        // Fires for user taps and also when presentCreditApplied flips the switch. In that second
        // case the presenter gets back the value it just sent.
        creditSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCreditApplied(isChecked);
            }
        });

        Button checkoutButton = view.findViewById(AppResources.IdRes.basket_checkout_button);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.applyBasket();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached only after onCreateView has bound every view the callbacks touch. The first
        // data load comes from onResume, which runs later.
        presenter.attachView(this);
    }

    /**
     * The basket and the credit balance are read again on every resume, so changes made on other
     * screens show here.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        // Stopped before the views go, so presenter callbacks do not reach views that are being
        // destroyed.
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from the helper's own startActivityForResult calls through the
        // launcher. Only the request and result codes are passed on, not the data intent.
        checkoutHelper.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void showMessage(String message) {
        // No snackbar is shown once the fragment has no view.
        if (getView() != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showBasketItem(List<BasketItem> basketItemList) {
        // The list is replaced whole on every update rather than changed row by row.
        adapter.clear();
        adapter.addItems(basketItemList);
    }

    @Override
    public void showBasketList(boolean hasItems) {
        // Exactly one of the basket content and the empty view is visible at any time.
        contentLayout.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }

    @Override
    public void presentCreditSystem(boolean visible) {
        creditLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCredit(BigDecimal credit) {
        OfferViews.setDecimalPrice(getContext(), creditValue, credit);
    }

    @Override
    public void presentShipping(boolean hasShipping, BigDecimal shippingCost) {
        shippingLayout.setVisibility(hasShipping ? View.VISIBLE : View.GONE);
        // The price text is written even when the block is hidden, so the value is already in
        // place when shipping becomes visible.
        OfferViews.setDecimalPrice(getContext(), shippingValue, shippingCost);
    }

    @Override
    public void presentTotal(BigDecimal total) {
        OfferViews.setDecimalPrice(getContext(), totalValue, total);
    }

    /**
     * The removed row can be put back from the message's undo action.
     */
    @Override
    public void showDeleteItemMessage(final BasketItem item) {
        if (getView() == null) {
            return;
        }
        // The undo action captures the removed item object, so undo hands the presenter back the
        // same row data it removed. LENGTH_LONG leaves more time to tap it.
        Snackbar.make(getView(), getString(AppResources.StringRes.basket_item_removed, item.getOfferName()), Snackbar.LENGTH_LONG)
                .setAction(AppResources.StringRes.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.addItem(item);
                    }
                })
                .show();
    }

    /**
     * Setting the same state again does not fire the switch's listener, so this does not loop back
     * into the presenter.
     */
    @Override
    public void presentCreditApplied(boolean applied) {
        if (creditSwitch.isChecked() != applied) {
            creditSwitch.setChecked(applied);
        }
    }

    @Override
    public void onPlusQuantityCallback(View view, int position) {
        // The position is the adapter position of the tapped row. The presenter receives the item
        // itself, not the index.
        presenter.increaseQuantity(adapter.getItem(position));
    }

    @Override
    public void onMinusQuantityCallback(View view, int position) {
        presenter.decreaseQuantity(adapter.getItem(position));
    }

    @Override
    public void onDeleteCallback(View view, int position) {
        presenter.removeItem(adapter.getItem(position));
    }
}
