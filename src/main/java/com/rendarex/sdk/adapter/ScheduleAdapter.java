/*
 * Draws a day's schedule as a RecyclerView of rows, where each row is a list of events laid out as
 * blocks in a FrameLayout and placed horizontally by time. bindHolder builds one block per event
 * through buildEventView. That method colours the block by its row's category, sizes and offsets
 * it from the start and end times relative to startHour, and wires taps to open the detail screen
 * and the heart to toggle the favourite. Each block's ImageView is stored on its event, so
 * updateEventAvailability can grey out blocks that overlap another favourite after each build and
 * each toggle.
 */
package com.rendarex.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendarex.data.client.model.v2.response.ScheduleEvent;
import com.rendarex.data.util.DateUtil;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.EventDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter {
    /**
     * The caller's rows, stored without copying and never resized here. Each row must be
     * non-empty, because its first event supplies the row's category.
     */
    private final List<List<ScheduleEvent>> events;
    /**
     * Hour of day at the left edge of every row; an event starting in this hour gets no hour
     * offset.
     */
    private int startHour;
    private FavouriteListener listener;

    public interface FavouriteListener {
        void onFavourited(boolean isFavourite, ScheduleEvent event);
    }

    public ScheduleAdapter(List<List<ScheduleEvent>> events, int startHour) {

        this.events = events;
        this.startHour = startHour;
    }

    //Returns the colour of the row whose stage matches the given category (the last match wins, row 0 if none)
    private int colorForCategory(final String category) {
        int categoryIndex = 0;
        for (int i = 0; i < events.size(); i++) {
            String eventCategory = events.get(i).get(0).getCategory();
            // A null category on either side never matches, so a null argument keeps index 0 and
            // gets row 0's colour.
            if (eventCategory != null && category != null) {
                if (eventCategory.equals(category)) {
                    categoryIndex = i;
                }
            }
        }

        String color;
        switch (categoryIndex) {
            case 0:
                color = "#007AFF";
                break;
            case 1:
                color = "#F75400";
                break;
            case 2:
                color = "#949494";
                break;
            case 3:

                color = "#CE03A6";
                break;
            case 4:

                color = "#73C700";
                break;
            case 5:

                color = "#FF2D55";
                break;
            case 6:

                color = "#287599";
                break;
            // Rows from index 7 onward all share black.
            default:
                color = "#000000";
                break;
        }

        return Color.parseColor(color);
    }

    private View buildEventView(final ViewGroup parent, final ScheduleEvent event) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View eventView = inflater.inflate(R.layout.schedule_builder_events, null);

        final ImageView imageView = (ImageView) eventView.findViewById(R.id.event_block_image);
        // Stored on the event so updateEventAvailability can later enable or disable this block's
        // background, across all rows.
        event.setImageView(imageView);
        TextView stageTextView = (TextView) eventView.findViewById(R.id.stage_name);
        TextView sessionTextView = (TextView) eventView.findViewById(R.id.session_name);
        TextView timeTextView = (TextView) eventView.findViewById(R.id.event_time);
        final ImageView favourite = (ImageView) eventView.findViewById(R.id.event_heart);

        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(event.getDates().get(0).getStartAt());
        end.setTime(event.getDates().get(0).getEndAt());

        int color = colorForCategory(event.getCategory());
        // The heart, block and texts all change look on the selected state, and selecting the
        // block's root view also selects its children, so one setSelected call flips them
        // together.
        applyFavouriteIcon(favourite, parent.getContext());
        applyBlockBackground(imageView, color, parent.getContext());

        applyTextColor(stageTextView, color);
        applyTextColor(sessionTextView, color);
        applyTextColor(timeTextView, color);

        stageTextView.setText(event.getCategory());
        sessionTextView.setText(event.getTitle());

        eventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen for this event, passing its id under the "eventId"
                // extra.
                Intent intent = new Intent(parent.getContext(), EventDetailActivity.class);
                intent.putExtra("eventId", event.getId());
                parent.getContext().startActivity(intent);
            }
        });

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The block's selected state, not the model, decides the direction of the toggle.
                // The listener is told first, then the model flag and the view state flip, and
                // overlaps are rechecked.
                if (eventView.isSelected()) {
                    listener.onFavourited(false, event);
                    event.setFavourite(false);
                } else {
                    listener.onFavourited(true, event);
                    event.setFavourite(true);
                }
                eventView.setSelected(!eventView.isSelected());
                updateEventAvailability();
            }
        });

        // Mirrors the model's favourite flag onto the block, so a rebuilt or recycled row starts
        // in the saved state.
        if (event.isFavourite()) {
            event.setFavourite(true);
            eventView.setSelected(true);
        } else {
            event.setFavourite(false);
            eventView.setSelected(false);
        }

        updateEventAvailability();

        int cellHeight =
                parent
                        .getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.schedule_builder_cell_height);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This holds the screen width. Half the width spans one hour, and cellWidth is one
        // five-minute slot, a twelfth of that hour; on a 1080-pixel-wide screen an hour is 540
        // pixels and a slot is 45.
        int height = displayMetrics.widthPixels;
        int scaledHeight = height / 2;
        int cellWidth = scaledHeight / 4 / 3;

        // Span in whole five-minute slots, with any remainder dropped. A difference of 45 from
        // differenceInMins gives 9 slots, so on that screen the block is 9 × 45 = 405 pixels wide.
        int timeDiff = DateUtil.differenceInMins(start, end) / 5;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(timeDiff * cellWidth, cellHeight);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getDates().get(0).getStartAt());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The start minute is rounded down to its slot, so minute 17 gives slot 3.
        int min = (calendar.get(Calendar.MINUTE) / 5);
        // Blocks of fewer than 8 slots show only the start time; longer ones show both start and
        // end.
        timeTextView.setText(timeDiff < 8 ? DateUtil.formatScheduleDate(start) : (DateUtil.formatScheduleDate(start) + " - " + DateUtil.formatScheduleDate(end)));
        // With startHour 9 and a 10:15 start on that screen, the offset is 45 × 3 + 540 × (10 − 9)
        // = 675 pixels.
        int totalLeftMargin = (cellWidth * min) + (scaledHeight * (hour - startHour));
        params.leftMargin = totalLeftMargin;
        eventView.setLayoutParams(params);
        eventView.setPadding(8, 8, 8, 8);
        return eventView;
    }

    // Disables the block of any event that overlaps another when both are favourited
    private void updateEventAvailability() {

        List<ScheduleEvent> allEvents = new ArrayList<>();
        for (List<ScheduleEvent> e : events) {
            allEvents.addAll(e);
        }

        for (ScheduleEvent e : allEvents) {
            for (ScheduleEvent other : allEvents) {
                if (e.equals(other)) {
                    continue;
                }
                // Events whose block has not been built yet have no ImageView and are skipped;
                // buildEventView reruns this check once their block exists.
                if (e.getImageView() == null) {
                    continue;
                }

                boolean bothFavourite = e.isFavourite() && other.isFavourite();
                Date start = e.getDates().get(0).getStartAt();
                Date end = e.getDates().get(0).getEndAt();
                Date start2 = other.getDates().get(0).getStartAt();
                Date end2 = other.getDates().get(0).getEndAt();
                // The four clauses catch a start inside the other event's span, an end inside it,
                // full containment and full enclosure, each only when both events are favourites.
                // Blocks that merely touch, with one ending exactly when the other starts, do not
                // count as overlapping.
                if (((start.after(start2) || start.equals(start2)) && start.before(end2)) && bothFavourite
                        || (end.after(start2) && (end.before(end2) || end.equals(end2))) && bothFavourite
                        || ((start.after(start2) && end.before(end2))) && bothFavourite
                        || ((start.before(start2) && end.after(end2))) && bothFavourite) {
                    e.getImageView().setEnabled(false);
                    // One conflict is enough, and breaking here stops a later, non-overlapping
                    // event from re-enabling the block.
                    break;
                } else {
                    e.getImageView().setEnabled(true);
                }
            }
        }
    }

    private void applyBlockBackground(ImageView imageView, int color, Context context) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = ContextCompat.getDrawable(context, R.drawable.schedule_builder_pressed);
        if (selected != null) {
            selected.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC));
        }
        Resources resources = context.getResources();
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(resources,
                BitmapFactory.decodeResource(resources, R.drawable.stripes_diagonal));
        dr.setCornerRadius(resources.getDimensionPixelSize(R.dimen.schedule_builder_radius));
        dr.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
        // StateListDrawable uses the first matching state. A disabled block therefore shows the
        // tinted diagonal stripes even when selected, an enabled selected block shows the
        // colour-filtered pressed shape, and any other block shows the outlined shape.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, dr);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        GradientDrawable unselected = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.schedule_builder_unpressed);
        if (unselected != null) {
            // mutate gives this block its own copy of the shape's state, so setting the 3-pixel
            // stroke in this colour does not recolour other blocks loaded from the same resource.
            unselected.mutate();
            unselected.setStroke(3, color);
        }
        drawable.addState(new int[]{}, unselected);
        imageView.setBackground(drawable);
    }

    private void applyFavouriteIcon(ImageView imageView, Context context) {
        // The heart is filled whenever it is selected, pressed or focused, and empty otherwise;
        // its selected state follows the block's.
        StateListDrawable drawable = new StateListDrawable();
        Drawable unfilled = ContextCompat.getDrawable(context, R.drawable.ic_heart_empty_gray);
        Drawable filled = ContextCompat.getDrawable(context, R.drawable.ic_heart_full);
        drawable.addState(new int[]{android.R.attr.state_selected}, filled);
        drawable.addState(new int[]{android.R.attr.state_pressed}, filled);
        drawable.addState(new int[]{android.R.attr.state_focused}, filled);
        drawable.addState(new int[]{}, unfilled);
        imageView.setBackground(drawable);
    }

    private void applyTextColor(TextView textView, int color) {
        // Selected text is white over the selected background; unselected text takes the category
        // colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        int[] colors = new int[]{
                Color.WHITE,
                color
        };

        ColorStateList stateList = new ColorStateList(states, colors);
        textView.setTextColor(stateList);
    }

    class ScheduleRowHolder extends RecyclerView.ViewHolder {
        FrameLayout blockLayout;

        /**
         * The RecyclerView passed to createHolder. Blocks are inflated with its context, which
         * buildEventView also casts to Activity.
         */
        ViewGroup parentGroup;

        ScheduleRowHolder(View v, ViewGroup parent) {
            super(v);
            this.blockLayout = (FrameLayout) v.findViewById(R.id.schedule_layout);
            this.parentGroup = parent;
        }

    }

    public ScheduleRowHolder createHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedule_builder, parent, false);
        ScheduleRowHolder vh = new ScheduleRowHolder(v, parent);
        return vh;
    }

    public void bindHolder(ScheduleRowHolder holder, int position) {
        List<ScheduleEvent> events = this.events.get(position);
        // Rebinding removes the old blocks first, so a recycled row shows only this position's
        // blocks.
        holder.blockLayout.removeAllViews();
        // Clears any selection left on the recycled row layout; each new block then sets its own.
        holder.blockLayout.setSelected(false);
        for (ScheduleEvent event : events) {
            View eventView = buildEventView(holder.parentGroup, event);
            holder.blockLayout.addView(eventView);

        }
    }

    /**
     * Set this before any heart can be tapped, because the heart's click handler calls the
     * listener directly.
     */
    public void setFavouriteListener(FavouriteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One item per row of events, not one per event.
        return events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ScheduleRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
