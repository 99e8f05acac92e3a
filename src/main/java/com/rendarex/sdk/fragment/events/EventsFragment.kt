/*
 * Shows events in a tabbed pager driven by a filters presenter, with a heart-shaped favourites
 * action in the options menu. onCreateView builds the presenter and pager adapter. onViewCreated
 * attaches this fragment as the presenter's view and asks it to load filters. addFilters and
 * presentTabs are the view callbacks that fill the pager; animateHeart and unfillHeart switch the
 * menu heart between filled and outline. Favourite state is rechecked on every resume and on each
 * wish-list click from the adapter.
 */
package com.rendarex.sdk.fragment.events

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.Filter
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.event.EventActivity
import com.rendarex.sdk.activity.event.EventPagerAdapter

class EventsFragment : CliveFragment(), EventFilterView, EventPagerAdapter.WishListListener {

    /**
     * Set in onCreateView, so any filter or tab callback that arrives before then throws.
     */
    private lateinit var eventPagerAdapter: EventPagerAdapter
    lateinit var presenter: EventFiltersPresenter
    /**
     * Stays null until the options menu is created, so the heart callbacks do nothing before that.
     */
    private var menuItem: MenuItem? = null

    override fun addFilters(filterList: List<Filter>) {
        eventPagerAdapter.setFilters(filterList)

        // With zero or one filter there is nothing to switch between, so the tab strip is hidden.
        if (filterList.size < 2) {
            view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout).visibility = View.GONE
        }
    }

    override fun animateHeart() {
        menuItem?.actionView?.findViewById<ImageView>(AppResources.IdRes.menu_badge_icon)?.setImageResource(AppResources.DrawableRes.ic_my_events_filled)
        val animationScaleDown = AnimationUtils.loadAnimation(activity, AppResources.AnimationRes.add_bag)
        menuItem?.actionView?.startAnimation(animationScaleDown)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called and the
        // heart item never exists.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        inflater.inflate(AppResources.MenuRes.menu_event, menu)
        menuItem = menu?.findItem(AppResources.IdRes.action_favourites)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(AppResources.LayoutRes.fragment_events_list, container, false).also {
            // Needs the fragment to be attached, because context!! throws otherwise.
            presenter = EventFiltersPresenter(context!!)
            eventPagerAdapter = EventPagerAdapter(childFragmentManager)
            eventPagerAdapter.setWishListListener(this)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter when the view is torn down; the next onCreateView builds a new one.
        presenter.stop()
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)

        // The listener is set again on every menu prepare. Tapping the heart opens EventActivity
        // with is_wish_list set to true.
        menu!!.findItem(AppResources.IdRes.action_favourites)
            .actionView.setOnClickListener {
                val kIntent = Intent(context, EventActivity::class.java).apply {
                    putExtra("is_wish_list", true)
                }
                startActivity(kIntent)
            }
    }

    override fun onResume() {
        super.onResume()
        // Clears the saved payment flag each time the screen returns to the foreground.
        Preferences(activity).saveIsPaymentProceed(false)

        presenter.checkFavoriteStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        presenter.loadFilters()
    }

    override fun onWishListClick() {
        presenter.checkFavoriteStatus()
    }

    override fun presentTabs() {
        view!!.findViewById<ViewPager>(AppResources.IdRes.pager).adapter = eventPagerAdapter
        // The offscreen page limit equals the page count, so every filter page stays loaded; for
        // example, four filters gives a limit of four.
        view!!.findViewById<ViewPager>(AppResources.IdRes.pager).offscreenPageLimit = eventPagerAdapter.count
        view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout).setupWithViewPager(view!!.findViewById<ViewPager>(AppResources.IdRes.pager))
    }

    override fun unfillHeart() {
        menuItem?.actionView?.findViewById<ImageView>(AppResources.IdRes.menu_badge_icon)?.setImageResource(AppResources.DrawableRes.ic_my_events)
    }

    companion object {
        fun create() = EventsFragment()
    }
}
