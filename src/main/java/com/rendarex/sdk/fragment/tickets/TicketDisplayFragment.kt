/*
 * Shows the tickets of one event as pages of a ViewPager, with a circle page indicator.
 * newInstance puts the event id into the arguments under "id". onViewCreated creates and attaches
 * a TicketListPresenter and asks it to load tickets for that id. The presenter then calls back
 * setTickets with the matching tickets, which become the pager's pages. The presenter is stopped
 * in onDestroyView, before the base class tears the view down.
 */
package com.rendarex.sdk.fragment.tickets

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.common.view.AccentCirclePageIndicator
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.adapter.TicketPagerAdapter

class TicketDisplayFragment : CliveFragment(), TicketListPresenter.TicketView {

    /**
     * Assigned in onViewCreated and stopped in onDestroyView.
     */
    private lateinit var presenter: TicketListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and menu_tickets would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(AppResources.MenuRes.menu_tickets, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.LayoutRes.fragment_ticket_display, container, false)
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context != null) {
            presenter = TicketListPresenter()
            presenter.attachView(this)

            // The back button delegates to the activity's back handling and does nothing if the
            // fragment is no longer attached.
            this.view!!.findViewById<ImageButton>(AppResources.IdRes.ticket_event_display_back)!!
                .setOnClickListener{activity?.onBackPressed()}

            // getInt returns a non-null Int, so this is null only when there is no arguments
            // bundle, and then the id is 0; a missing "id" key also gives 0. For example,
            // newInstance(42) loads event 42.
            val eventId = if (arguments?.getInt("id") != null) {
                arguments!!.getInt("id")
            } else {
                0
            }

            presenter.loadTickets(eventId)
        }
    }

    override fun setTickets(tickets: List<Ticket>) {

        // A new adapter is built on every call, so repeated deliveries replace the pages rather
        // than adding to them.
        val adapter = TicketPagerAdapter(context!!, AppResources.LayoutRes.fragment_ticket_display_pager).apply {
            this.setTickets(tickets)
        }

        // The adapter is set first; the indicator is then bound to the same pager and told to
        // refresh, so its dots follow the new page count.
        view!!.findViewById<ViewPager>(AppResources.IdRes.ticket_display_pager)!!.setAdapter(adapter)
        view!!
            .findViewById<AccentCirclePageIndicator>(AppResources.IdRes.ticket_indicator)!!
            .setViewPager(view!!.findViewById<ViewPager>(AppResources.IdRes.ticket_display_pager))
        view!!
            .findViewById<AccentCirclePageIndicator>(AppResources.IdRes.ticket_indicator)!!
            .notifyDataSetChanged()
    }

    companion object {

        /**
         * The event id is the only argument; onViewCreated reads it back under the same "id" key.
         */
        fun newInstance(eventId: Int): TicketDisplayFragment {
            val args = Bundle().apply {
                putInt("id", eventId)
            }
            return TicketDisplayFragment().apply { arguments = args }
        }
    }

}
