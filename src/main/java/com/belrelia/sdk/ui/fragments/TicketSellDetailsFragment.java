/*
 * Form for listing tickets for sale: price per ticket, message, an email-alerts checkbox, and two
 * spinners for the split rule and the listing expiry. Each spinner's first row is a prompt string.
 * Choosing a later row stores the matching int code from a parallel list, and choosing the prompt
 * stores -1. The host reads values through the getters and may register a listener through
 * setOnChangeListener to get validateForm's result when the price field changes focus or receives
 * an IME key. validateForm requires a price and a real choice in both spinners, and it marks any
 * unset spinner with an error.
 */
package com.belrelia.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.TicketEditText;
import com.belrelia.sdk.ui.enums.ListExpireOption;
import com.belrelia.sdk.ui.enums.SplitTicketOption;
import com.belrelia.sdk.ui.listeners.OnFormFieldChangeListener;

import java.util.ArrayList;
import java.util.List;

public class TicketSellDetailsFragment extends Fragment {

    private TicketEditText txtPricePerTicket;
    private EditText txtMessage;
    private Spinner splitTicketsSelector;
    private Spinner listExpiresSelector;
    private CheckBox emailAlertsCheckBox;
    /**
     * Options hold the spinner rows with the prompt at index 0, while the matching formats list is
     * one entry shorter. Spinner row n therefore maps to formats index n - 1, and the two lists
     * must be kept in the same order.
     */
    private List<String> splitTicketsOptions = new ArrayList<>();
    private List<Integer> splitTicketsFormats = new ArrayList<>();
    private List<String> listExpiresOptions = new ArrayList<>();
    private List<Integer> listExpiresFormats = new ArrayList<>();
    /**
     * -1 means no real choice; it holds both before any selection and while the prompt row is
     * selected.
     */
    private int selectedExpireOption = -1;
    private int selectedSplitOption = -1;

    public static TicketSellDetailsFragment newInstance() {
        TicketSellDetailsFragment fragment = new TicketSellDetailsFragment();
        return fragment;
    }

    public TicketSellDetailsFragment() {
    }

    private void setUpSpinners() {
        splitTicketsOptions.clear();
        splitTicketsFormats.clear();
        listExpiresOptions.clear();
        listExpiresFormats.clear();
        // Set up first spinner (split tickets options)
        splitTicketsOptions.add(getActivity().getString(com.belrelia.sdk.ui.R.string.txt_split_tickets));
        splitTicketsOptions.add(SplitTicketOption.SELLANYNUMBEROFTICKETS.toString());
        splitTicketsOptions.add(SplitTicketOption.SELLALLTICKETSTOGETHER.toString());
        splitTicketsOptions.add(SplitTicketOption.SELLONLYEVENNUMBEROFTICKETS.toString());

        // Codes in the same order as option rows 1 to 3.
        splitTicketsFormats.add(4);
        splitTicketsFormats.add(1);
        splitTicketsFormats.add(2);

        ArrayAdapter<String> splitTicketsAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, splitTicketsOptions);

        splitTicketsSelector.setAdapter(splitTicketsAdapter);
        splitTicketsSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    // For example, row 2 (SELLALLTICKETSTOGETHER) gives splitTicketsFormats.get(1)
                    // = 1, and row 0, the prompt, gives -1.
                    selectedSplitOption = splitTicketsFormats.get(position - 1);
                } else {
                    selectedSplitOption = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Set up second spinner (list expires in options)
        listExpiresOptions.add(getActivity().getString(com.belrelia.sdk.ui.R.string.txt_listing_expires));
        listExpiresOptions.add(ListExpireOption.ONEDAYFROMNOW.toString());
        listExpiresOptions.add(ListExpireOption.ONEWEEKFROMNOW.toString());
        listExpiresOptions.add(ListExpireOption.ONEDAYBEFOREEVENT.toString());
        listExpiresOptions.add(ListExpireOption.ONEHOURBEFOREEVENT.toString());
        listExpiresOptions.add(ListExpireOption.ATEVENTSTARTTIME.toString());
        listExpiresOptions.add(ListExpireOption.ONEHOURAFTEREVENTSTARTTIME.toString());

        // Six codes for the six expiry rows. For example, row 3 (ONEDAYBEFOREEVENT) gives
        // listExpiresFormats.get(2) = 5.
        listExpiresFormats.add(1);
        listExpiresFormats.add(4);
        listExpiresFormats.add(5);
        listExpiresFormats.add(6);
        listExpiresFormats.add(8);
        listExpiresFormats.add(9);

        ArrayAdapter<String> listExpiresAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, listExpiresOptions);

        listExpiresSelector.setAdapter(listExpiresAdapter);
        listExpiresSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position > 0) {
                    selectedExpireOption = listExpiresFormats.get(position - 1);
                } else {
                    selectedExpireOption = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    // Used to show spinner error messages
    private void showSpinnerSelectionError(Spinner spinner) {
        // getSelectedView is null while the spinner has no laid-out selected row, and then no mark
        // is shown. The mark sits on the current row view, so it goes away once that view is
        // rebound, for example after a new selection.
        TextView selectedTextView = (TextView) spinner.getSelectedView();
        if (selectedTextView != null) {
            // A non-null empty text shows the error indicator without any message wording.
            selectedTextView.setError("");
        }
    }

    // Returns whether the email alerts option is checked or unchecked
    public boolean getEmailAlertsOption() {
        return emailAlertsCheckBox.isChecked();
    }

    // Returns the int value for the list expire option selected
    public int getListExpireOption() {
        return selectedExpireOption;
    }

    // Returns the string for the message entered
    public String getMessage() {
        return txtMessage.getText().toString();
    }

    // Returns the string for the price per ticket entered
    public String getPricePerTicket() {
        return txtPricePerTicket.getText().toString();
    }

    // Returns the int value for the split ticket option selected
    public int getSplitOption() {
        return selectedSplitOption;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_sell_details, container, false);
        splitTicketsSelector = (Spinner)rootView.findViewById(R.id.splitTickets_selector);
        listExpiresSelector = (Spinner)rootView.findViewById(R.id.splitListingExpires_selector);
        txtPricePerTicket = (TicketEditText)rootView.findViewById(R.id.txtPricePerTicket);
        txtMessage = (EditText)rootView.findViewById(R.id.txtMessage);
        emailAlertsCheckBox = (CheckBox)rootView.findViewById(R.id.email_alerts_checkBox);
        // The spinners are filled on every view creation, and the options lists are fields that
        // are cleared first, so recreating the view does not append the rows again.
        setUpSpinners();
        return rootView;
    }

    /**
     * Only the price field is wired. Spinner and checkbox changes do not trigger the listener, so
     * the host sees them only when it calls validateForm itself.
     */
    public void setOnChangeListener(final OnFormFieldChangeListener onFormFieldChangeListener) {
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFormFieldChangeListener.onFieldChange(validateForm());
            }
        };

        TicketEditText.KeyImeChange keyImeChangeListener = new TicketEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                onFormFieldChangeListener.onFieldChange(validateForm());
            }
        };

        if (txtPricePerTicket != null) {
            txtPricePerTicket.setOnFocusChangeListener(onFocusChangeListener);
            txtPricePerTicket.setKeyImeChangeListener(keyImeChangeListener);
        }
    }

    /**
     * Every check runs without stopping early, so both spinners can be marked in one pass. Price
     * is checked only for being non-empty, not for its number format. The message and checkbox are
     * optional.
     */
    public boolean validateForm() {
        boolean valid = true;

        if (TextUtils.isEmpty(txtPricePerTicket.getText().toString())) {
            valid = false;
        }

        if (selectedExpireOption == -1) {
            showSpinnerSelectionError(listExpiresSelector);
            valid = false;
        }

        if (selectedSplitOption == -1) {
            showSpinnerSelectionError(splitTicketsSelector);
            valid = false;
        }

        return valid;
    }
}
