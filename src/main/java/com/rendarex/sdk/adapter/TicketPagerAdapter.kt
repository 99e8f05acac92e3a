/*
 * Shows one ticket per ViewPager page, inflating layoutId and filling venue, time, title, customer
 * and section, row and seat fields from the Ticket at that position. setTickets replaces the list
 * and notifies the pager; because getItemPosition reports POSITION_NONE for every page, the pager
 * then destroys and rebuilds all pages rather than keeping stale ones. Each page loads the
 * ticket's QR code URL into three WebViews. Each WebView picks its cache mode from current network
 * availability, so a cached copy can appear when offline.
 */
package com.rendarex.sdk.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.util.DateUtil
import com.rendarex.data.util.NetworkUtil
import com.rendarex.sdk.AppResources

class TicketPagerAdapter(private val context: Context, private val layoutId: Int) : PagerAdapter() {
    /**
     * Starts empty, so getCount is 0 until setTickets is called.
     */
    private var tickets: List<Ticket> = ArrayList()

    fun getTicket(position: Int): Ticket {
        return this.tickets[position]
    }

    fun setTickets(tickets: List<Ticket>) {
        this.tickets = tickets
        this.notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int {
        return this.tickets.size
    }

    /**
     * Returning POSITION_NONE for every object makes notifyDataSetChanged rebuild every page, so
     * changed ticket data shows even at unchanged positions.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(this.layoutId, null)
        val venueNameText = view.findViewById<TextView>(AppResources.IdRes.ticket_venue_name)
        val eventTimeText = view.findViewById<TextView>(AppResources.IdRes.ticket_event_time)
        val sectorNameText = view.findViewById<TextView>(AppResources.IdRes.ticket_sector_name)
        val venueRoomText = view.findViewById<TextView>(AppResources.IdRes.ticket_venue_room)
        val eventTitleText = view.findViewById<TextView>(AppResources.IdRes.ticket_event_title)
        val blockText = view.findViewById<TextView>(AppResources.IdRes.ticket_block_text)
        val rowText = view.findViewById<TextView>(AppResources.IdRes.ticket_row_text)
        val seatText = view.findViewById<TextView>(AppResources.IdRes.ticket_seat_row)
        val blockValueText = view.findViewById<TextView>(AppResources.IdRes.ticket_block_value_text)
        val rowValueText = view.findViewById<TextView>(AppResources.IdRes.ticket_row_value_text)
        val seatValueText = view.findViewById<TextView>(AppResources.IdRes.ticket_seat_value_text)
        val customerName = view.findViewById<TextView>(AppResources.IdRes.ticket_customer_name)
        val qrCodeOne = view.findViewById<WebView>(AppResources.IdRes.ticket_qr_code_one)
        val qrCodeTwo = view.findViewById<WebView>(AppResources.IdRes.ticket_qr_code_two)
        val qrCodeThree = view.findViewById<WebView>(AppResources.IdRes.ticket_qr_code_three)
        val ticket = this.getTicket(position)
        if (ticket != null) {
            venueNameText.text = ticket.venueName
            eventTimeText.text = this.formatSessionDate(ticket.sessionDate)
            // Both the sector label and the event title display ticket.title.
            sectorNameText.text = ticket.title
            venueRoomText.text = ticket.venueRoom
            eventTitleText.text = ticket.title
            customerName.text = ticket.clientName
            // Each header and value pair is hidden together when its field is null or empty; a
            // ticket with no seat hides both seat views.
            this.setTextOrHide(blockText, blockValueText, ticket.section)
            this.setTextOrHide(rowText, rowValueText, ticket.row)
            this.setTextOrHide(seatText, seatValueText, ticket.seat)
            this.loadQrCode(qrCodeOne, ticket)
            this.loadQrCode(qrCodeTwo, ticket)
            this.loadQrCode(qrCodeThree, ticket)
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view === obj
    }

    /**
     * Null gives an empty string; otherwise the string is parsed with a pattern carrying a zone
     * offset and reformatted as hour, minutes and AM/PM, then month name, day and year.
     */
    private fun formatSessionDate(date: String?): String {
        return if (date != null) DateUtil.dateToString(DateUtil.stringToDate(date, "yyyy-MM-dd'T'HH:mm:ssZ"), "h:mma - MMMM d, yyyy") else ""
    }

    /**
     * Every page is freshly inflated with visible views, so only the empty case changes visibility
     * here.
     */
    private fun setTextOrHide(header: TextView, value: TextView, text: String?) {
        if (text == null || text.isEmpty()) {
            value.visibility = View.GONE
            header.visibility = View.GONE
            return
        }
        value.text = text
    }

    /**
     * Overview mode with a wide viewport zooms the loaded page out to fit the WebView's width.
     */
    private fun loadQrCode(webView: WebView, ticket: Ticket) {
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.webViewClient = object : WebViewClient() {
            // Runs for each resource request, so the cache mode follows connectivity during the
            // load: offline prefers any cached copy, online uses normal HTTP caching.
            override fun onLoadResource(view: WebView, url: String) {
                if (NetworkUtil.isNetworkUnavailable(context)) {
                    webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                } else {
                    webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
                }
                super.onLoadResource(view, url)
            }
        }
        // Set before loadUrl so the first request already uses the mode that matches the current
        // network state.
        webView.settings.cacheMode = if (NetworkUtil.isNetworkUnavailable(context)) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_DEFAULT
        webView.loadUrl(ticket.qrCodeUrl)
    }
}
