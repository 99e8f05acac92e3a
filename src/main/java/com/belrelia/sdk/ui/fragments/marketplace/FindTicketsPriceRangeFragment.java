package com.belrelia.sdk.ui.fragments.marketplace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.ChangeTicketFilterOptionsActivity;

/**
 * Shows a seek bar over the price range of the current ticket options and writes the chosen price
 * back into those options.
 */
public class FindTicketsPriceRangeFragment extends Fragment {

    private FindTicketOptions ticketOptions;

    //UI Widgets
    private View view;
    private SeekBar priceSeekBar = null;
    private TextView txtMinValue = null;
    private TextView txtMaxValue = null;
    private TextView txtSelectedValue = null;

    public FindTicketsPriceRangeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FindTicketsPriceRangeFragment.
     */

    public static FindTicketsPriceRangeFragment newInstance() {
        FindTicketsPriceRangeFragment fragment = new FindTicketsPriceRangeFragment();

        return fragment;
    }

    private void setUpUI(View view) {

        priceSeekBar = (SeekBar) view.findViewById(R.id.priceRange);
        txtMinValue = (TextView) view.findViewById(R.id.txtMinValue);
        txtMaxValue = (TextView) view.findViewById(R.id.txtMaxValue);
        txtSelectedValue = (TextView) view.findViewById(R.id.txtSelectedValue);
    }

    private void updateUI() {

        // The listener is detached while the range and progress are reset, so those programmatic
        // changes are not taken as a user pick; it is reattached after setProgress.
        priceSeekBar.setOnSeekBarChangeListener(null);
        if (priceSeekBar != null) {
            // Resetting max to zero first forces the bar to recompute its range even if the new
            // span equals the old one.
            priceSeekBar.setMax(0);
            // The bar counts from zero, so progress is an offset from the minimum price: min 20.50
            // and max 80.00 give a max of 60 after rounding up.
            priceSeekBar.setMax((int) Math.ceil(ticketOptions.getMaxPrice() - ticketOptions.getMinPrice()));
            // A selected price at or above the maximum is clamped to the maximum and the thumb is
            // pinned to the end.
            if (ticketOptions.getSelectedPrice() < ticketOptions.getMaxPrice())
                priceSeekBar.setProgress((int) (ticketOptions.getSelectedPrice() - ticketOptions.getMinPrice()));
            else {
                ticketOptions.setSelectedPrice(ticketOptions.getMaxPrice());
                priceSeekBar.setProgress(priceSeekBar.getMax());
            }
            priceSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        }

        if (this.txtMinValue != null) {
            // Prices are doubles shown with two decimals, e.g. 20.5 becomes "$20.50".
            this.txtMinValue.setText(String.format("$%.2f", ticketOptions.getMinPrice()));
        }

        if (this.txtMaxValue != null) {
            this.txtMaxValue.setText(String.format("$%.2f", ticketOptions.getMaxPrice()));
        }

        if (this.txtSelectedValue != null) {


            // If the user has selected a price greater than the lowest offer price, display their selection.
            if (ticketOptions.getSelectedPrice() > ticketOptions.getMinPrice()) {
                this.txtSelectedValue.setText(String.format("$%.2f", ticketOptions.getSelectedPrice()));
            }

            // Otherwise, show the minimum offer price.
            else {
                this.txtSelectedValue.setText(String.format("$%.2f", ticketOptions.getMinPrice()));
            }
        }
    }


    /**
     * Progress plus the minimum gives the price, capped at the maximum: min 20.50 and progress 10
     * give 30.50, shown as "$30.50".
     */
    final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            float selectedPrice = Math.min(i + ticketOptions.getMinPrice(), ticketOptions.getMaxPrice());

            if (txtSelectedValue != null) {
                // The options are only updated while the selected-value label exists, so a layout
                // without it never stores a picked price.
                txtSelectedValue.setText(String.format("$%.2f", selectedPrice));

                // Update our "global" filter options with the selected price value
                ticketOptions.setSelectedPrice(selectedPrice);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.view = inflater.inflate(R.layout.fragment_find_tickets_price_range, container, false);
        setUpUI(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Use the host activity's copy of the options if it has one, otherwise the shared instance
        if (getActivity() instanceof ChangeTicketFilterOptionsActivity) {
            // The activity's options are re-read on every resume, so edits made elsewhere while
            // paused are picked up before the UI is redrawn.
            ticketOptions = ((ChangeTicketFilterOptionsActivity)getActivity()).getTicketOptions();
        }

        else {
            ticketOptions = FindTicketOptions.getInstance();
        }

        updateUI();
    }
}
