/*
 * Shows a user's orders as event rows, with an optional header row carrying a refreshing message
 * at the top and an optional loading footer row at the end. getAdapterItemList turns orders into
 * typed items, and the adapter reads each item's type code back in getItemViewType to choose the
 * holder in onCreateViewHolder and the binding in onBindViewHolder. Each event row takes its data
 * from the first product of its order and that product's first event, with dates formatted in the
 * venue's time zone. A tap on an event row opens that order's tickets when mobile tickets are
 * enabled, and otherwise shows the product's message in a dialog.
 */
package com.belrelia.sdk.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.models.Event;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.Product;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.EventAdapterItem;
import com.belrelia.sdk.ui.activities.EventTicketsActivity;
import com.belrelia.sdk.core.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by the setters; the click handler reads it at tap time, so it has to
     * match what is on screen.
     */
    private List<EventAdapterItem> adapterItemList;
    private final Context context;
    /**
     * Type codes stored in each item and returned as view types; they must stay distinct from each
     * other.
     */
    private static final int EVENT_VIEW = 3;
    private static final int HEADER_VIEW = 1;
    private static final int FOOTER_VIEW = 2;

    private boolean showFooterView = false;
    private boolean showHeaderView = false;

    public MyEventsAdapter(Context context, List<EventAdapterItem> dataItems) {
        this.context = context;
        this.adapterItemList = dataItems;
    }

    /**
     * Builds items in display order: the header if displayRefreshText, then one EVENT_VIEW item
     * per order whose first product has at least one event, then the footer if showFooter. For
     * example, two orders where one has no events, with both flags set, give header, one event and
     * footer: three items. Each order needs at least one product, since get(0) is called without a
     * check.
     */
    public static List<EventAdapterItem> getAdapterItemList(List<Order> orderList, boolean displayRefreshText, boolean showFooter) {
        List<EventAdapterItem> adapterItemList = new ArrayList<>();
        // This static method has no adapter context, so the header string is read through the
        // context held by Settings.
        Context context = Settings.getInstance().getContext();
        if (displayRefreshText) {
            adapterItemList.add(new EventAdapterItem(HEADER_VIEW, context.getResources().getString(R.string.title_refreshing_list)));
        }
        for (Order order : orderList) {
            // Only the first product and its first event are checked; an order is skipped when
            // that event list is empty.
            Product product = order.getProducts().get(0);
            List<Event> eventList = product.getEvents();
            Event event = null;
            if (eventList.size() > 0) {
                event = eventList.get(0);
            }
            if (event != null) {
                adapterItemList.add(new EventAdapterItem(EVENT_VIEW, order));
            }
        }
        if (showFooter) {
            // The footer's content is an empty string that binding never reads.
            adapterItemList.add(new EventAdapterItem(FOOTER_VIEW, ""));
        }
        return adapterItemList;
    }

    @Override
    public int getItemCount() {
        return adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        EventAdapterItem item = adapterItemList.get(position);
        // Unboxes the stored Integer; items built by getAdapterItemList carry one of the three
        // codes.
        return item.getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header content is the refreshing-message string; footer holders need no binding and fall
        // through both checks.
        if (holder instanceof CustomHeaderViewHolder) {
            CustomHeaderViewHolder vh = (CustomHeaderViewHolder) holder;
            vh.txtNotes.setText((String)adapterItemList.get(position).getContent());
        } else {
            if (holder instanceof CustomViewHolder) {
                CustomViewHolder vh = (CustomViewHolder) holder;
                Order order = (Order) adapterItemList.get(position).getContent();
                Product product = order.getProducts().get(0);
                List<Event> eventList = product.getEvents();
                // Items built by getAdapterItemList exist only for orders whose first product has
                // an event, which this lookup repeats.
                Event event = null;
                if (eventList.size() > 0) {
                    event = eventList.get(0);
                }
                vh.title.setText(event.getTitle());
                vh.venueName.setText(event.getVenue().getVenueTitle());
                // A non-empty URL shows the spinner while Picasso loads the poster, and both
                // callbacks hide it again; without a URL the default drawable is shown at once.
                if (event.getImageUrl() != null && event.getImageUrl().length() > 0) {
                    vh.progressBar.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(event.getImageUrl())
                            .into(vh.eventPoster, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    // Image is loaded successfully, so hide progress bar
                                    vh.progressBar.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onError() {
                                    // Image is not loaded successfully, so hide progress bar
                                    vh.progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                } else {
                    vh.progressBar.setVisibility(View.INVISIBLE);
                    vh.eventPoster.setImageResource(R.drawable.axs_default);
                }

                // The starting label appears only when the event has additional dates.
                if (event.getAdditionalDates().size() > 0) {
                    vh.starting.setVisibility(View.VISIBLE);
                } else {
                    vh.starting.setVisibility(View.GONE);
                }


                // Set Date and Time in the textviews
                Date eventStartDate = event.getEventStartDate();
                // Each part gets its own SimpleDateFormat set to the venue's time zone, so month,
                // day, weekday and time are venue-local rather than device-local.
                if (eventStartDate != null) {
                    try {
                        // LLL is the abbreviated stand-alone month name, upper-cased below.
                        SimpleDateFormat sdf = new SimpleDateFormat("LLL");
                        sdf.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                        String monthStr = sdf.format(eventStartDate);

                        vh.month.setText(monthStr.toUpperCase());

                        sdf = new SimpleDateFormat("d");
                        sdf.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                        String dayStr = sdf.format(eventStartDate);
                        vh.day.setText(dayStr);


                        sdf = new SimpleDateFormat("EEE");
                        sdf.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                        String date = sdf.format(eventStartDate);
                        vh.weekday.setText(date.toUpperCase());

                        // Produces a time such as "7:30 PM", then appends the zone's long display
                        // name in the default locale.
                        sdf = new SimpleDateFormat("h:mm a");
                        sdf.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                        date = sdf.format(eventStartDate);
                        date = date + " " + sdf.getTimeZone().getDisplayName();
                        vh.eventTime.setText(date);
                    } catch (Exception e) {
                        Log.e(getClass().getName(), e.getMessage());
                    }
                } else {
                    // Without a start date the day shows TBD and the other date fields are
                    // cleared.
                    vh.day.setText("TBD");
                    vh.month.setText("");
                    vh.weekday.setText("");
                    vh.eventTime.setText("");
                }
                // The ticket count is the size of the first product's ticket list.
                vh.ticketCount.setText(Integer.toString(product.getTickets().size()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      int viewType) {
        if (viewType == HEADER_VIEW) {
            // The header holder looks up txtNotes in this inflated layout; with a null parent the
            // layout root's own layout parameters are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linked_account_footer,
                    null);
            return new CustomHeaderViewHolder(view);
        } else if (viewType == FOOTER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading,
                    null);
            return new CustomFooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row,
                    null);
            return new CustomViewHolder(view);
        }
    }

    /**
     * Both overloads swap the list and redraw every row; an ArrayList argument picks this one, and
     * they behave the same.
     */
    public void setAdapterItemList(ArrayList<EventAdapterItem> adapterItemList) {
        this.adapterItemList = adapterItemList;
        this.notifyDataSetChanged();
    }

    public void setAdapterItemList(List<EventAdapterItem> adapterItemList) {
        this.adapterItemList = adapterItemList;
        this.notifyDataSetChanged();
    }

    /**
     * Its views are package-visible fields so onBindViewHolder can fill them directly.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView eventPoster;
        TextView month;
        TextView day;
        TextView starting;
        TextView weekday;
        TextView eventTime;
        TextView title;
        TextView venueName;
        TextView ticketCount;
        ProgressBar progressBar;

        public CustomViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            eventPoster = (ImageView) v.findViewById(R.id.eventPoster);
            ticketCount = (TextView) v.findViewById(R.id.ticket_count);
            starting = (TextView) v.findViewById(R.id.starting);
            month = (TextView) v.findViewById(R.id.month);
            day = (TextView) v.findViewById(R.id.day);
            weekday = (TextView) v.findViewById(R.id.weekday);
            title = (TextView) v.findViewById(R.id.title);
            venueName = (TextView) v.findViewById(R.id.venue_name);
            eventTime = (TextView) v.findViewById(R.id.event_time);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        }

        @Override
        public void onClick(View v) {
            // Tracked before the position check, so taps that are then ignored are still recorded.
            AnalyticsManager.getInstance().trackAction("my events page", "tapped", "event_tickets");
            int position = getAdapterPosition();
            // getAdapterPosition is NO_POSITION (-1) during a layout change; such taps are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventAdapterItem item = adapterItemList.get(position);
            // Only event items react; header and footer items do nothing.
            if (item != null && item.getType() == EVENT_VIEW) {
                Order order = (Order) adapterItemList.get(position).getContent();
                Product product = order.getProducts().get(0);
                // When mobile tickets are disabled, a non-cancelable dialog shows the product's
                // message, and its OK listener does nothing, so the button just closes it.
                if (product.getMobileTicketsEnabled()) {
                    Intent intent = new Intent(context, EventTicketsActivity.class);
                    // Only the order id travels in the intent, under the selectedOrder key.
                    intent.putExtra("selectedOrder", order.getOrderId());
                    context.startActivity(intent);
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("")
                            .setMessage(product.getMobileTicketsEnabledMessage())
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(R.drawable.axs_default)
                            .show();
                }
            }
        }
    }

    /**
     * Holds the text view that shows the header message.
     */
    public class CustomHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtNotes;

        public CustomHeaderViewHolder(View v) {
            super(v);
            txtNotes = (TextView) v.findViewById(R.id.txtNotes);
        }
    }

    public class CustomFooterViewHolder extends RecyclerView.ViewHolder {
        public CustomFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
