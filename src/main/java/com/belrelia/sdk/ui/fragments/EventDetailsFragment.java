/*
 * Shows one event's title, venue and start date split into month, day, weekday and time, and, in a
 * nested fragment, a seller's listing price breakdown with an expiration line.
 * EventDetailsFragment gets its data in one of two ways. newInstance puts the values in arguments,
 * which onCreate reads and onCreateView renders. setEventData sets the fields and renders at once,
 * so it needs the views already inflated. ListingDetailsFragment needs setListingData and
 * onCreateView to have run before createSellerFeesUI, which calls getExpirationText; that call
 * also records the computed expiration in expirationDate.
 */
package com.belrelia.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.core.utils.DateUtils;
import com.belrelia.sdk.ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EventDetailsFragment extends Fragment {

    /**
     * Argument keys; the start time travels as epoch milliseconds because a Bundle holds it as a
     * long.
     */
    private static final String ARG_EVENT_TITLE = "event_title";
    private static final String ARG_VENUE_NAME = "venue_name";
    private static final String ARG_START_DATE_TIME = "start_date_time";
    private static final String ARG_TIME_ZONE = "time_zone";

    private String eventTitle;
    private String venueName;
    private String timeZone;
    private Date eventStartDateTime;
    /**
     * Only setEventData changes this, so a fragment built through newInstance keeps the default
     * date styling.
     */
    private Boolean isForwardedTicket = false;

    private TextView txtMonth;
    private TextView txtDay;
    private TextView txtWeekday;
    private TextView txtTitle;
    private TextView txtVenueName;
    private TextView txtEventTime;

    private RelativeLayout dateContainer;

    public EventDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * eventStartDateTime must be non-null because getTime is called on it; timeZone is only a
     * label appended to the time text and does not shift the formatted date.
     */
    public static EventDetailsFragment newInstance(String eventTitle, String eventVenueName, Date eventStartDateTime, String timeZone) {
        EventDetailsFragment fragment = new EventDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_TITLE, eventTitle);
        args.putString(ARG_VENUE_NAME, eventVenueName);
        args.putLong(ARG_START_DATE_TIME, eventStartDateTime.getTime());
        args.putString(ARG_TIME_ZONE, timeZone);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs every view bound by onCreateView. Each part comes from a separate DateUtils pattern:
     * "LLL" gives the month abbreviation, upper-cased, and "h:mm a" plus the label gives text such
     * as "7:30 PM EST" when timeZone is "EST".
     */
    private void setUpDetails() {

        txtTitle.setText(eventTitle);
        txtVenueName.setText(venueName);
        try {
            SimpleDateFormat dateFormat = DateUtils.dateFormat("LLL");
            txtMonth.setText(dateFormat.format(eventStartDateTime).toUpperCase());

            dateFormat = DateUtils.dateFormat("d");
            txtDay.setText(dateFormat.format(eventStartDateTime));

            dateFormat = DateUtils.dateFormat("EEE");
            txtWeekday.setText(dateFormat.format(eventStartDateTime).toUpperCase());
            dateFormat = DateUtils.dateFormat("h:mm a");

            String timeString = dateFormat.format(eventStartDateTime) + " " + timeZone;
            txtEventTime.setText(timeString);

        } catch (Exception e) {
            // A formatting failure is only logged; title and venue set above stay visible, and a
            // null exception message is replaced with fixed text.
            Log.e("EventDetailsFragment", (e.getMessage() == null) ? "Date Parsing failed!" : e.getMessage());
        }
        // Forwarded tickets show the date in the primary colour on a bordered container instead of
        // the default look.
        if (isForwardedTicket) { //change ui
            txtMonth.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.axsSdkPrimaryColor));
            txtDay.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.axsSdkPrimaryColor));
            txtWeekday.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.axsSdkPrimaryColor));
            // Colour 0 is fully transparent, clearing any fill before the bordered drawable is
            // applied.
            dateContainer.setBackgroundColor(0);
            dateContainer.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.bordered_date_container));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built directly and filled later through
        // setEventData; the fields then stay null.
        if (getArguments() != null) {
            eventTitle = getArguments().getString(ARG_EVENT_TITLE);
            venueName = getArguments().getString(ARG_VENUE_NAME);
            // getLong yields 0 when the key is missing, so with any arguments present the start
            // date is never null, at worst the epoch.
            eventStartDateTime = new Date(getArguments().getLong(ARG_START_DATE_TIME));
            timeZone = getArguments().getString(ARG_TIME_ZONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_details, container, false);

        txtMonth = (TextView) view.findViewById(R.id.month);
        txtDay = (TextView) view.findViewById(R.id.day);
        txtWeekday = (TextView) view.findViewById(R.id.weekday);
        txtTitle = (TextView) view.findViewById(R.id.event_title);
        txtVenueName = (TextView) view.findViewById(R.id.venue_name);
        txtEventTime = (TextView) view.findViewById(R.id.event_time);
        dateContainer = (RelativeLayout)view.findViewById(R.id.date_Container);

        // Without a start date nothing is rendered yet; setEventData will render when it is
        // called.
        if (eventStartDateTime != null) {
            setUpDetails();
        }

        return view;
    }

    /**
     * Must be called after onCreateView, since setUpDetails writes straight to the text views;
     * each call replaces all five values, including the forwarded flag.
     */
    public void setEventData(String eventTitle, String venueName,
                             Date eventStartDateTime, String timeZone,
                             Boolean isForwardedTicket){
        this.eventTitle = eventTitle;
        this.venueName = venueName;
        this.eventStartDateTime = eventStartDateTime;
        this.timeZone = timeZone;
        this.isForwardedTicket = isForwardedTicket;
        setUpDetails();
    }


    /**
     * Seller-side summary of a ticket listing; it takes its data from setListingData rather than
     * arguments.
     */
    public static class ListingDetailsFragment extends Fragment {


        private TextView txtMyAskPrice;
        private TextView txtQuantity;
        private TextView txtSubtotal;
        private TextView txtConnectionFee;
        private TextView txtTaxOnFee;
        private TextView txtAdmissionTax;
        private TextView txtExpiration;
        private TextView txtTotalPrice;
        private TextView txtSellerNotes;

        private Order order;
        private TicketListing ticketListing;
        /**
         * Overwritten by each dateFrom call, so it holds the expiration from the most recent
         * getExpirationText that hit a known code.
         */
        private Date expirationDate;

        /**
         * Formats in the calendar's own time zone via setCalendar and appends the caller's
         * abbreviation, giving "weekday MM-dd-yy at h:mm a ABBR"; also stores the instant in
         * expirationDate.
         */
        private String dateFromCalendar(Calendar calendar, String abbreviation) {
            SimpleDateFormat newDateFormat = new SimpleDateFormat("EEEE MM-dd-yy");
            newDateFormat.setCalendar(calendar);
            expirationDate = calendar.getTime();
            String dateText = newDateFormat.format(expirationDate);

            newDateFormat = new SimpleDateFormat("h:mm a");
            newDateFormat.setCalendar(calendar);

            String timeText = newDateFormat.format(calendar.getTime());

            dateText = dateText + " at " + timeText + " " + abbreviation;
            return dateText;
        }

        /**
         * Same layout as dateFromCalendar, but the zone label is the calendar's time zone display
         * name passed through DateUtils.getTrimmedTimeZone.
         */
        private String dateFromGregorianCalendar(GregorianCalendar calendar) {
            SimpleDateFormat newDateFormat = new SimpleDateFormat("EEEE MM-dd-yy");
            newDateFormat.setCalendar(calendar);
            expirationDate = calendar.getTime();
            String dateText = newDateFormat.format(expirationDate);

            newDateFormat = new SimpleDateFormat("h:mm a");
            newDateFormat.setCalendar(calendar);

            String timeText = newDateFormat.format(calendar.getTime());

            String timeZone = DateUtils.getTrimmedTimeZone(calendar.getTimeZone().getDisplayName());

            dateText = dateText + " at " + timeText + " " + timeZone;
            return dateText;
        }

        public static ListingDetailsFragment newInstance() {
            return new ListingDetailsFragment();
        }

        /**
         * Reads the ticketListing field set by setListingData. Fee and tax lines carry a leading
         * minus to show them as deductions from the subtotal.
         */
        public void createSellerFeesUI(TicketListing listing) {
            //fill-in the values
            txtExpiration.setText(getExpirationText());
            txtMyAskPrice.setText(String.format("$%.2f", ticketListing.getPricePerTicket()));
            // The "%.0f" pattern needs a floating-point quantity and rounds it, so 2.0 shows as
            // "2".
            txtQuantity.setText(String.format("%.0f", ticketListing.getQuantity()));

            // With no positive purchase price, the subtotal is quantity times price, e.g. 2 ×
            // 45.00 shows "$90.00".
            if (ticketListing.getPurchasePrice() > 0) {
                txtSubtotal.setText(String.format("$%.2f", ticketListing.getPurchasePrice()));
            } else {
                txtSubtotal.setText(String.format("$%.2f", (ticketListing.getQuantity() * ticketListing.getPricePerTicket())));
            }

            // The connection fee is already text and is prefixed only with a minus, so any
            // currency sign must come from the fee itself; null falls back to "-$0.00".
            String formattedPrice = "-$0.00";
            if (ticketListing.getConnectionFee() != null) {
                formattedPrice = String.format("-%s", ticketListing.getConnectionFee());
                txtConnectionFee.setText(formattedPrice);
            } else {
                txtConnectionFee.setText(formattedPrice);
            }

            txtTaxOnFee.setText(String.format("-$%.2f", ticketListing.getSalesTaxOnFee()));
            txtAdmissionTax.setText(String.format("-$%.2f", ticketListing.getAdmissionTax()));

            txtTotalPrice.setText(String.format("$%.2f", ticketListing.getTotalPrice()));
            txtSellerNotes.setText(ticketListing.getSellerNotes());
        }

        public Date getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(Date expirationDate) {
            this.expirationDate = expirationDate;
        }

        /**
         * Codes 1 and 4 count forward from now, one day or seven, in the device's default zone.
         * Codes 5, 6, 8 and 9 are offsets from the event's local start, labelled with the event's
         * zone abbreviation. Any other code returns "" and leaves expirationDate unchanged. Needs
         * order, its event and ticketListing to be non-null.
         */
        public String getExpirationText() {
            Calendar calendar = new GregorianCalendar();
            Event event = order.getEvent();
            Calendar eventCalendar = Calendar.getInstance();
            eventCalendar.setTime(event.getLocalStartDateTime());

            switch (ticketListing.getExpirationFormat()) {
                case 1: //24 hours
                    calendar.add(GregorianCalendar.DATE, 1);
                    return dateFromGregorianCalendar((GregorianCalendar)calendar);
                case 4: //1 week
                    calendar.add(GregorianCalendar.DATE, 7);
                    return dateFromGregorianCalendar((GregorianCalendar)calendar);
                case 5: // 1 day before
                    // add rolls across month and year boundaries, so an event starting on the
                    // first of a month expires on the last day of the previous month.
                    eventCalendar.add(GregorianCalendar.DAY_OF_YEAR, -1);
                    return dateFromCalendar(eventCalendar, event.getTimeZoneAbbr());
                case 6: // 1 hour before
                    // add with HOUR moves by one hour in elapsed time, e.g. an 8:00 PM start
                    // expires at 7:00 PM.
                    eventCalendar.add(GregorianCalendar.HOUR, -1);
                    return dateFromCalendar(eventCalendar, event.getTimeZoneAbbr());
                case 8: // Event day
                    return dateFromCalendar(eventCalendar, event.getTimeZoneAbbr());
                case 9: // 1 hour after
                    eventCalendar.add(GregorianCalendar.HOUR, 1);
                    return dateFromCalendar(eventCalendar, event.getTimeZoneAbbr());
                default:
                    return "";
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_listing_details, container, false);

            txtMyAskPrice = (TextView) view.findViewById(R.id.txt_my_ask_ppt);
            txtQuantity = (TextView) view.findViewById(R.id.txt_quantity);
            txtSubtotal = (TextView) view.findViewById(R.id.txt_seller_sub_total);
            txtConnectionFee = (TextView) view.findViewById(R.id.txt_seller_connection_fee);
            txtTaxOnFee = (TextView) view.findViewById(R.id.txt_sales_tax_on_fee);

            txtAdmissionTax = (TextView) view.findViewById(R.id.txt_admission_tax);

            txtTotalPrice = (TextView) view.findViewById(R.id.txtTotalPrice);
            txtExpiration = (TextView) view.findViewById(R.id.txtExpiration);
            txtSellerNotes = (TextView)view.findViewById(R.id.txtMyListingNotes);

            return view;
        }

        /**
         * Must be called before createSellerFeesUI or getExpirationText, which both read these
         * fields.
         */
        public void setListingData(Order order, TicketListing listing){
            this.order = order;
            this.ticketListing = listing;
        }

    }

}
