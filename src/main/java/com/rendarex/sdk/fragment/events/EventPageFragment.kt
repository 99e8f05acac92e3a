/*
 * Shows one page of events or fixtures in a swipe-to-refresh list, or the user's wish list, and
 * sends taps to detail, share, favourite and ticket screens. Factory arguments are read in
 * onCreate, onCreateView builds an EventsPresenter and picks an adapter, and onStart calls
 * onRefresh, which clears the list and asks the presenter to load. The presenter answers through
 * the EventsView callbacks (setLoading, addEventToPage, addFixtureToPage, the show*View methods).
 * Favourite and ticket choices go through dialog fragments, so button and eventDate hold state
 * between opening a dialog and handling its result.
 */
package com.rendarex.sdk.fragment.events

import android.R
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.rendarex.common.base.ViewStateManager
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.common.view.EmptyView
import com.rendarex.data.api.type.EventResource
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.data.client.model.v2.response.EventDateResponse
import com.rendarex.data.client.model.v2.response.Fixture
import com.rendarex.data.client.model.v2.response.QueryFilter
import com.rendarex.data.model.TrackingExtra
import com.rendarex.data.util.Strings
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.EventDetailActivity
import com.rendarex.sdk.adapter.EventAdapter2
import com.rendarex.sdk.adapter.FixtureAdapter
import com.rendarex.sdk.fragment.PageFragment
import com.rendarex.sdk.fragment.eventDetail.FavouriteSelectionFragment
import com.rendarex.sdk.fragment.eventDetail.FavouriteType
import com.rendarex.sdk.fragment.eventDetail.TicketSelectionFragment
import com.rendarex.sdk.fragment.eventDetail.TicketType
import com.rendarex.sdk.util.FragmentActivityIntentBuilder

/**
 * The fragment is its own listener for both adapters, both selection dialogs and the presenter's
 * view calls.
 */
class EventPageFragment : CliveFragment(), SwipeRefreshLayout.OnRefreshListener,
    EventAdapter2.EventAdapterListener, FixtureAdapter.FixtureAdapterListener,
    FavouriteSelectionFragment.OnFavouriteSelectedListener,
    TicketSelectionFragment.OnTicketSelectedListener, EventsView {
    /**
     * Sent to the presenter and used as the tracking screen reference. Wish-list instances never
     * read it from arguments, so it stays 0.
     */
    private var eventFilter = 0
    private var isWishList = false
    /**
     * Starts as an empty list, but onCreate replaces it with the bundle value, which may be null.
     */
    private var queryFilters: ArrayList<QueryFilter>? = ArrayList()
    /**
     * Wish-list instances keep this default, so they get an EventAdapter2. It is lowercased with
     * the same default locale as the comparisons in onCreateView, so the two always match.
     */
    private var eventResource: String? = EventResource.EVENTS.name.lowercase(java.util.Locale.getDefault())
    /**
     * Set by the presenter through setLoading. While it is true, the scroll listener requests no
     * further page.
     */
    private var isLoading = false
    /**
     * The wish-list button last tapped. presentFavorite changes this button's icon.
     */
    private var button: Button? = null
    /**
     * First date of the event whose ticket button was tapped. onTicketSelected reads its URLs
     * after the dialog returns.
     */
    private var eventDate: EventDateResponse? = null
    private var itemClickListener: ItemClickListener? = null
    private var eventAdapter: EventAdapter2? = null
    private var fixtureAdapter: FixtureAdapter? = null
    /**
     * Created in onCreateView, so it must not be touched before the view exists.
     */
    private lateinit var eventsPresenter: EventsPresenter
    private var loadingViewDelegate: ViewStateManager? = null

    companion object {
        /**
         * The bundle keys must match the ones read in onCreate.
         */
        fun newInstance(eventFilter: Int, queryFilters: ArrayList<QueryFilter>?, eventResource: String) =
            EventPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("event_filter", eventFilter)
                    putParcelableArrayList("query_filters", queryFilters)
                    putString("event_type", eventResource)
                }
            }

        /**
         * Only the flag is stored, and the category fields keep their defaults.
         */
        fun newWishListInstance(isWishList: Boolean) =
            EventPageFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_wish_list", isWishList)
                }
            }
    }

    /**
     * Stops the presenter before the view goes away. Each onCreateView makes a new presenter.
     */
    override fun onDestroyView() {
        eventsPresenter.stop()
        super.onDestroyView()
    }

    override fun getCommonTrackingExtra(): TrackingExtra =
        TrackingExtra.single(TrackingExtra.ExtraName.SCREEN_REFERENCE, eventFilter)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The wish-list flag is read first. The category keys are read only for non-wish-list
        // pages.
        arguments?.let {
            isWishList = it.getBoolean("is_wish_list", false)
            if (!isWishList) {
                eventFilter = it.getInt("event_filter")
                queryFilters = it.getParcelableArrayList("query_filters")
                eventResource = it.getString("event_type")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(AppResources.LayoutRes.fragment_events_page, container, false)
        // The presenter is recreated and attached for every new view, with this fragment as its
        // EventsView.
        eventsPresenter = EventsPresenter()
        eventsPresenter.attachView(this)
        val recyclerView = view.findViewById<RecyclerView>(AppResources.IdRes.events_list)
        val layoutManager = LinearLayoutManager(context)
        val refreshUi = view.findViewById<SwipeRefreshLayout>(AppResources.IdRes.content_layout)
        refreshUi.setOnRefreshListener(this)

        recyclerView.layoutManager = layoutManager
        // The adapter is chosen by the resource string. Any other value leaves both adapters null
        // and the list without an adapter, and then every ?. adapter call does nothing.
        if (eventResource == EventResource.EVENTS.name.lowercase(java.util.Locale.getDefault())) {
            eventAdapter = EventAdapter2()
            eventAdapter?.setEventClickListener(this)
            recyclerView.adapter = eventAdapter
        } else if (eventResource == EventResource.FIXTURES.name.lowercase(java.util.Locale.getDefault())) {
            fixtureAdapter = FixtureAdapter()
            fixtureAdapter?.setListener(this)
            recyclerView.adapter = fixtureAdapter
        }

        recyclerView.addOnScrollListener(getRecyclerViewListener(layoutManager))

        return view
    }

    private fun getRecyclerViewListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: 5 visible children, first visible at 10, 15 items: 5 + 10 >= 15
                // triggers a load. A list of 7 items never paginates. An empty list reports -1 as
                // the first position, which the check rejects.
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // Load the next page once the end of a list of at least 8 items is reached
                if (!isLoading && !isWishList && (visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= 8) {
                    // Repeated scroll events during a request are dropped only if the presenter
                    // has already reported loading through setLoading.
                    eventsPresenter.loadCategory(eventFilter, queryFilters, eventResource)
                }
            }
        }
    }

    /**
     * Runs on swipe and on every onStart, so each start reloads the list from empty.
     */
    override fun onRefresh() {
        eventAdapter?.clearEvents()
        fixtureAdapter?.clearFixtures()
        if(isWishList) {
            eventsPresenter.loadFavorites(context)
        } else {
            eventsPresenter.reloadCategory(eventFilter, queryFilters, eventResource)
        }
    }

    /**
     * Called by the presenter to gate pagination in the scroll listener.
     */
    override fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    override fun addEventToPage(event: Event) {
        // Each row is stored with its favourite state at the moment it is added.
        eventAdapter?.addEvent(event, eventsPresenter.isFavorite(event.id))
    }

    override fun addFixtureToPage(fixture: Fixture) {
        fixtureAdapter?.addFixture(fixture, eventsPresenter.isFavorite(fixture.id))
    }

    /**
     * When the page becomes visible again, favourite flags are refreshed because they may have
     * changed on another page. Before onCreateView, eventAdapter is null, so the loop body never
     * runs and the uninitialized presenter is not read.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            updateEvents()
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds the list through the same path as a manual swipe.
        onRefresh()
    }

    override fun onWishListClick(event: Event, button: Button) {
        // Kept so that presentFavorite can later change this button's icon.
        this.button = button
        // An existing favourite is removed at once, with a null action. Otherwise a dialog asks
        // for the kind, and the result arrives in onFavouriteSelected.
        if(eventsPresenter.isFavorite(event.id)) {
            eventsPresenter.toggleFavorite(event.id, null)
            eventAdapter?.updateWishList(event.id, false)
        } else {
            val favouriteSelectionFragment = FavouriteSelectionFragment.newInstance(true, true, event.id)
            favouriteSelectionFragment.setListener(this@EventPageFragment)
            // fragmentManager!! throws if the fragment is not attached.
            favouriteSelectionFragment.show(fragmentManager!!, favouriteSelectionFragment.tag)
        }
    }

    /**
     * Notifies the outer listener, then swaps the icon on the remembered button.
     */
    override fun presentFavorite(favorite: Boolean) {
        itemClickListener?.onDataChanged()
        // Animated heart icons are only used from API 25 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if(context != null) {
                this.button?.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context!!, if (favorite) AppResources.DrawableRes.ic_heart_anim_in else AppResources.DrawableRes.ic_heart_anim_out), null, null, null)
                // The animation starts only when the loaded drawable is Animatable.
                if (this.button?.compoundDrawables?.get(0) is Animatable) (this.button?.compoundDrawables?.get(0) as Animatable).start()
            }
        } else {
            this.button?.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context!!, if (favorite) AppResources.DrawableRes.ic_heart_full else AppResources.DrawableRes.ic_heart_empty),null, null, null)
        }
    }

    /**
     * Keeps the adapter's event order and replaces only each favourite flag with the presenter's
     * current value.
     */
    private fun updateEvents() {
        val page = arrayListOf<Pair<Event, Boolean>>()
        eventAdapter?.getItems()?.forEach {
            page.add(Pair(it.first, eventsPresenter.isFavorite(it.first.id)))
        }
        eventAdapter?.setEvents(page)
    }

    /**
     * The listener and adapter updates below run for any type, null included, and mark the row as
     * wish-listed.
     */
    override fun onFavouriteSelected(type: FavouriteType?, eventId: Int) {
        type?.let {
            when(it) {
                // The localized string is passed as the action label for the toggle.
                FavouriteType.FAVOURITE_INTERESTED -> eventsPresenter.toggleFavorite(eventId, getString(AppResources.StringRes.user_action_interested))
                FavouriteType.FAVOURITE_ATTEND -> eventsPresenter.toggleFavorite(eventId, getString(AppResources.StringRes.user_action_normal))
                else -> {}
            }
        }
        itemClickListener?.onDataChanged()
        eventAdapter?.updateWishList(eventId, true)
    }

    override fun onItemClick(event: Event) {
        // The detail screen gets only the id, under the key "eventId".
        val intent = Intent(activity, EventDetailActivity::class.java)
        intent.putExtra("eventId", event.id)
        startActivity(intent)
    }

    override fun onTicketClick(event: Event) {
        // Only the first date is used. With no dates, eventDate is null and every flag below is
        // false.
        eventDate = event.dates?.getOrNull(0)

        // Each flag tells the dialog whether to offer that ticket kind.
        val alertUrlValid = !Strings.isNullOrEmpty(eventDate?.alertTicketUrl)
        val generalUrlValid = !Strings.isNullOrEmpty(eventDate?.generalTicketUrl)
        val premiumUrlValid = !Strings.isNullOrEmpty(eventDate?.premiumTicketUrl)
        val suiteUrlValid = !Strings.isNullOrEmpty(eventDate?.suiteTicketUrl)

        val ticketSelectionFragment = TicketSelectionFragment.newInstance(alertUrlValid, generalUrlValid, premiumUrlValid, suiteUrlValid)
        ticketSelectionFragment.setListener(this@EventPageFragment)
        ticketSelectionFragment.show(fragmentManager!!, ticketSelectionFragment.tag)
    }

    override fun onShareClick(event: Event) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(AppResources.StringRes.share_event_subject, event.title))
        // The venue name may be null when the event has no venues. The share URL goes through
        // Strings.replaceNull.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(AppResources.StringRes.share_event_content, event.title, event.venues?.getOrNull(0)?.name, Strings.replaceNull(event.shareUrl)))
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Maps the chosen kind to a URL on the eventDate stored by onTicketClick. A null or unlisted
     * type returns without opening anything.
     */
    override fun onTicketSelected(type: TicketType?) {
        if (type == null) return
        val url: String? = when (type) {
            TicketType.TICKET_ALERT -> eventDate?.alertTicketUrl
            TicketType.TICKET_NORMAL -> eventDate?.generalTicketUrl
            TicketType.TICKET_PREMIUM -> eventDate?.premiumTicketUrl
            TicketType.TICKET_SUITE -> eventDate?.suiteTicketUrl
            else -> return
        }

        startActivity(createTicketPage(url))
    }

    /**
     * Opens the URL in a PageFragment hosted by an activity, with JavaScript enabled and the
     * tickets title.
     */
    private fun createTicketPage(url: String?) = FragmentActivityIntentBuilder(context, PageFragment::class.java)
        .putStringExtra("param_url", url)
        .putBooleanExtra("param_javascript", true)
        .setTitle(getString(AppResources.StringRes.tickets_header))
        .build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the platform ids android.R.id.empty and android.R.id.progress, because android.R is
        // imported as R.
        loadingViewDelegate = ViewStateManager(
            this.view!!.findViewById<SwipeRefreshLayout>(AppResources.IdRes.content_layout),
            this.view!!.findViewById<EmptyView>(R.id.empty),
            this.view!!.findViewById<ProgressBar>(R.id.progress)
        )
    }

    /**
     * Apart from switching the view state, this also shows the swipe spinner. The other show
     * methods hide it. view!! throws if this is called after the view is destroyed.
     */
    override fun showLoadingView() {
        loadingViewDelegate?.showLoadingView()

        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(AppResources.IdRes.content_layout)
        refreshLayout.isRefreshing = true
    }

    /**
     * The resource ids are resolved to strings here, then passed to the same manager as the text
     * overload.
     */
    override fun showEmptyView(imageResId: Int, showRetry: Boolean, titleResId: Int, descriptionResId: Int) {
        loadingViewDelegate?.showEmptyView(
            imageResId,
            showRetry,
            getString(titleResId),
            getString(descriptionResId)
        )

        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(AppResources.IdRes.content_layout)
        refreshLayout.isRefreshing = false
    }

    /**
     * Text overload: the title and description may be null and are passed through unchanged.
     */
    override fun showEmptyView(imageResId: Int, showRetry: Boolean, titleText: String?, descriptionText: String?) {
        loadingViewDelegate?.showEmptyView(
            imageResId, showRetry, titleText, descriptionText
        )

        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(AppResources.IdRes.content_layout)
        refreshLayout.isRefreshing = false
    }

    override fun showContentView() {
        loadingViewDelegate?.showContentView()

        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(AppResources.IdRes.content_layout)
        refreshLayout.isRefreshing = false
    }

    /**
     * Notified whenever a favourite changes on this page.
     */
    interface ItemClickListener {
        fun onDataChanged()
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    internal fun setOnClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }
}
