/*
 * Renders league table rows in a RecyclerView from a list that callers fill through clearEntries
 * and addEntry, and each of those calls refreshes the whole list. The list order is taken as the
 * table order. onBindViewHolder shows each row's index plus one as its position and pads every
 * numeric column to a fixed width. It also loads the team crest with Picasso into the row's logo
 * view.
 */
package com.rendarex.sdk.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rendarex.data.client.model.v2.response.LeagueTableEntry
import com.rendarex.sdk.AppResources
import com.squareup.picasso.Picasso
import java.util.ArrayList

class LeagueTableEntryAdapter : RecyclerView.Adapter<LeagueTableEntryAdapter.LeagueTableViewHolder>() {

    /**
     * Entries are kept in the order they were added, and that order decides the position column.
     */
    private val entries = ArrayList<LeagueTableEntry>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeagueTableViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(AppResources.LayoutRes.item_league_table_entry, parent, false)
        return LeagueTableViewHolder(itemView)
    }

    fun clearEntries() {
        entries.clear()
        this.notifyDataSetChanged()
    }

    fun addEntry(country: LeagueTableEntry) {
        entries.add(country)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: LeagueTableViewHolder, position: Int) {
        val context = holder.itemView.rootView.context

        // The position comes from the list index rather than from the entry, so index 0 shows 1
        // and entries must be added in ranking order.
        holder.positionView.text = (position + 1).toString()
        // %1$3s right-aligns the value's text to at least three characters, so 7 becomes two
        // spaces followed by 7 and -12 stays -12, which keeps the columns the same width.
        holder.playedView.text = String.format("%1\$3s", entries[position].played)
        holder.winsView.text = String.format("%1\$3s", entries[position].won)
        holder.drawsView.text = String.format("%1\$3s", entries[position].drawn)
        holder.lossesView.text = String.format("%1\$3s", entries[position].lost)
        holder.goalDifferenceView.text = String.format("%1\$3s", entries[position].goalDifference)
        holder.pointsView.text = String.format("%1\$3s", entries[position].points)
        holder.teamCodeView.text = entries[position].team.shortName

        // Picasso loads the crest asynchronously, and a new load into the same ImageView replaces
        // any earlier request, so a reused row does not end up with the previous team's crest.
        Picasso.with(context)
                .load(entries[position].team.darkCrestUrl)
                .into(holder.teamLogoView)
    }

    /**
     * Each row's child views are looked up once per holder rather than on every bind.
     */
    inner class LeagueTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val positionView: TextView = itemView.findViewById(AppResources.IdRes.entry_pos)
        internal val playedView: TextView = itemView.findViewById(AppResources.IdRes.entry_played)
        internal val winsView: TextView = itemView.findViewById(AppResources.IdRes.entry_wins)
        internal val drawsView: TextView = itemView.findViewById(AppResources.IdRes.entry_draws)
        internal val lossesView: TextView = itemView.findViewById(AppResources.IdRes.entry_losses)
        internal val goalDifferenceView: TextView = itemView.findViewById(AppResources.IdRes.entry_gd)
        internal val pointsView: TextView = itemView.findViewById(AppResources.IdRes.entry_pts)
        internal val teamCodeView: TextView = itemView.findViewById(AppResources.IdRes.entry_team_code)
        internal val teamLogoView: ImageView = itemView.findViewById(AppResources.IdRes.entry_team_logo)
    }
}
