/*
 * Shows events as cards, each stored with a flag for whether it is on the wish list. A bind fills
 * the title, the first venue, the first date's start time and the image sized by a resource aspect
 * ratio. It also wires the share, ticket and wish-list buttons, which pass the event to an
 * optional listener. addEvent, setEvents and clearEvents change the list and refresh it.
 * updateWishList only rewrites the stored flag, which picks the filled or empty heart on the next
 * bind.
 */
package com.rendarex.sdk.adapter

import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.data.util.DateUtil
import com.rendarex.data.util.Strings
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.view.AspectRatioImageView
import com.squareup.picasso.Picasso

class EventAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable, so clicks made before a listener is set are ignored through the safe calls.
     */
    private var listener: EventAdapterListener? = null
    private var items = mutableListOf<Pair<Event, Boolean>>()

    fun inflateHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(AppResources.LayoutRes.layout_event, parent, false)
        return EventViewHolder(itemView)
    }

    fun getItems(): List<Pair<Event, Boolean>> {
        return items
    }

    // Replaces the wish-list flag of the event with the given id without refreshing the list
    fun updateWishList(eventId: Int, isAdded: Boolean) {
        // With no matching id, item is null, indexOf gives -1 and pair is null, so the let block
        // is skipped and the list is unchanged.
        val item = items.firstOrNull{ it.first.id == eventId }
        val pair = item?.first
        val index = items.indexOf(item)
        // No notify call is made, so the heart already drawn stays as it is until this row is
        // bound again.
        pair?.let { items[index] = Pair(it, isAdded) }
    }

    fun addEvent(event: Event, isAdded: Boolean) {
        items.add(Pair(event, isAdded))
        notifyDataSetChanged()
    }

    fun setEventClickListener(listener: EventAdapterListener) {
        this.listener = listener
    }

    fun bindEvent(holder: EventViewHolder, position: Int) {
        val context = holder.itemView.rootView.context

        if (items.isNotEmpty()) {
            holder.getTitleView().text = items[position].first.title
            val venues = items[position].first.venues
            // Only the first venue is shown; a null or empty list clears the text.
            if (venues != null && venues.isNotEmpty()) {
                holder.getVenueView().text = venues[0]?.name
            } else {
                holder.getVenueView().text = null
            }

            val dates = items[position].first.dates
            if (dates != null && dates.isNotEmpty()) {
                // Only the first date is shown. The pattern gives the day, the short month and the
                // year, then 12-hour time with an AM/PM marker.
                holder.getDateView().text = DateUtil.dateToString(dates[0]?.startAt, "d MMM, yyyy - h:mma")
            } else {
                holder.getDateView().text = null
            }
            holder.getImageView().setAspectRatioEnabled(true)
            // The ratio is read as a raw float through TypedValue, following resource references,
            // and applied to the image view before loading.
            val ratio = TypedValue()
            context.resources.getValue(AppResources.ResourceDimen.event_image_aspect_ratio, ratio, true)
            holder.getImageView().setAspectRatio(ratio.float)
            // An empty URL is passed to the loader as null so that no image is requested.
            Picasso.with(context).load(items[position].first.imageUrl?.takeIf { it.isNotEmpty() }).into(holder.getImageView())
            // These handlers read items[position] when tapped, using this bind's position, so they
            // report whatever event sits at that index at that time.
            holder.getImageView().setOnClickListener { listener?.onItemClick(items[position].first) }
            holder.getShareButton().setOnClickListener { listener?.onShareClick(items[position].first) }

            // The ticket button shows if the first date has any of the four ticket URLs non-empty.
            // With no dates, date is null, every check sees null and the button is hidden.
            val date = items[position].first.dates?.firstOrNull()
            if (!Strings.isNullOrEmpty(date?.alertTicketUrl) ||
                    !Strings.isNullOrEmpty(date?.generalTicketUrl) ||
                    !Strings.isNullOrEmpty(date?.premiumTicketUrl) ||
                    !Strings.isNullOrEmpty(date?.suiteTicketUrl)) {
                holder.getTicketButton().setOnClickListener { listener?.onTicketClick(items[position].first) }
                holder.getTicketButton().visibility = View.VISIBLE
            } else {
                holder.getTicketButton().visibility = View.GONE
            }

            // The stored flag picks the filled or empty heart, drawn to the left of the button
            // text.
            holder.getWishListButton().setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(context,
                    if (items[position].second)
                        AppResources.DrawableRes.ic_heart_full
                    else
                        AppResources.DrawableRes.ic_heart_empty), null, null, null)
            holder.getWishListButton().setOnClickListener {
                val button = it as Button
                listener?.onWishListClick(items[position].first, button)
            }
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made by either side show
     * up in both.
     */
    fun setEvents(eventList: MutableList<Pair<Event, Boolean>>) {
        items = eventList
        notifyDataSetChanged()
    }

    fun clearEvents() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        bindEvent(holder as EventAdapter2.EventViewHolder, pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) : RecyclerView.ViewHolder {
        return inflateHolder(parent, type)
    }

    /**
     * All seven views are looked up once when the holder is created, and each bind then uses these
     * fields through the getters.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(AppResources.IdRes.event_title)
        private val venueView: TextView = itemView.findViewById(AppResources.IdRes.event_venue)
        private val dateView: TextView = itemView.findViewById(AppResources.IdRes.event_date)
        private val imageView: AspectRatioImageView = itemView.findViewById(AppResources.IdRes.image)
        private val shareButton: Button = itemView.findViewById(AppResources.IdRes.share_button)
        private val ticketButton: Button = itemView.findViewById(AppResources.IdRes.ticket_button)
        private val wishListButton: Button = itemView.findViewById(AppResources.IdRes.save_button)

        fun getTitleView(): TextView {
            return titleView
        }

        fun getVenueView(): TextView {
            return venueView
        }

        fun getDateView(): TextView {
            return dateView
        }

        fun getImageView(): AspectRatioImageView {
            return imageView
        }

        fun getShareButton(): Button {
            return shareButton
        }

        fun getTicketButton(): Button {
            return ticketButton
        }

        fun getWishListButton(): Button {
            return wishListButton
        }
    }

    interface EventAdapterListener {
        fun onItemClick(event: Event)
        fun onWishListClick(event: Event, wishListButton: Button)
        fun onTicketClick(event: Event)
        fun onShareClick(event: Event)
    }
}
