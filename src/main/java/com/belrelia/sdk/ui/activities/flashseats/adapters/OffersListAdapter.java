/*
 * Lists marketplace offers as event rows and opens the find-tickets wizard for the offer the user
 * taps. The static getAdapterItemList wraps each offer that has an event in an event-type
 * EventAdapterItem. getItemViewType passes the stored type to onCreateViewHolder, which inflates
 * the header layout for type 1 and the event row for anything else. onBindViewHolder then fills
 * the holder from the same list and hides the ticket count area of the shared row layout.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.utils.DateUtils;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.FindTicketsWizardActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OffersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type 1 selects the header layout in onCreateViewHolder; getAdapterItemList produces only
     * type 2 items.
     */
    private static final int UPCOMING_VIEW = 1;
    private static final int EVENT_VIEW = 2;
    /**
     * Used to start the wizard activity when an event row is tapped.
     */
    private Context context;
    private List<EventAdapterItem> adapterItemList;

    //Use of a CustomViewHolders to hold Views for faster access.
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, month, day, weekday, venueName, eventTime;
        /**
         * Ticket details block of the shared event row layout; onBindViewHolder hides it for every
         * offer.
         */
        LinearLayout ticketLayout;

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
            ticketLayout = (LinearLayout) view.findViewById(R.id.ticketdetails);
        }

        @Override
        public void onClick(View view) {
            //Get the position of the View holder and the associated adapterItem as the user clicks the row.
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an item, so the tap is ignored
            // instead of reading index -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventAdapterItem adapterItem = adapterItemList.get(position);
            if (adapterItem != null) {
                // Only event items hold an Offer; this check keeps the cast from running on header
                // content.
                if (adapterItem.getType() == EVENT_VIEW) {
                    Offer selectedOffer = (Offer) adapterItem.getContent();
                    Intent showTicketsForEventIntent = new Intent(context, FindTicketsWizardActivity.class);
                    // The offer id is the only extra given to the wizard.
                    showTicketsForEventIntent.putExtra("selectedOffer", selectedOffer.getOfferId());
                    context.startActivity(showTicketsForEventIntent);
                }
            }
        }

    }

    /**
     * Holder for header rows; no click listener is set, so header taps do nothing.
     */
    public class CustomHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView events_Header;

        public CustomHeaderViewHolder(View view) {
            super(view);
            events_Header = (TextView) view.findViewById(R.id.events_header);
        }
    }

    /**
     * Keeps offers that have an event, in input order, and skips the rest; an empty input gives an
     * empty list.
     */
    public static List<EventAdapterItem> getAdapterItemList(List<Offer> offers) {
        List<EventAdapterItem> adapterItems = new ArrayList<EventAdapterItem>();
        Settings.getInstance().getContext();
        for (Offer offer : offers) {
            Event offerEvent = offer.getEvent();
            if (offerEvent != null) {
                EventAdapterItem eventAdapterItem = new EventAdapterItem(EVENT_VIEW, offer);
                adapterItems.add(eventAdapterItem);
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
        EventAdapterItem adapterItem = adapterItemList.get(position);
        return adapterItem.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        final EventAdapterItem adapterItem = adapterItemList.get(position);

        if (w instanceof CustomHeaderViewHolder) {
            CustomHeaderViewHolder customHeaderViewHolder = (CustomHeaderViewHolder) w;
            // Header items hold their text as content.
            customHeaderViewHolder.events_Header.setText(adapterItem.getContent().toString());
        } else {
            CustomViewHolder customViewHolder = (CustomViewHolder) w;
            Offer offer = (Offer) adapterItemList.get(position).getContent();
            Event event = offer.getEvent();
            customViewHolder.title.setText(event.getName());
            customViewHolder.venueName.setText(event.getVenueName());
            try {
                // Fills the same date fields as the orders list: short month, day, short weekday,
                // and 12-hour time with the zone abbreviation. A formatting exception is logged,
                // and binding continues.
                Date startDate = event.getLocalStartDateTime();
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
            // INVISIBLE hides the ticket block but keeps its space in the row, unlike GONE.
            customViewHolder.ticketLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Inflate your layout and pass it to view holder
        View view;
        // Any type other than 1 gets the event row holder.
        if (viewType == UPCOMING_VIEW) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.flash_seats_event_header_row, null);
            // Width and height are set by hand because inflating with a null parent drops the
            // root's own layout parameters.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CustomHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.flash_seats_event_row, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CustomViewHolder (view);
        }

    }

    //Use a constructor to pass the adapterItems List.
    public OffersListAdapter(List<EventAdapterItem> adapterItemList, Context context) {
        this.context = context;
        this.adapterItemList = adapterItemList;
    }

    /**
     * Set the adapterItems for the adapter
     *
     * @param adapterItems A list of adapterItems
     */
    public void setAdapterItems(List<EventAdapterItem> adapterItems) {
        // notifyDataSetChanged redraws every row from the new list.
        this.adapterItemList = adapterItems;
        this.notifyDataSetChanged();
    }

}
