/*
 * Binds an Event onto a card with its title, first date, first venue and image, and opens the
 * event detail screen with the event's id on tap. A null event leaves the view as an earlier bind
 * left it.
 */
package com.rendarex.sdk.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.a.a.d;
import com.rendarex.common.base.IntentUtil;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.EventDetailActivity;
import com.rendarex.sdk.binding.EventMoreInfoBinding;
import com.squareup.picasso.Picasso;

public class EventItem2 extends d<EventMoreInfoBinding> {

    private Event event;

    public EventItem2(Event event) {
        this.event = event;
    }

    /**
     * Returns position / 4 using integer division and ignores spanCount. For example, positions 0
     * to 3 give 0, 4 to 7 give 1, and position 10 gives 2.
     */
    @Override
    public int a(int position, int spanCount) {
        return position / 4;
    }

    @Override
    public void a(EventMoreInfoBinding binding, int position) {
        final Context context = binding.getRoot().getContext();
        if (event != null) {
            binding.eventTitle.setText(event.getTitle());
            // An empty dates list clears the date, and no venues clear the venue, so a recycled
            // view shows no old values.
            if (event.getDates().size() > 0)
                binding.eventDate.setText(DateUtil.dateToString(event.getDates().get(0).getStartAt(), "d MMM, yyyy - h:mma"));
            else
                binding.eventDate.setText(null);
            if (event.getVenues().size() > 0)
                binding.eventVenue.setText(event.getVenues().get(0).getName());
            else
                binding.eventVenue.setText(null);

            // Without an image URL, any pending Picasso load into the view is cancelled before the
            // image is cleared, so a late download for an earlier event cannot fill the recycled
            // image.
            if (!Strings.isNullOrEmpty(event.getImageUrl()))
                Picasso.with(context)
                        .load(event.getImageUrl())
                        .into(binding.image);
            else {
                Picasso.with(context).cancelRequest(binding.image);
                binding.image.setImageDrawable(null);
            }

            // The listener captures this item's event, so rebinding the view replaces it with the
            // new item's target.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("eventId", event.getId());
                    IntentUtil.startActivitySafely(context, intent, null);
                }
            });
        }
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.widget_item_event;
    }
}
