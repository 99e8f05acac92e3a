/*
 * Shows one ticket of a cached order as a single page: either the barcode image or a details panel
 * with event date, seat, status note and a revoke button. create stores the page index and order
 * id. onCreate looks the order up in CacheManager and picks that index from the first product's
 * tickets. onCreateView then chooses which view to show. The host must be a BaseActivity, and an
 * EventTicketsActivity for revoke clicks to work.
 */
package com.belrelia.sdk.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelia.sdk.core.enums.BarcodeStatus;
import com.belrelia.sdk.core.managers.CacheManager;
import com.belrelia.sdk.core.models.Event;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.Product;
import com.belrelia.sdk.core.models.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.activities.EventTicketsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EventTicketFragment extends Fragment {

    public static final String ARG_PAGE = "page";
    public static final String ARG_ORDER_ID = "orderId";

    private Order order;
    private Ticket ticket;
    /**
     * Serves both as the pager position and as the index into the first product's ticket list.
     */
    private int ticketNumber;
    private BaseActivity activity;

    public static EventTicketFragment create(int pageNumber, String orderId) {

        EventTicketFragment fragment = new EventTicketFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putString(ARG_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    public EventTicketFragment() {
    }

    public int getPageNumber() {
        return ticketNumber;
    }

    /**
     * Details always come from the first event of the first product, whichever ticket this page
     * shows.
     */
    private void setUpTicketDetails(LinearLayout forwardedTicketView) {

        Event event = ((Product) order.getProducts().get(0)).getEvents().get(0);

        //event title
        TextView title = (TextView) forwardedTicketView.findViewById(R.id.event_title);
        title.setText(event.getTitle());

        //event time
        TextView eventTime = (TextView) forwardedTicketView.findViewById(R.id.ticket_event_time);
        // The TBD text remains when the start date is null or any formatting step throws, since
        // the catch below ignores the error.
        eventTime.setText(activity.getResources().getString(R.string.title_tbd));

        if (event.getStartDate() != null) {
            try {
                Date startDate = event.getEventStartDate();

                SimpleDateFormat dateFormat = new SimpleDateFormat("LLL");
                // Each formatter uses the venue's zone so month, day and time match the venue's
                // local calendar; TimeZone.getTimeZone falls back to GMT for an unknown id.
                dateFormat.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                String cMonth = dateFormat.format(startDate).toUpperCase();

                dateFormat = new SimpleDateFormat("d");
                dateFormat.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                String cDay = dateFormat.format(startDate);

                dateFormat = new SimpleDateFormat("EEE");
                dateFormat.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                String cWeekDay = dateFormat.format(startDate).toUpperCase();

                dateFormat = new SimpleDateFormat("yyyy");
                dateFormat.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                String cYear = dateFormat.format(startDate).toUpperCase();

                dateFormat = new SimpleDateFormat("h:mm a");
                dateFormat.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                // getDisplayName without arguments gives the long zone name in the default locale,
                // so the line reads "WEEKDAY, MON D, YYYY - h:mm a" followed by that name.
                String cTime = dateFormat.format(startDate) + " " + dateFormat.getTimeZone().getDisplayName();

                String eventDateTime = cWeekDay + ", " + cMonth + " " + cDay + ", " + cYear + " - " + cTime;
                eventTime.setText(eventDateTime);

            } catch (Exception e) {

            }
        }

        // Hidden by default; only forwarded or received tickets make it visible below.
        Button revokeTicketButton = (Button) forwardedTicketView.findViewById(R.id.revoke_button);
        revokeTicketButton.setVisibility(View.GONE);

        //seating details
        TextView section = (TextView) forwardedTicketView.findViewById(R.id.section);
        section.setText(ticket.getSeatSection());

        TextView row = (TextView) forwardedTicketView.findViewById(R.id.row);
        row.setText(ticket.getSeatRow());

        TextView seat = (TextView) forwardedTicketView.findViewById(R.id.seat);
        seat.setText(ticket.getSeatNumber());


        //status note
        String status = null;
        int barcodeStatusId = ticket.getBarcodeStatusId();
        TextView statusLabel = (TextView) forwardedTicketView.findViewById(R.id.ticket_status_note);

        // A cancelled order shows the cancellation note unless the ticket is already revoked.
        // Status ids are compared with BarcodeStatus ordinals, so they must follow the enum's
        // declaration order.
        if (order.getOrderStatus().equalsIgnoreCase("cancel") && barcodeStatusId != BarcodeStatus.Revoked.ordinal()) {
            status = activity.getResources().getString(R.string.note_cancelled_order);
        } else {
            //only on Received/Forwarded ticket, show revoke button
            if (barcodeStatusId == BarcodeStatus.Forwarded.ordinal() || barcodeStatusId == BarcodeStatus.Received.ordinal()) {
                revokeTicketButton.setVisibility(View.VISIBLE);
                revokeTicketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click casts the host to EventTicketsActivity, which performs the
                        // revoke.
                        EventTicketsActivity actualActivity = (EventTicketsActivity)getActivity();
                        actualActivity.revokeTicket(ticket);
                    }
                });
            }
            status = ticketStatusMessageNoteForStatus(barcodeStatusId);
        }
        statusLabel.setText(status);
    }

    /**
     * Starts from the default note plus the raw status text and replaces it for four statuses.
     * Forwarded and received notes fill the recipient name and email into two placeholders, adding
     * the last name only when it is non-blank. Available is refined further when the fulfillment
     * id or barcode image is missing. Any other id keeps the default.
     */
    private String ticketStatusMessageNoteForStatus(int statusId) {
        String status = activity.getResources().getString(R.string.note_default_ticket_status) + ticket.getBarcodeStatus();

        String firstName = ticket.getBarcodeForwardedFirstName();

        if (ticket.getBarcodeForwardedLastName() != null && ticket.getBarcodeForwardedLastName().trim().length() > 0) {
            firstName = firstName + " " + ticket.getBarcodeForwardedLastName();
        }
        String email = ticket.getBarcodeForwardedEmail();

        if (statusId == BarcodeStatus.Forwarded.ordinal()) {
            status = activity.getResources().getString(R.string.note_ticket_status_forwarded);
            status = String.format(status, firstName, email);

        } else if (statusId == BarcodeStatus.Received.ordinal()) {
            status = activity.getResources().getString(R.string.note_ticket_status_received);
            status = String.format(status, firstName, email);

        } else if (statusId == BarcodeStatus.Revoked.ordinal()) {
            status = activity.getResources().getString(R.string.note_ticket_status_revoked);

        } else if (statusId == BarcodeStatus.Available.ordinal()) {
            status = activity.getResources().getString(R.string.note_ticket_status_available);

            if (ticket.getFulfillmentId() == null) {
                status = activity.getResources().getString(R.string.note_ticket_status_available_no_fulfillmentId);
            } else if (ticket.getBarcodeImageData() == null) {
                status = activity.getResources().getString(R.string.note_ticket_status_available_no_barcode);
            }
        }

        return status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured here for resource lookups later; the host must be a BaseActivity.
        activity = (BaseActivity) this.getActivity();

        if (getArguments() != null) {
            ticketNumber = getArguments().getInt(ARG_PAGE);

            String orderId = getArguments().getString(ARG_ORDER_ID);
            order = CacheManager.getInstance().getOrder(orderId);
            // Requires the order to be in the cache and the page index to be inside the ticket
            // list.
            ticket = ((Product) order.getProducts().get(0)).getTickets().get(ticketNumber);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_event_ticket, container, false);

        int barcodeStatusId = ticket.getBarcodeStatusId();

        ImageView ticketImageView = (ImageView) rootView.findViewById(R.id.ticket_image);
        LinearLayout forwardedTicketView = (LinearLayout) rootView.findViewById(R.id.ticket_forwarded);

        Bitmap ticketBitmap;

        // The details panel replaces the barcode when the barcode is invalid, has no image data,
        // or has been forwarded.
        if (!ticket.getBarcodeIsValid() || (ticket.getBarcodeImageData() == null) || barcodeStatusId == BarcodeStatus.Forwarded.ordinal()) {
            forwardedTicketView.setVisibility(View.VISIBLE);
            ticketImageView.setVisibility(View.GONE);

            setUpTicketDetails(forwardedTicketView);

        } else {
            ticketBitmap = ticket.getTicketImage();
            // With a null bitmap neither view's visibility is changed, so the layout's defaults
            // apply.
            if (ticketBitmap != null) {
                ticketImageView.setImageBitmap(ticketBitmap);

                ticketImageView.setVisibility(View.VISIBLE);
                forwardedTicketView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }
}
