/*
 * Shows orders whose tickets were transferred, grouped under a "today" header and a "next" header.
 * The static getAdapterItemList turns orders into a flat list of header and event items, and the
 * caller passes that list to the constructor or to setAdapterItems. Each item's type doubles as
 * the RecyclerView view type, which picks the holder in onCreateViewHolder. Event rows show the
 * event's date parts, the transferred ticket count and the forwarding status, and a tap opens the
 * transfer summary with the order serialized to JSON.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order2;
import com.belrelia.sdk.core.utils.DateUtils;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.TicketTransferSummaryAcitivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * this adapter is used for displaying a list of transferred tickets(flash-seats) and its details.
 */
public class TransferredTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to resolve strings, colours and drawables and to start the summary activity.
     */
    private Context context;

    /**
     * Holds the flat list of header and event items. Headers carry a String and event rows carry
     * an Order2.
     */
    private List<EventAdapterItem> adapterItemList;

    /**
     * These values are both the item types and the RecyclerView view types. 1 and 2 select the
     * header layout, and any other value selects the event row.
     */
    private static final int TODAY_HEADER_VIEW = 1;
    private static final int NEXT_HEADER_VIEW = 2;
    private static final int EVENT_VIEW = 3;

    /**
     * The list is stored as given and is not copied.
     */
    public TransferredTicketsAdapter(List<EventAdapterItem> itemList, Context context) {

        this.context = context;
        adapterItemList = itemList;
    }

    /**
     * this method is used to prepare list content adapter: orders are grouped into today's and
     * upcoming events, each group preceded by a header item.
     */
    static public List<EventAdapterItem> getAdapterItemList(List<Order2> orders) {

        List<EventAdapterItem> tempItemList;
        // Tracks which headers have already been added, so each header appears at most once.
        List<Integer> adapterItemTypes = new ArrayList<>();
        tempItemList = new ArrayList<>();
        // The method is static and has no adapter context, so it reads header titles through the
        // Settings singleton's context.
        Context context = Settings.getInstance().getContext();
        for (Order2 order : orders) {

            Event event = order.getOrder().getEvent();
            // Orders without an event are skipped entirely and add no header.
            if (event != null) {

                // Each header is added just before the first order of its group. The orders are
                // not sorted, so the list keeps the input order.
                if (DateUtils.isToday(event.getLocalStartDateTime())) {
                    if (!adapterItemTypes.contains(TODAY_HEADER_VIEW)) {
                        adapterItemTypes.add(TODAY_HEADER_VIEW);
                        EventAdapterItem headerView = new EventAdapterItem(TODAY_HEADER_VIEW,
                                context.getResources().getString(R.string.title_todays_events));
                        tempItemList.add(headerView);
                    }
                    EventAdapterItem dataView = new EventAdapterItem(EVENT_VIEW, order);
                    tempItemList.add(dataView);
                } else {

                    if (!adapterItemTypes.contains(NEXT_HEADER_VIEW)) {
                        adapterItemTypes.add(NEXT_HEADER_VIEW);
                        EventAdapterItem headerView = new EventAdapterItem(NEXT_HEADER_VIEW,
                                context.getResources().getString(R.string.title_next_events));
                        tempItemList.add(headerView);
                    }
                    EventAdapterItem dataView = new EventAdapterItem(EVENT_VIEW, order);
                    tempItemList.add(dataView);
                }

            }
        }
        // Example: orders [X tomorrow, Y today, Z tomorrow] give [next header, X, today header, Y,
        // Z], so Z sits under the today header in the list.
        return tempItemList;
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list.
        return adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The Integer type is unboxed into the view type.
        return adapterItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EventAdapterItem item = adapterItemList.get(position);

        // a header
        if (holder instanceof CustomHeaderViewHolder) {
            // The header title is the String stored as the item's content.
            CustomHeaderViewHolder headerHolder = (CustomHeaderViewHolder) holder;
            headerHolder.events_Header.setText(item.getContent().toString());

        } else {
            // Every item that is not a header is bound as an event row, with its content cast to
            // Order2.
            final CustomViewHolder itemHolder = (CustomViewHolder) holder;

            Order2 order2 = (Order2) adapterItemList.get(position).getContent();

            Event event = order2.getOrder().getEvent();

            itemHolder.title.setText(event.getName());
            itemHolder.venueName.setText(event.getVenueName());


            // Each date part uses a new SimpleDateFormat in the default locale. Any exception is
            // logged, and the rest of the row is still bound.
            try {
                Date dateTime = event.getLocalStartDateTime();

                // "LLL" gives the stand-alone abbreviated month and "EEE" the abbreviated weekday.
                // Both are upper-cased for display.
                SimpleDateFormat month_date = new SimpleDateFormat("LLL");
                String month_name = month_date.format(dateTime);
                itemHolder.month.setText(month_name.toUpperCase());

                SimpleDateFormat day_date = new SimpleDateFormat("d");
                String day_name = day_date.format(dateTime);
                itemHolder.day.setText(day_name);

                SimpleDateFormat weekday_date = new SimpleDateFormat("EEE");
                String weekday_name = weekday_date.format(dateTime);
                itemHolder.weekday.setText(weekday_name.toUpperCase());

                SimpleDateFormat time_date = new SimpleDateFormat("h:mm a");
                // Appends the event's time zone abbreviation after the 12-hour time, for example
                // "7:30 PM" plus that abbreviation.
                String stringOfTime = time_date.format(dateTime) + " " + event.getTimeZoneAbbr();
                itemHolder.eventTime.setText(stringOfTime);

            } catch (Exception e) {

                // Log.e is given e.getMessage() as its text.
                Log.e(getClass().getName(), e.getMessage());
            }

            // The quantity shown is the number of tickets transferred for an email, not the
            // order's full ticket count.
            Integer ticketsCount = order2.getTransferedTicketsForEmail().size();

            itemHolder.quantity.setText(ticketsCount.toString());

            // Received shows a bordered date box and "sent to" text. Forwarded shows a filled date
            // box and "pending" text. Other states leave these views as the layout or an earlier
            // bind of this recycled holder left them.
            if (order2.getForwardedTicketState() == TicketState.Received) {

                String forwardedDate = "";

                if ((order2.getForwardedDate() != null)) {
                    SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
                    // The date suffix is added only when a forwarded date exists, formatted like
                    // "Jan 5, 2020"; otherwise the status ends at the email.
                    forwardedDate = " " + context.getString(R.string.fs_on) + " " + formatter.format(order2.getForwardedDate());
                }

                itemHolder.status_text.setTextColor(ContextCompat.getColor(context, R.color.axsSdkTertiaryColor));

                itemHolder.status_text.setText(context.getString(R.string.fs_sent_to) + " " + order2.getForwardedEmail() + forwardedDate);

                // Clears any fill colour left by a Forwarded bind before setting the bordered
                // drawable.
                itemHolder.date_Container.setBackgroundColor(0);
                itemHolder.date_Container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bordered_date_container));

                itemHolder.month.setTextColor(ContextCompat.getColor(context, R.color.axsSdkPrimaryColor));
                itemHolder.day.setTextColor(ContextCompat.getColor(context, R.color.axsSdkPrimaryColor));
                itemHolder.weekday.setTextColor(ContextCompat.getColor(context, R.color.axsSdkPrimaryColor));

            } else if (order2.getForwardedTicketState() == TicketState.Forwarded) {

                // A filled primary box with secondary text for month, day and weekday reverses the
                // Received colours.
                itemHolder.date_Container.setBackgroundColor(ContextCompat.getColor(context, R.color.axsSdkPrimaryColor));

                itemHolder.month.setTextColor(ContextCompat.getColor(context, R.color.axsSdkSecondaryColor));
                itemHolder.day.setTextColor(ContextCompat.getColor(context, R.color.axsSdkSecondaryColor));
                itemHolder.weekday.setTextColor(ContextCompat.getColor(context, R.color.axsSdkSecondaryColor));

                itemHolder.status_text.setTextColor(ContextCompat.getColor(context, R.color.axsSdkPrimaryColor));

                itemHolder.status_text.setText(context.getString(R.string.fs_pending) + " " + order2.getForwardedEmail());
            }
        }
    }

    /**
     * Header holder: one TextView for the section title.
     */
    public class CustomHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView events_Header;

        public CustomHeaderViewHolder(View view) {
            super(view);

            events_Header = (TextView) view.findViewById(R.id.events_header);

        }
    }

    /**
     * Event row holder. It binds the date box, the event details and the status, and opens the
     * summary on tap.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout date_Container;

        TextView
                month,
                day,
                weekday,
                title,
                venueName,
                eventTime,
                quantity;

        TextView
                status_text;

        public CustomViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            month = (TextView) view.findViewById(R.id.month);
            day = (TextView) view.findViewById(R.id.day);
            weekday = (TextView) view.findViewById(R.id.weekday);

            title = (TextView) view.findViewById(R.id.title);
            venueName = (TextView) view.findViewById(R.id.venue_name);
            eventTime = (TextView) view.findViewById(R.id.event_time);
            quantity = (TextView) view.findViewById(R.id.quantity);

            status_text = (TextView) view.findViewById(R.id.status_text);

            date_Container = (RelativeLayout) view.findViewById(R.id.date_Container);
        }


        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is not bound to a current item, so the tap is ignored.
            int currentPos = getAdapterPosition();
            if (currentPos == RecyclerView.NO_POSITION) {
                return;
            }
            EventAdapterItem item = adapterItemList.get(currentPos);
            if (item != null) {
                // Only event rows open the summary.
                if (item.getType().intValue() == EVENT_VIEW) {
                    Order2 currentOrder = (Order2) item.getContent();
                    Intent i = new Intent(context, TicketTransferSummaryAcitivity.class);

                    // The order is passed as a JSON string under the "selectedOrder" extra.
                    i.putExtra("selectedOrder", currentOrder.toJson());
                    context.startActivity(i);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View v;
        RecyclerView.LayoutParams layoutParams;

        // Only the two header types get the header layout. Every other view type gets the event
        // row layout.
        if (viewType == TODAY_HEADER_VIEW || viewType == NEXT_HEADER_VIEW) {
            // Inflated with no parent, so layout params are set by hand to full width and wrapped
            // height.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.flash_seats_event_header_row, null);
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

            v.setLayoutParams(layoutParams);

            CustomHeaderViewHolder customViewHolder = new CustomHeaderViewHolder(v);

            return customViewHolder;
        } else {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.flash_seats_transferred_ticket_row, null);
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

            v.setLayoutParams(layoutParams);

            CustomViewHolder customViewHolder = new CustomViewHolder(v);

            return customViewHolder;
        }
    }

    /**
     * Replaces the list reference, not a copy, and redraws every row.
     */
    public void setAdapterItems(List<EventAdapterItem> adapterItemList) {
        this.adapterItemList = adapterItemList;
        this.notifyDataSetChanged();
    }

}
