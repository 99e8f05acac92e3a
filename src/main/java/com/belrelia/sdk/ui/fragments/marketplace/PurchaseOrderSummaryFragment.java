/*
 * Shows an order summary for one offer listing once the buyer fees for it have been fetched. A
 * caller hands in the listing and a result listener through setOrderDetails, which asks
 * MarketPlaceManager for the fees using the listing id and the selected quantity from the shared
 * FindTicketOptions instance. On success the total price is stored in that shared instance, the
 * labels are filled from the listing, the quantity and the fee response, and the listener gets
 * true. On failure a toast is shown if the fragment is still attached, and the listener gets
 * false. setOrderDetails should follow onCreateView, since labels not yet found are skipped.
 */
package com.belrelia.sdk.ui.fragments.marketplace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.events.flashseats.OnBuyerFeesReceivedListener;
import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse;
import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.PurchaseTicketsActivity;
import com.belrelia.sdk.ui.listeners.PurchaseOrderSummayListener;

/**
 * A simple {@link Fragment} subclass showing the order summary and buyer fees.
 * Use the {@link PurchaseOrderSummaryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PurchaseOrderSummaryFragment extends Fragment {
    /**
     * Set by setOrderDetails and read by both the fee request and the label code; null until then.
     */
    private OfferList offerListing;

    //UI Widgets
    private TextView txtItem;
    private TextView txtBuyQuantity;
    private TextView txtBuyPricePerTicket;
    private TextView txtTotalBuyPrice;
    private TextView txtConnectionFee;
    private TextView txtSalesTax;
    private TextView txtSubTotal;
    private TextView txtTotalOrderPrice;

    public PurchaseOrderSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PurchaseOrderSummaryFragment.
     */
    public static PurchaseOrderSummaryFragment newInstance(String param1, String param2) {
        PurchaseOrderSummaryFragment fragment = new PurchaseOrderSummaryFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only finds the labels; they stay empty until a fee response arrives.
        View view =  inflater.inflate(R.layout.fragment_purchase_order_summary, container, false);

        this.txtItem = (TextView) view.findViewById(R.id.txtItem);
        this.txtBuyQuantity = (TextView) view.findViewById(R.id.txtBuyQuantity);
        this.txtBuyPricePerTicket = (TextView) view.findViewById(R.id.txtBuyPricePerTicket);
        this.txtTotalBuyPrice = (TextView) view.findViewById(R.id.txtTotalBuyPrice);
        this.txtConnectionFee = (TextView) view.findViewById(R.id.txtConnectionFee);
        this.txtSalesTax = (TextView) view.findViewById(R.id.txtSalesTax);
        this.txtSubTotal = (TextView) view.findViewById(R.id.txtSubTotal);
        this.txtTotalOrderPrice = (TextView) view.findViewById(R.id.txtTotalOrderPrice);
        return view;
    }

    /**
     * The listener gets true from the success callback and false from the failure callback.
     */
    private void setUpBuyerFeesDetails(final PurchaseOrderSummayListener listener) {
        MarketPlaceManager.getInstance().getBuyerFeesDetails(this.offerListing.offerListingId, FindTicketOptions.getInstance().getSelectedQuantity(), new OnBuyerFeesReceivedListener() {

            @Override
            public void onBuyerFeesReceivedFailed(BaseResonseModel error) {
                // The callback can arrive after the fragment is detached, so the toast is skipped
                // when there is no activity, but the listener is still told of the failure.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_fetching_buyer_fees), Toast.LENGTH_LONG).show();
                }
                listener.onResult(false);
            }

            // The total is saved before the labels are filled, so it is kept even if the fragment
            // is detached and setUpOrderDetails returns early; the listener still gets true in
            // that case.
            @Override
            public void onBuyerFeesReceivedSuccess(BuyerFeeResponse buyerFeeResponse) {
                FindTicketOptions.getInstance().setTotalPrice(buyerFeeResponse.totalPrice);
                setUpOrderDetails(buyerFeeResponse);
                listener.onResult(true);
            }
        });
    }

    private void setUpOrderDetails(BuyerFeeResponse response) {
        // Label formatting needs the activity's resources, so nothing is shown once the fragment
        // is detached.
        if (getActivity() == null) {
            return;
        }

        if (this.txtBuyQuantity != null) {
            String quantity = String.format("%d", FindTicketOptions.getInstance().getSelectedQuantity());
            this.txtBuyQuantity.setText(quantity);
        }

        if (this.txtBuyPricePerTicket != null) {
            String pricePerTicket = String.format("$%.2f", offerListing.askPrice);
            this.txtBuyPricePerTicket.setText(pricePerTicket);
        }

        if (this.txtTotalBuyPrice != null) {
            // Ticket cost before fees: a quantity of 3 at an ask price of 25.00 gives "$75.00".
            String totalBuyPrice = String.format("$%.2f", FindTicketOptions.getInstance().getSelectedQuantity() * offerListing.askPrice);
            this.txtTotalBuyPrice.setText(totalBuyPrice);
        }

        if (this.txtConnectionFee != null) {
            String connectionFeeStr = String.format(getActivity().getResources().getString(R.string.txt_connection_fee), response.connectionFee);
            this.txtConnectionFee.setText(connectionFeeStr);
        }

        if (this.txtSalesTax != null) {
            String salesTaxStr = String.format(getActivity().getResources().getString(R.string.txt_sales_tax), response.salesTaxOnFee);
            this.txtSalesTax.setText(salesTaxStr);
        }

        if (this.txtSubTotal != null) {
            // Same product as the total buy price, quantity times ask price with no fee or tax,
            // passed to the txt_sub_total format.
            double subTotalValue = (FindTicketOptions.getInstance().getSelectedQuantity() * (offerListing.askPrice));
            String subTotalStr = String.format(getActivity().getResources().getString(R.string.txt_sub_total), subTotalValue);
            this.txtSubTotal.setText(subTotalStr);
        }

        if (this.txtTotalOrderPrice != null) {

            // The fee-inclusive total comes from the server response, not from the local sums. The
            // formatted string goes through Html.fromHtml, so markup in the resource is rendered.
            String totalOrderPriceStr = String.format(getActivity().getResources().getString(R.string.txt_total_buy_price), response.totalPrice);
            this.txtTotalOrderPrice.setText(Html.fromHtml(totalOrderPriceStr));

            // Only the PurchaseTickets activity keeps track of the total price
            if (getActivity() instanceof PurchaseTicketsActivity) {
                ((PurchaseTicketsActivity)getActivity()).setTotalPrice(response.totalPrice);
            }

        }
    }
    /**
     * Entry point for the summary: it returns at once, and the labels fill in when the fee request
     * answers.
     */
    public void setOrderDetails(OfferList offerListing, PurchaseOrderSummayListener listener) {
        this.offerListing = offerListing;
        setUpBuyerFeesDetails(listener);
    }

}
