/*
 * Keeps a ticket quantity picker in step with a FindTicketOptions object. onCreateView inflates
 * the layout and wires the minus and plus buttons, and onResume picks the options object (the host
 * activity's copy or the shared instance) and then fills the quantity and maximum labels. Each
 * button press reads the selected quantity from the options, changes it by one within the limits,
 * writes it back and then updates the label, so the options object, not the label, holds the
 * value. The click listeners depend on onResume having run, since it sets both ticketOptions and
 * txtQuantity.
 */
package com.belrelia.sdk.ui.fragments.marketplace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.ChangeTicketFilterOptionsActivity;

public class FindTicketsQuantityFragment extends Fragment {

    /**
     * Set again on every resume; all reads and writes of the selected quantity go through this
     * object.
     */
    private FindTicketOptions ticketOptions;
    private Offer offer;
    //UI Widgets
    private View view;
    private TextView txtQuantity = null;
    private TextView txtMaxQuantity = null;
    private ImageButton btnRemoveTickets = null;
    private ImageButton btnAddTickets = null;

    public FindTicketsQuantityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FindTicketsQuantityFragment.
     */

    public static FindTicketsQuantityFragment newInstance() {
        FindTicketsQuantityFragment fragment = new FindTicketsQuantityFragment();
        return fragment;
    }

    /**
     * Only the buttons are bound here; the labels are looked up in updateUI on each resume.
     */
    private void setUpUI(View view) {

        this.btnRemoveTickets = (ImageButton) view.findViewById(R.id.remove_tickets);

        if (this.btnRemoveTickets != null)
            this.btnRemoveTickets.setOnClickListener(btnRemoveTicketsOnClickListener);


        this.btnAddTickets = (ImageButton) view.findViewById(R.id.add_tickets);

        if (this.btnAddTickets != null)
            this.btnAddTickets.setOnClickListener(btnAddTicketsOnClickListener);

    }

    /**
     * Uses the view kept from onCreateView, so it must run after the layout has been inflated.
     */
    private void updateUI() {

        this.txtQuantity = (TextView) this.view.findViewById(R.id.fs_fq_quantity);

        if (this.txtQuantity != null)
            this.txtQuantity.setText(String.format("%d", ticketOptions.getSelectedQuantity()));

        this.txtMaxQuantity = (TextView) this.view.findViewById(R.id.max_quantity);

        // The maximum is cast to float, so the max_tickets format has to take a floating-point
        // conversion; an integer conversion such as %d would throw on a Float.
        if (this.txtMaxQuantity != null)
            this.txtMaxQuantity.setText(String.format(this.getString(R.string.max_tickets), (float) ticketOptions.getMaxQuantity()));
    }

    final View.OnClickListener btnRemoveTicketsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int selectedQuantity = ticketOptions.getSelectedQuantity();

            // A press at 1 does nothing, so the minus button does not take the quantity to zero.
            if (selectedQuantity == 1)
                return;

            int newQuantity = selectedQuantity -1;
            ticketOptions.setSelectedQuantity(newQuantity);
            txtQuantity.setText(String.format("%d", newQuantity));
        }
    };

    final View.OnClickListener btnAddTicketsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int selectedQuantity = ticketOptions.getSelectedQuantity();

            // Equality is the cap: with a maximum of 4, a selection of 4 ignores the press, while
            // 3 becomes 4.
            if (selectedQuantity ==  ticketOptions.getMaxQuantity())
                return;

            int newQuantity = selectedQuantity + 1;
            ticketOptions.setSelectedQuantity(newQuantity);
            txtQuantity.setText(String.format("%d", newQuantity));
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
        this.view = inflater.inflate(R.layout.fragment_find_tickets_quantity, container, false);
        setUpUI(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Use the host activity's copy of the options if it has one, otherwise the shared instance
        if (getActivity() instanceof ChangeTicketFilterOptionsActivity) {
            ticketOptions = ((ChangeTicketFilterOptionsActivity)getActivity()).getTicketOptions();
        }

        else {
            ticketOptions = FindTicketOptions.getInstance();
        }
        updateUI();
    }
}
