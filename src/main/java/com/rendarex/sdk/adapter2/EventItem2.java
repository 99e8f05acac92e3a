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

    @Override
    public int a(int position, int spanCount) {
        // The span size is position / 4. For example, positions 0–3 give 0 and positions 4–7 give
        // 1.
        return position / 4;
    }

    @Override
    public void a(EventMoreInfoBinding binding, int position) {
        final Context context = binding.getRoot().getContext();
        if (event != null) {
            binding.eventTitle.setText(event.getTitle());
            // This assumes at least one date. An empty dates list throws.
            binding.eventDate.setText(DateUtil.dateToString(event.getDates().get(0).getStartAt(), "d MMM, yyyy - h:mma"));
            // With no venues, the venue text is left unchanged, so a recycled view may show an old
            // name.
            if (event.getVenues().size() > 0)
                binding.eventVenue.setText(event.getVenues().get(0).getName());

            if (!Strings.isNullOrEmpty(event.getImageUrl()))
                Picasso.with(context)
                        .load(event.getImageUrl())
                        .into(binding.image);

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
