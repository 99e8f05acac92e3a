/*
 * Ticket selection screen with a toolbar, two tabs (upcoming and archive) kept in step with a
 * ViewPager, and one TicketSelectionAdapter that holds the pages. onViewCreated links the tabs and
 * the pager in both directions, creates and attaches a TicketsPresenter, builds the adapter with
 * the hosting activity as the ticket click listener, and then asks the presenter for tickets. The
 * presenter reports back through setUpcomingTickets, setArchiveTickets, showError, hideProgress
 * and onLogout. The logout menu item goes through the presenter and ends by finishing the
 * activity.
 */
package com.rendarex.sdk.fragment.tickets

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.adapter.TicketAdapter
import com.rendarex.sdk.adapter.TicketSelectionAdapter

class TicketSelectFragment : CliveFragment(), TicketsPresenter.TicketsView {

    /**
     * Both are assigned in onViewCreated; presenter is stopped in onDestroyView.
     */
    private lateinit var presenter: TicketsPresenter
    private lateinit var adapter: TicketSelectionAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to run, and through it for the logout item to exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(AppResources.MenuRes.menu_tickets, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResources.LayoutRes.fragment_ticket_select, container, false)
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupToolbar works through the activity and checks it for null itself, so it runs before
        // the context check.
        setupToolbar()
        if (context != null) {

            // Listeners are added in both directions: selecting a tab moves the pager, and swiping
            // the pager selects the matching tab.
            this.view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout)!!
                .addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(this.view!!.findViewById<ViewPager>(AppResources.IdRes.ticket_select_pager)))
            this.view!!.findViewById<ViewPager>(AppResources.IdRes.ticket_select_pager)!!
                .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(
                    this.view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout)
                ))
            presenter = TicketsPresenter()
            presenter.attachView(this)

            // Upcoming is added first (position 0) and archive second (position 1); the pages must
            // line up with this order.
            this.view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout)!!
                .addTab(this.view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout)!!
                    .newTab().setText(AppResources.StringRes.tickets_upcoming).setContentDescription(AppResources.StringRes.tickets_upcoming))
            this.view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout)!!
                .addTab(this.view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout)!!
                    .newTab().setText(AppResources.StringRes.tickets_archive).setContentDescription(AppResources.StringRes.tickets_archive))

            // The hosting activity must implement TicketAdapter.TicketClickListener; otherwise
            // this cast throws ClassCastException.
            val listener = activity as TicketAdapter.TicketClickListener
            adapter = TicketSelectionAdapter(context!!, AppResources.LayoutRes.ticket_selection, listener)

            this.view!!.findViewById<ViewPager>(AppResources.IdRes.ticket_select_pager)!!.setAdapter(adapter)
        }

        // Loading starts only after the adapter exists, so the callbacks have somewhere to add
        // pages.
        presenter.loadTickets()
    }

    /**
     * Upcoming and archive tickets each become one page of the same adapter, in the order they
     * arrive, matching the upcoming and archive tabs.
     */
    override fun setUpcomingTickets(tickets: List<Ticket>) {
        view!!.findViewById<ViewPager>(AppResources.IdRes.ticket_select_pager)!!.visibility = View.VISIBLE
        adapter.addTickets(tickets)
    }

    override fun setArchiveTickets(tickets: List<Ticket>) {
        // Like setUpcomingTickets, this reveals the pager and appends one page.
        view!!.findViewById<ViewPager>(AppResources.IdRes.ticket_select_pager)!!.visibility = View.VISIBLE
        adapter.addTickets(tickets)
    }

    override fun showError() {
        // Only the error text is shown; the pager and the progress bar keep their current
        // visibility.
        view!!.findViewById<TextView>(AppResources.IdRes.ticket_error_text)!!.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // GONE also frees the bar's space in the layout, unlike INVISIBLE.
        view!!.findViewById<ProgressBar>(AppResources.IdRes.progress_ticket_select)!!.visibility = View.GONE
    }

    override fun onLogout() {
        // Finishing the activity closes the whole host screen, not just this fragment; nothing
        // happens if the fragment is detached.
        activity?.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The logout item is consumed by returning true; any other item goes to the base class.
        if (item.itemId == AppResources.IdRes.action_ticket_logout) {
            presenter.logout()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        // The nullable cast gives null when there is no activity, but it throws if the activity is
        // not an AppCompatActivity.
        val activity = activity as AppCompatActivity?

        if (activity != null) activity.setSupportActionBar(view!!.findViewById<Toolbar>(AppResources.IdRes.ticket_select_toolbar))
        if (activity != null) activity.getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        if (activity != null) activity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        if (activity != null) activity.getSupportActionBar()?.setTitle(getString(AppResources.StringRes.tickets))
    }

    companion object {

        /**
         * Takes no arguments, because the screen loads all of the user's tickets rather than those
         * of one event.
         */
        fun newInstance(): TicketSelectFragment {
            return TicketSelectFragment()
        }
    }
}
