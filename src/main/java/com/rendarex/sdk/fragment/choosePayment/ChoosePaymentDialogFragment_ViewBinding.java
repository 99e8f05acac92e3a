/*
 * Connects the card and PayPal buttons to payBuyCard and payBuyPaypal with debounced click
 * listeners, and undoes this on unbind. findRequiredView throws if either button id is missing
 * from the inflated layout. unbind clears the listeners and references so the fragment and views
 * can be released; a second unbind throws.
 */
package com.rendarex.sdk.fragment.choosePayment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class ChoosePaymentDialogFragment_ViewBinding implements Unbinder {
    private ChoosePaymentDialogFragment target;

    private View cardButtonView;
    private View paypalButtonView;

    @UiThread
    public ChoosePaymentDialogFragment_ViewBinding(final ChoosePaymentDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, AppResources.IdRes.card_button, "method 'payBuyCard'");
        cardButtonView = view;
        // The debouncing listener drops rapid repeat taps, so one tap starts one payment choice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payBuyCard();
            }
        });
        view = Utils.findRequiredView(source, AppResources.IdRes.paypal_button, "method 'payBuyPaypal'");
        paypalButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payBuyPaypal();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, being null only after unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cardButtonView.setOnClickListener(null);
        cardButtonView = null;
        paypalButtonView.setOnClickListener(null);
        paypalButtonView = null;
    }
}
