/*
 * Supplies ViewPager pages, one per entry in hours, each labelled with three consecutive
 * whole-hour times and holding a ListView. Every page uses the single EventListAdapter in adapter,
 * so all pages list the same events. instantiateItem adds the inflated page to the container and
 * returns the view itself as the page key, which isViewFromObject and destroyItem then depend on.
 */
package com.rendarex.sdk.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.rendarex.sdk.AppResources

class SchedulePagerAdapter(private val context: Context) : PagerAdapter() {

    /**
     * Sets the page count; each entry is the first hour shown on its page.
     */
    private val hours = ArrayList<Int>()
    private lateinit var adapter: EventListAdapter

    fun getHour(position: Int): Int {
        return hours[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int {
        return hours.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(AppResources.LayoutRes.schedule_builder_page, null)
        val hour = getHour(position)
        // Example: hour 9 labels the page 9:00, 10:00 and 11:00, with no zero padding.
        val timeOne = hour.toString() + ":00"
        (view.findViewById<View>(AppResources.IdRes.schedule_time_one) as TextView).text = timeOne
        val timeTwo = (hour + 1).toString() + ":00"
        (view.findViewById<View>(AppResources.IdRes.schedule_time_two) as TextView).text = timeTwo
        val timeThree = (hour + 2).toString() + ":00"
        (view.findViewById<View>(AppResources.IdRes.schedule_time_three) as TextView).text = timeThree
        val eventList = view.findViewById<ListView>(AppResources.IdRes.event_list)
        // adapter is lateinit, so it must be assigned before the first page is created or this
        // access throws.
        eventList.adapter = adapter
        container.addView(view)
        return view
    }

    /**
     * The key from instantiateItem is the page view, so equality with it identifies the page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
