/*
 * Shows a user's orders as a scrolling list of event rows, grouped under a today header and a next
 * header. The static getAdapterItemList turns orders into EventAdapterItem entries, each tagged
 * with a view type. getItemViewType passes that type to onCreateViewHolder, which picks the row or
 * header layout, and onBindViewHolder then fills the matching holder from the same list. Tapping
 * an event row opens one of three ticket screens, chosen by whether the order's tickets are
 * available, listed or both. The shared adapterItemList is replaced only through setAdapterItems,
 * which triggers a full refresh.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.core.utils.DateUtils;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.TicketsDetailsActivity;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.ConfirmedListingActivity;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.MyEventTicketsActivity;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.belrelia.sdk.ui.utilities.DrawableUtils;
import com.belrelia.sdk.ui.utilities.TicketUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes stored in each EventAdapterItem. Types 1 and 2 select the header layout and
     * 3 the event row layout; onCreateViewHolder treats any other value as an event row.
     */
    private static final int TODAY_HEADER_VIEW = 1;
    private static final int NEXT_HEADER_VIEW = 2;
    private static final int EVENT_VIEW = 3;
    /**
     * Used to start the ticket activities on click and to load strings, colors and drawables
     * during binding.
     */
    private Context context;
    /**
     * Headers and event rows share this one list, so adapter positions count both kinds of item.
     */
    private List<EventAdapterItem> adapterItemList;

    //Use of a CustomViewHolders to hold Views for faster access.
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Filled in onBindViewHolder; quantity shows the ticket count and quantityTitle labels it
         * either as a quantity or as listed.
         */
        TextView title, month, day, weekday, venueName, eventTime, quantity, quantityTitle;

        public CustomViewHolder(View view) {
            super(view);
            //Register the click event.
            view.setOnClickListener(this);
            // This is the view for each row that the adapterItemList will return.  These are the items that
            // need to be shown in each row of the list.
            month = (TextView) view.findViewById(R.id.month);
            day = (TextView) view.findViewById(R.id.day);
            weekday = (TextView) view.findViewById(R.id.weekday);
            title = (TextView) view.findViewById(R.id.title);
            venueName = (TextView) view.findViewById(R.id.venue_name);
            eventTime = (TextView) view.findViewById(R.id.event_time);
            quantity = (TextView) view.findViewById(R.id.quantity);
            quantityTitle = (TextView) view.findViewById(R.id.qty_title);
        }

        @Override
        public void onClick(View view) {
            //Get the position of the View holder and the associated adapterItem as the user clicks the row.
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION when the holder no longer maps to an item,
            // such as during a pending data change, so the click is dropped instead of indexing
            // the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventAdapterItem adapterItem = adapterItemList.get(position);
            if (adapterItem != null) {
                // Only event items carry an Order as content; this check keeps the cast below from
                // running on a header's text.
                if (adapterItem.getType() == EVENT_VIEW) {
                    Order selectedOrder = (Order) adapterItem.getContent();
                    Intent showTicketsForEventIntent;
                    // Available and listed tickets both present opens the mixed tickets screen.
                    // Only available opens ticket details. Only listed is decided below. If
                    // neither is present, nothing opens.
                    if (selectedOrder.availableTickets().size() > 0  && selectedOrder.listedTickets().size() > 0){
                        showTicketsForEventIntent = new Intent(context, MyEventTicketsActivity.class);
                    }else if (selectedOrder.availableTickets().size() > 0) {
                        showTicketsForEventIntent = new Intent(context, TicketsDetailsActivity.class);
                    }
                    else if (selectedOrder.listedTickets().size() > 0) {
                        // With only listed tickets, the number of distinct listing ids picks the
                        // screen. Ids 7, 7 give one listing and open the confirmed listing screen,
                        // while 7, 7, 9 give two listings and open the mixed tickets screen.
                        Set<Ticket> listedTickets = selectedOrder.listedTickets();
                        List<Long> listingId = new ArrayList<Long>();
                        for (Ticket ticket : listedTickets) {
                            listingId.add(ticket.getListingId());
                        }
                        Set<Long> setListingIds = new HashSet<Long>(listingId);
                        // A single listing passes its id plus section, row and seat-range text
                        // built from the listed tickets. It starts the activity here and returns,
                        // so the shared putExtra and startActivity at the end are skipped.
                        if(setListingIds.size() == 1){
                            showTicketsForEventIntent = new Intent(context, ConfirmedListingActivity.class);
                            showTicketsForEventIntent.putExtra("selectedOrder", selectedOrder.getOrderId());
                            showTicketsForEventIntent.putExtra("listingId", setListingIds.iterator().next());
                            // TicketUtils takes a List, so the Set of listed tickets is copied
                            // into one first.
                            List<Ticket> tickets = new ArrayList<Ticket>();
                            tickets.addAll(listedTickets);
                            String section = TicketUtils.getSection(tickets, context);
                            showTicketsForEventIntent.putExtra("section", section);
                            String row = TicketUtils.getRow(tickets, context);
                            showTicketsForEventIntent.putExtra("row", row);
                            String seat = TicketUtils.getSeatRange(tickets);
                            showTicketsForEventIntent.putExtra("seat", seat);
                            context.startActivity(showTicketsForEventIntent);
                            return;
                        }else{
                            showTicketsForEventIntent = new Intent(context, MyEventTicketsActivity.class);
                        }
                    }else{
                        // The order has no available or listed tickets, so the tap does nothing.
                        return;
                    }
                    // Every branch that did not return ends here, with the order id as the only
                    // extra.
                    showTicketsForEventIntent.putExtra("selectedOrder", selectedOrder.getOrderId());
                    context.startActivity(showTicketsForEventIntent);
                }
            }
        }
    }

    /**
     * Holder for the today and next header rows; it registers no click listener, so taps on
     * headers do nothing.
     */
    public class CustomHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView events_Header;

        public CustomHeaderViewHolder(View view) {
            super(view);
            events_Header = (TextView) view.findViewById(R.id.events_header);
        }
    }

    /**
     * Builds the flat item list in the order the orders are given. A today header goes just before
     * the first order whose event starts today, and a next header goes before the first other
     * order. adapterItemTypes makes sure each header is added only once, and later orders are
     * appended without regrouping. For orders today A, later B, today C the result is today
     * header, A, next header, B, C. Orders with no event are skipped, and header strings are read
     * through the Settings singleton's context.
     */
    public static List<EventAdapterItem> getAdapterItemList(List<Order> orders) {
        List<EventAdapterItem> adapterItems = new ArrayList<EventAdapterItem>();
        List<Integer> adapterItemTypes = new ArrayList<Integer>();
        Settings settings = Settings.getInstance();
        Context context = settings.getContext();
        for (Order order : orders) {
            Event orderEvent = order.getEvent();
            if (orderEvent != null) {
                if (DateUtils.isToday(orderEvent.getLocalStartDateTime())) {
                    if (!adapterItemTypes.contains(TODAY_HEADER_VIEW)) {
                        adapterItemTypes.add(TODAY_HEADER_VIEW);
                        EventAdapterItem headerAdapterItem = new EventAdapterItem(TODAY_HEADER_VIEW, context.getResources().getString(R.string.title_todays_events));
                        adapterItems.add(headerAdapterItem);
                    }
                    EventAdapterItem eventAdapterItem = new EventAdapterItem(EVENT_VIEW, order);
                    adapterItems.add(eventAdapterItem);
                } else {
                    if (!adapterItemTypes.contains(NEXT_HEADER_VIEW)) {
                        adapterItemTypes.add(NEXT_HEADER_VIEW);
                        EventAdapterItem headerAdapterItem = new EventAdapterItem(NEXT_HEADER_VIEW, context.getResources().getString(R.string.title_next_events));
                        adapterItems.add(headerAdapterItem);
                    }
                    EventAdapterItem eventAdapterItem = new EventAdapterItem(EVENT_VIEW, order);
                    adapterItems.add(eventAdapterItem);
                }
            }
        }

        return adapterItems;
    }

    @Override
    public int getItemCount() {
        return adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type decides both the layout in onCreateViewHolder and the holder branch in
        // onBindViewHolder.
        EventAdapterItem adapterItem = adapterItemList.get(position);
        return adapterItem.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        final EventAdapterItem adapterItem = adapterItemList.get(position);

        // Header items hold their title string as content, so toString yields the header text.
        if (w instanceof CustomHeaderViewHolder) {
            CustomHeaderViewHolder customHeaderViewHolder = (CustomHeaderViewHolder) w;
            customHeaderViewHolder.events_Header.setText(adapterItem.getContent().toString());
        } else {
            CustomViewHolder customViewHolder = (CustomViewHolder) w;
            // Event items built by getAdapterItemList always hold an Order whose event is
            // non-null.
            Order order = (Order) adapterItemList.get(position).getContent();
            Event event = order.getEvent();
            customViewHolder.title.setText(event.getName());
            customViewHolder.venueName.setText(event.getVenueName());
            // Any exception while formatting the start time is logged, and the ticket count below
            // is still bound.
            try {
                Date startDate = event.getLocalStartDateTime();
                // Patterns give the short month name, day of month, short weekday name and 12-hour
                // time with AM/PM. Month and weekday are upper-cased, and the time is followed by
                // the event's time zone abbreviation.
                SimpleDateFormat formatterMonth = DateUtils.dateFormat("LLL");
                customViewHolder.month.setText(formatterMonth.format(startDate).toUpperCase());
                SimpleDateFormat formatterDay = DateUtils.dateFormat("d");
                customViewHolder.day.setText(formatterDay.format(startDate));
                SimpleDateFormat formatterWeekday = DateUtils.dateFormat("EEE");
                customViewHolder.weekday.setText(formatterWeekday.format(startDate).toUpperCase());
                SimpleDateFormat formatterTime = DateUtils.dateFormat("h:mm a");
                String dateText = formatterTime.format(startDate) + " " + event.getTimeZoneAbbr();
                customViewHolder.eventTime.setText(dateText);
            } catch (Exception e) {
                Log.e(getClass().getName(), e.getMessage());
            }

            // Counts available and listed tickets together.
            Integer numberOfTickets = order.availableAndListedTickets().size();
            customViewHolder.quantity.setText(numberOfTickets.toString());
            // Defaults are reset on every bind because holders are recycled; without this, a row
            // could keep the listed styling from an earlier order.
            customViewHolder.quantityTitle.setText(context.getString(R.string.quantity));
            customViewHolder.quantity.setTextColor(ColorUtils.getColor(context.getResources(), R.color.axsSdkPrimaryColor));
            // setBackground exists only from API 16 (JELLY_BEAN), so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                customViewHolder.quantity.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_non_listed_tickets));
            } else {
                customViewHolder.quantity.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_listed_tickets));
            }
            // An order whose tickets are all listed gets the listed label, white text and the
            // listed background.
            if (order.listedTickets().size() > 0 && order.availableTickets().size() == 0) {
                customViewHolder.quantityTitle.setText(context.getString(R.string.title_listed));
                customViewHolder.quantity.setTextColor(ColorUtils.getColor(context.getResources(), android.R.color.white));
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    customViewHolder.quantity.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_listed_tickets));
                } else {
                    customViewHolder.quantity.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_listed_tickets));
                }
            }
            // Runs after the background is chosen, so the primary-color tint applies to whichever
            // drawable is now set.
            customViewHolder.quantity.getBackground().setColorFilter(ColorUtils.getColor(context.getResources(), R.color.axsSdkPrimaryColor), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Types 1 and 2 inflate the header layout and type 3 the event row; any other type falls
        // through to the event row at the end.
        if (viewType == EVENT_VIEW || viewType == TODAY_HEADER_VIEW || viewType == NEXT_HEADER_VIEW) {
            if(viewType == EVENT_VIEW){
                //Inflate your layout and pass it to view holder
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.flash_seats_event_row, null);
                // Inflating with a null parent drops the layout's root parameters, so the row is
                // set here to full width and to wrap its content's height.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new CustomViewHolder(view);
            }else{
                //Inflate your layout and pass it to view holder
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.flash_seats_event_header_row, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new CustomHeaderViewHolder(view);
            }
        }
        //Inflate your layout and pass it to view holder
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.flash_seats_event_row, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(view);

    }

    //Use a constructor to pass the adapterItems List.
    public MyEventsAdapter(List<EventAdapterItem> adapterItemList, Context context) {
        this.context = context;
        this.adapterItemList = adapterItemList;
    }

    /**
     * Set the adapterItems for the adapter
     *
     * @param adapterItems A list of adapterItems
     */
    public void setAdapterItems(List<EventAdapterItem> adapterItems) {
        // notifyDataSetChanged rebinds every row, because no finer change information is given.
        this.adapterItemList = adapterItems;
        this.notifyDataSetChanged();
    }

}
