/*
 * Supplies quiz leaderboard rows to a list widget, keeping its own list instead of ArrayAdapter's
 * built-in storage. addResult appends a result and refreshes the list. getCount and getItem read
 * that same list. getView inflates a row and fills in the rank, a shortened display name and the
 * time.
 */
package com.rendarex.sdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.sdk.AppResources
import java.util.ArrayList

class LeaderboardAdapter(context: Context, resource: Int) : ArrayAdapter<LeaderboardResult>(context, resource) {
    private val leaderboardItems = ArrayList<LeaderboardResult>()

    fun addResult(leaderboardItem: LeaderboardResult) {
        leaderboardItems.add(leaderboardItem)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = leaderboardItems.size

    /**
     * This indexes the private list directly, so a position outside 0 until getCount throws
     * instead of returning null.
     */
    override fun getItem(position: Int): LeaderboardResult? = leaderboardItems[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = mInflater.inflate(AppResources.LayoutRes.quiz_leaderboard_cell, null)
        val rankTextView = rowView.findViewById<TextView>(AppResources.IdRes.leaderboard_cell_rank_textview)
        val nameTextView = rowView.findViewById<TextView>(AppResources.IdRes.leaderboard_cell_name_textview)
        val timeTextView = rowView.findViewById<TextView>(AppResources.IdRes.leaderboard_cell_time_textview)

        val leaderboardItem = getItem(position)
        if(leaderboardItem != null) {
            rankTextView.text = leaderboardItem.rank.toString()
            nameTextView.setText(leaderboardItem.user.firstName)
            val lastName = leaderboardItem.user.lastName
            // A null or empty last name shows the first name alone; otherwise the string resource
            // gets the first name and the last name's first character, so a last name starting
            // with R passes 'R'.
            val name = if (lastName.isNullOrEmpty()) {
                leaderboardItem.user.firstName
            } else {
                context.getString(AppResources.StringRes.quiz_leaderboard_name, leaderboardItem.user.firstName,
                    leaderboardItem.user.lastName?.get(0))
            }
            nameTextView.text = name
            timeTextView.text = leaderboardItem.time
        }

        return rowView
    }
}
