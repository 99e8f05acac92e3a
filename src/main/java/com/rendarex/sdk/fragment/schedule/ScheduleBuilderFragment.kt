/*
 * Shows a day-by-day event schedule for the venue id stored in Preferences, acting as the
 * ScheduleView for a SchedulePresenter. onViewCreated builds the presenter, attaches this
 * fragment, wires the pager adapter and list layout, then asks the presenter to load events.
 * addEvents keeps the full event list and builds the "Day N - date" labels that the day picker
 * dialog lists; picking one parses N back and asks the presenter to show that day. Favourite
 * toggles are forwarded to the presenter, and the presenter is stopped before the view is torn
 * down.
 */
package com.rendarex.sdk.fragment.schedule

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.data.client.model.v2.response.ScheduleEvent
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.R
import com.rendarex.sdk.adapter.SchedulePagerAdapter
import com.rendarex.sdk.adapter.ScheduleAdapter
import com.rendarex.sdk.util.DayGroupComparator

import java.text.DateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

class ScheduleBuilderFragment : CliveFragment(),
    ScheduleAdapter.FavouriteListener,
    DayPickerDialogFragment.DaySelectionListener,
    ScheduleView {

    companion object {
        fun create() = ScheduleBuilderFragment()
    }

    /**
     * Created in onViewCreated, so every presenter call made from a callback relies on that having
     * run first.
     */
    private lateinit var presenter: SchedulePresenter
    /**
     * Set only by addEvents; onDaySelected reads it, so a day must not be picked before events
     * arrive.
     */
    private lateinit var allEvents: List<Event>
    private lateinit var scheduleAdapter: SchedulePagerAdapter
    /**
     * Label for day N sits at index N-1; refilled by updateDayStrings and copied into the picker
     * dialog.
     */
    private val dayStringList = mutableListOf<String>()

    /**
     * Pixel width used for one hour in setupHourLines, e.g. a 1080 px wide display gives 540 px
     * per hour; the cast requires the host context to be an Activity.
     */
    private fun getHalf(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels / 2
    }

    private fun updateDayStrings(days: MutableList<List<Event>>) {

        // Groups are sorted in place first, so label numbers follow the comparator's order.
        Collections.sort(days, DayGroupComparator())
        dayStringList.clear()

        days.forEachIndexed { i, _ ->
            val df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
            // Each group must be non-empty. A group whose first event has no first date gets no
            // label, so the list can end up shorter than the group count.
            if (null != days[i][0].dates?.get(0))
                dayStringList.add("Day ${i + 1} - ${df.format(days[i][0].dates?.get(0)?.startAt)}")
            // The header starts on the first label, matching presenter.showDay(1, ...) in
            // addEvents.
            if (i == 0) {
                view!!.findViewById<TextView>(R.id.schedule_current_day)!!.text = dayStringList[0]
            }
        }
    }

    override fun addEvents(allEvents: List<Event>) {
        this.allEvents = allEvents
        updateDayStrings(presenter.groupByDay(allEvents).toMutableList())
        presenter.showDay(1, allEvents)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 0 is the value of Activity.RESULT_CANCELED; only that result code shows the
        // not-logged-in error, and all others are ignored.
        val USER_DENIED = 0

        when (resultCode) {
            USER_DENIED -> {
                showError(getString(R.string.error_loyalty_not_logged_in))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        : View = inflater.inflate(R.layout.fragment_schedule_builder, container, false)

    override fun onDaySelected(string: String) {
        // Day labels have the form "Day N - <date>"
        val selectedDay = string.replace("Day ", "").takeWhile { it.isDigit() }.toInt()
        presenter.showDay(selectedDay, allEvents)
        // Day N reads label index N-1, the same numbering updateDayStrings used.
        view!!.findViewById<TextView>(R.id.schedule_current_day)!!.text = dayStringList[selectedDay-1]
    }

    override fun onDestroyView() {
        // Stopped before super so the presenter halts while the view still exists.
        presenter.stop()
        super.onDestroyView()
    }

    override fun onFavourited(isAttending: Boolean, event: ScheduleEvent) {
        // Only the event id is passed on, and the flag picks mark or unmark.
        if(isAttending)
            presenter.markFavorite(event.id)
        else
            presenter.unmarkFavorite(event.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val scheduleAction = getString(R.string.user_action_schedule)
        // A new presenter is built each time the view is created, tagged with the schedule action
        // string.
        presenter = SchedulePresenter(scheduleAction)
        presenter.attachView(this)

        // The pager adapter is only created when a context is available.
        context?.let {
            scheduleAdapter = SchedulePagerAdapter(it)
            val viewPager = view.findViewById<ViewPager>(R.id.schedule_builder_pager)!!
            viewPager.adapter = scheduleAdapter
        }

        val selectedVenue =
            Preferences(context).selectedVenueId
        presenter.loadEvents(selectedVenue)

        var recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        view.findViewById<RelativeLayout>(R.id.schedule_day_selector)!!.setOnClickListener {
            // The labels are copied, so the dialog keeps a snapshot even if updateDayStrings
            // clears the list later.
            val frag = DayPickerDialogFragment.newInstance(
                ArrayList(dayStringList)
            )
            frag.setListener(this)
            frag.show(fragmentManager, frag.tag)
        }
    }

    override fun setProgressVisible(show: Boolean) {
        view!!.findViewById<ProgressBar>(R.id.schedule_builder_progress)!!.visibility = if (show) View.VISIBLE else View.GONE
        // The pager is hidden on both calls, whether show is true or false.
        view!!.findViewById<ViewPager>(R.id.schedule_builder_pager)!!.visibility = View.GONE
    }

    override fun showEvents(events: List<List<ScheduleEvent>>, selectedDay: Int) {

        // Each call builds a new adapter and replaces the previous one on the list.
        val scheduleAdapter =
            ScheduleAdapter(
                events, selectedDay
            )
        // Registering this fragment routes favourite toggles back to onFavourited.
        scheduleAdapter.setFavouriteListener(this)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.adapter = scheduleAdapter
    }

    override fun showError(message: String) {
        setProgressVisible(false)

        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun setupHourLines(start: Int, end: Int) {
        // Clearing first keeps repeated calls from stacking old lines and labels.
        view!!.findViewById<FrameLayout>(R.id.time_sector_layout)!!.removeAllViews()
        // The range includes both ends, so start 8 and end 10 draw three hours at offsets 0, one
        // half-width and two half-widths.
        for (time in start..end)  {
            // Each divider is 1 px wide, fills the parent's height and is offset by the same
            // margin as its hour label.
            FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT)
                .apply params@{
                    leftMargin = ((getHalf()) * (time - start))
                    View(context).apply {
                        // this@params here is the LayoutParams from the outer apply, not the new
                        // View.
                        layoutParams = this@params
                        setBackgroundColor(Color.GRAY)
                        view!!.findViewById<FrameLayout>(R.id.time_sector_layout)!!.addView(this)
                    }
                }

            TextView(context)
                .apply {

                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = (getHalf() * (time - start))
                    }
                    // hours past midnight wrap around to the next day
                    text = "${if (time > 23) time - 24 else time}:00"
                    // The padding values are raw pixels, not dp.
                    setPadding(8, 4, 8, 4)
                    view!!.findViewById<FrameLayout>(R.id.time_sector_layout)!!.addView(this)
                }
        }
    }
}
