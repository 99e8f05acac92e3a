/*
 * Pages a ViewPager through lists of tickets, one list per page, appended in order by addTickets.
 * instantiateItem inflates the page layout and shows either a vertical RecyclerView backed by
 * TicketAdapter or the "none" text when that page's list is empty. The inflated view serves as the
 * page key: isViewFromObject matches it by identity and destroyItem removes it from the container.
 */
package com.rendarex.sdk.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.sdk.AppResources

class TicketSelectionAdapter(
    private val context: Context,
    private val layoutResId: Int,
    private val listener: TicketAdapter.TicketClickListener
) : PagerAdapter() {

    private val pages = mutableListOf<List<Ticket>>()

    fun getTicketList(pos: Int): List<Ticket> {
        return pages[pos]
    }

    fun addTickets(tickets: List<Ticket>) {
        pages.add(tickets)
        notifyDataSetChanged()
    }

    override fun getCount() = pages.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the root's layout params from the XML are dropped; the
        // view is attached to the container further down.
        val view = inflater.inflate(layoutResId, null)


        val list = view.findViewById<RecyclerView>(AppResources.IdRes.list_view_tickets)
        val none = view.findViewById<TextView>(AppResources.IdRes.tickets_none)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val tickets = getTicketList(position)
        tickets?.let {
            // An empty page hides the list and shows the "none" text instead.
            if (it.isEmpty()) {
                list.visibility = View.GONE
                none.visibility = View.VISIBLE
            } else {
                // Ticket taps on this page go to the listener passed to this adapter's
                // constructor.
                list.adapter = TicketAdapter(pages[position], listener)
                list.visibility = View.VISIBLE
                none.visibility = View.GONE
            }
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
