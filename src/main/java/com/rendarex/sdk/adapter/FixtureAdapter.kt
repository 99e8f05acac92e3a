/*
 * Shows a list of sports fixtures in a RecyclerView as cards, each styled by whether the match has
 * started and whether it has reached full time. Callers build the list with clearFixtures and
 * addFixture, and each of those calls triggers a full refresh. RecyclerView then calls
 * onCreateViewHolder to inflate a fixture card and onBindViewHolder to fill it. Binding parses the
 * fixture's start time, compares it with the current clock and takes one of two branches. A
 * started match shows its score, penalties, a report link and live or full-time styling, while a
 * future match shows a ticket link. FixtureViewHolder looks up the card's child views once, so
 * binding only assigns values.
 */
package com.rendarex.sdk.adapter

import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rendarex.common.helper.WebLinkHelper
import com.rendarex.data.client.model.v2.response.Fixture
import com.rendarex.data.util.DateUtil
import com.rendarex.data.util.PicassoUtils
import com.rendarex.sdk.AppResources
import java.util.ArrayList
import java.util.Calendar

class FixtureAdapter : RecyclerView.Adapter<FixtureAdapter.FixtureViewHolder>() {

    /**
     * Each entry pairs a fixture with the flag passed to addFixture; binding reads the fixture
     * through first.
     */
    private val fixtures = ArrayList<Pair<Fixture, Boolean>>()
    private var listener: FixtureAdapterListener? = null

    // Selected state gets the first colour, every other state the second
    private fun applyTextColors(view: TextView, selectedColorValue: Int, notSelectedColorValue: Int) {
        // A ColorStateList is matched in order, so the selected entry must come before the empty
        // entry, which matches any state; if they were swapped, the empty entry would always win.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(selectedColorValue, notSelectedColorValue)

        view.setTextColor(ColorStateList(states, colors))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixtureViewHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the view itself while the
        // parent's layout params are still applied.
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(AppResources.LayoutRes.layout_fixture, parent, false)

        return FixtureViewHolder(itemView)
    }

    fun clearFixtures() {
        fixtures.clear()
        // Every change refreshes the whole list, so adding n fixtures one at a time triggers n
        // full rebinds.
        notifyDataSetChanged()
    }

    fun addFixture(fixture: Fixture, upcoming: Boolean) {
        fixtures.add(Pair(fixture, upcoming))
        notifyDataSetChanged()
    }

    fun setListener(listener: FixtureAdapterListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: FixtureViewHolder, position: Int) {
        val context = holder.itemView.rootView.context

        val fixture = fixtures[position].first
        if (!fixtures.isEmpty()) {
            // The start time is parsed from an ISO-style string with a numeric zone offset, then
            // put into a Calendar so it can be compared with now.
            val fixtureDate = DateUtil.stringToDate(fixture.startAt, "yyyy-MM-dd'T'HH:mm:ssZ")
            val now = Calendar.getInstance()
            val fixtureCal = Calendar.getInstance()
            fixtureCal.time = fixtureDate

            holder.homeTeamName.text = fixture.home.shortName
            holder.awayTeamName.text = fixture.away.shortName
            holder.leagueName.text = fixture.competition.name

            // The time is shown as abbreviated weekday, day, abbreviated month name, a dash, then
            // the time in 24-hour form.
            val date = DateUtil.dateToString(fixtureDate, "EEE dd MMM - HH:mm")
            holder.matchTime.text = date

            holder.matchVenue.text = fixture.sportVenue.name
            // With this colour list set, toggling matchTime.isSelected below switches its text
            // between accent (selected) and contentBackground (not selected).
            applyTextColors(holder.matchTime, ContextCompat.getColor(context, AppResources.ColorResources.colorAccent), ContextCompat.getColor(context, AppResources.ColorResources.contentBackground))

            // A match counts as started only once the current time is strictly after its start
            // time; an exactly equal time still takes the upcoming branch.
            if (now.after(fixtureCal)) {
                // The score is shown only when both goal counts are known; if either is null the
                // field is cleared, so a reused view does not keep an earlier row's score.
                holder.matchScore.text = when {
                    fixture.homeScore.goals != null && fixture.awayScore.goals != null -> String.format(context.getString(AppResources.StringRes.fixture_match_score),
                            fixture.homeScore.goals, fixture.awayScore.goals)
                    else -> ""
                }

                if (fixture.homeScore.penalties != null && fixture.awayScore.penalties != null) {
                    holder.penaltiesScore.text = String.format(context.getString(AppResources.StringRes.fixture_match_pens), fixture.homeScore.penalties, fixture.awayScore.penalties)
                } else {
                    holder.penaltiesScore.text = ""
                }

                holder.fixtureBottomStrip.text = context.getString(AppResources.StringRes.fixture_match_report)
                // Each branch sets the click listener and the strip visibility explicitly because
                // holders are reused; skipping either would leave the previous row's link or strip
                // in place.
                if (fixture.url.isEnabled) {
                    holder.itemView.setOnClickListener { WebLinkHelper(context).openWebLink(fixture.url.url) }
                    holder.fixtureBottomStrip.visibility = View.VISIBLE
                } else {
                    holder.itemView.setOnClickListener(null)
                    holder.fixtureBottomStrip.visibility = View.GONE
                }

                // A started match that is not yet at full time is styled as live, with selected
                // time text, an accent card and light crests; at full time the card uses the
                // background colour, shows the full-time label and uses dark crests.
                if (!fixture.isFullTime) {
                    holder.matchTime.isSelected = true
                    holder.fixtureCard.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.ColorResources.colorAccent))
                    holder.fullTimeIndicator.visibility = View.GONE

                    PicassoUtils.updateImageWithUrl(context, holder.homeImage, fixture.home.lightCrestUrl)
                    PicassoUtils.updateImageWithUrl(context, holder.awayImage, fixture.away.lightCrestUrl)
                } else {
                    holder.matchTime.isSelected = false
                    holder.fixtureCard.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.ColorResources.contentBackground))
                    holder.fullTimeIndicator.visibility = View.VISIBLE

                    PicassoUtils.updateImageWithUrl(context, holder.homeImage, fixture.home.darkCrestUrl)
                    PicassoUtils.updateImageWithUrl(context, holder.awayImage, fixture.away.darkCrestUrl)
                }
            } else {
                // An upcoming fixture resets every score and live-state field, and it offers a
                // ticket link instead of a match report.
                holder.matchTime.isSelected = false
                holder.fullTimeIndicator.visibility = View.GONE
                holder.matchScore.text = ""
                holder.penaltiesScore.text = ""
                holder.fixtureCard.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.ColorResources.contentBackground))

                if (!fixture.ticketUrl.isEnabled) {
                    holder.itemView.setOnClickListener(null)
                    holder.fixtureBottomStrip.visibility = View.GONE
                } else {
                    holder.itemView.setOnClickListener { WebLinkHelper(context).openWebLink(fixture.ticketUrl.url) }
                    holder.fixtureBottomStrip.visibility = View.VISIBLE
                }

                PicassoUtils.updateImageWithUrl(context, holder.homeImage, fixture.home.darkCrestUrl)
                PicassoUtils.updateImageWithUrl(context, holder.awayImage, fixture.away.darkCrestUrl)
            }
        }
    }

    override fun getItemCount(): Int {
        return fixtures.size
    }

    /**
     * Each child view is looked up once when the holder is created, so onBindViewHolder only
     * assigns values.
     */
    inner class FixtureViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val homeTeamName: TextView = itemView.findViewById(AppResources.IdRes.home_team_name)
        internal val awayTeamName: TextView = itemView.findViewById(AppResources.IdRes.away_team_name)
        internal val homeImage: ImageView = itemView.findViewById(AppResources.IdRes.home_image)
        internal val awayImage: ImageView = itemView.findViewById(AppResources.IdRes.away_image)
        internal val leagueName: TextView = itemView.findViewById(AppResources.IdRes.league_name)
        internal val matchTime: TextView = itemView.findViewById(AppResources.IdRes.match_time)
        internal val matchVenue: TextView = itemView.findViewById(AppResources.IdRes.match_venue)
        internal val matchScore: TextView = itemView.findViewById(AppResources.IdRes.match_score)
        internal val fixtureBottomStrip: TextView = itemView.findViewById(AppResources.IdRes.fixture_bottom_strip)
        internal val fixtureCard: CardView = itemView.findViewById(AppResources.IdRes.fixture_card)
        internal val penaltiesScore = itemView.findViewById<TextView>(AppResources.IdRes.penalties_score)
        internal val fullTimeIndicator: TextView = itemView.findViewById(AppResources.IdRes.full_time_indicator)
    }

    /**
     * This is the type accepted by setListener; it declares no methods.
     */
    interface FixtureAdapterListener
}
