/*
 * Completes the purchase of the selected listing. onCreate takes the listing from
 * FindTicketOptions and asks the order summary fragment to load its details. Only a successful
 * result loads the member's payment methods, and only a non-empty list enables Buy. purchase then
 * sends the listing, the chosen quantity, the selected method's id and totalPrice, and on success
 * returns to My Events.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.belrelia.sdk.core.events.flashseats.OnBuyOfferListener;
import com.belrelia.sdk.core.events.flashseats.OnPaymentMethodsReceivedListener;
import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.core.models.flashseats.PaymentSettlementMethod;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.MyEventsActivity;
import com.belrelia.sdk.ui.fragments.marketplace.PurchaseOrderSummaryFragment;
import com.belrelia.sdk.ui.listeners.PurchaseOrderSummayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys the chosen listing: the order summary with the buyer fees, a payment method of the member,
 * and Buy, which sends the total the summary shows.
 */
public class PurchaseTicketsActivity extends FlashSeatsActivity {

    /**
     * Sent as the purchase total. It stays 0 until setTotalPrice is called, and purchase sends
     * whichever value was set last.
     */
    private double totalPrice;
    private OfferList offerList;
    /**
     * Aligned by index with the spinner entries, so the spinner's selected position picks the
     * method to charge.
     */
    private List<PaymentSettlementMethod> paymentMethods = new ArrayList<>();
    private Spinner paymentMethodSpinner;
    private Button btnBuy;

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_tickets);
        offerList = FindTicketOptions.getInstance().getSelectedOfferList();

        // The txtPhoneVerified view shows only when the caller passes true in this extra.
        findViewById(R.id.txtPhoneVerified).setVisibility(
                getIntent().getBooleanExtra("showPhoneNumberVerificationBanner", false) ? View.VISIBLE : View.GONE);
        paymentMethodSpinner = (Spinner) findViewById(R.id.paymentMethods);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        // Buy stays disabled until payment methods have loaded, so purchase always has a method to
        // pick.
        btnBuy.setEnabled(false);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });

        PurchaseOrderSummaryFragment summaryFragment = (PurchaseOrderSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.order_summary_fragment);
        // The progress bar covers the summary load and is hidden whatever the result. On failure
        // no payment methods are loaded and Buy stays disabled.
        showProgressBarWithOutUserInteraction(R.id.progress_bar);
        summaryFragment.setOrderDetails(offerList, new PurchaseOrderSummayListener() {
            @Override
            public void onResult(boolean success) {
                hideProgressBarWithInteraction(R.id.progress_bar);
                if (success) {
                    loadPaymentMethods();
                }
            }
        });

        setTrackPageName("fs purchase");
        setTrackPageType("fs purchase flow");
    }

    private void loadPaymentMethods() {
        UserManager.getInstance().getPaymentMethods(new OnPaymentMethodsReceivedListener() {
            @Override
            public void onPaymentMethodsReceivedSucess(List<PaymentSettlementMethod> methods) {
                // The list is replaced, not merged, so the spinner positions keep matching it.
                paymentMethods = methods;
                List<String> names = new ArrayList<>();
                for (PaymentSettlementMethod method : methods) {
                    names.add(method.displayName);
                }
                paymentMethodSpinner.setAdapter(new ArrayAdapter<>(PurchaseTicketsActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, names));
                // An empty list keeps Buy disabled, since there would be no method to select.
                btnBuy.setEnabled(!methods.isEmpty());
            }

            @Override
            public void onPaymentMethodsReceivedFailure(BaseResonseModel response) {
                showError(response);
            }
        });
    }

    private void purchase() {
        PaymentSettlementMethod method = paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition());
        showProgressBarWithOutUserInteraction(R.id.progress_bar);
        // The quantity is read from FindTicketOptions at the moment of purchase, the same source
        // the listing came from.
        MarketPlaceManager.getInstance().purchaseOfferListing(offerList, FindTicketOptions.getInstance().getSelectedQuantity(),
                (long) method.settlementMethodId, totalPrice, new OnBuyOfferListener() {
                    @Override
                    public void onBuyOfferSuccess(BaseResonseModel response) {
                        hideProgressBarWithInteraction(R.id.progress_bar);
                        Intent intent = new Intent(PurchaseTicketsActivity.this, MyEventsActivity.class);
                        // When My Events is already in the task, the wizard screens above it are
                        // closed instead of being left on the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onBuyOfferFailed(BaseResonseModel response) {
                        hideProgressBarWithInteraction(R.id.progress_bar);
                        showError(response);
                    }
                });
    }

    private void showError(BaseResonseModel response) {
        // Accepts a null response. Uses the first server message when one is present, otherwise
        // the generic message.
        String message = response != null && response.errorMessages != null && response.errorMessages.length > 0
                ? response.errorMessages[0] : getString(R.string.generic_message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
