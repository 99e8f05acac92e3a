/*
 * Builds one row per Event and places each row's block in one of three columns across the screen
 * width. getView inflates the row, gives the block image a state-based background and three text
 * views state-based colors, so selecting the block switches both to their selected look. The block
 * is selected by a click through EventClickListener or, for position 2, directly. getCount,
 * getItem and getEvent all read the same events list, which must be assigned before any view is
 * requested or the lateinit access throws.
 */
package com.rendarex.sdk.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.sdk.AppResources

class EventListAdapter protected constructor() : ArrayAdapter<Any>(null, 0) {
    private var layoutId: Int = 0
    private lateinit var events: List<Event>

    /**
     * Indexes directly into events, so a position outside 0 until getCount() throws
     * IndexOutOfBoundsException.
     */
    fun getEvent(position: Int): Event {
        return events[position]
    }

    override fun getCount(): Int {
        return events.size
    }

    override fun getItem(position: Int): Any {
        return getEvent(position)
    }

    /**
     * convertView is ignored, so every call inflates a fresh row and styles it from scratch.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(layoutId, null)
        val event = getEvent(position)
        if (event != null) {
            val block = rowView.findViewById<RelativeLayout>(AppResources.IdRes.event_block)
            this.applyBlockBackground(rowView.findViewById(AppResources.IdRes.event_block_image) as ImageView, -0xffff01)
            this.applyTextColors(rowView.findViewById(AppResources.IdRes.stage_name) as TextView)
            this.applyTextColors(rowView.findViewById(AppResources.IdRes.session_name) as TextView)
            this.applyTextColors(rowView.findViewById(AppResources.IdRes.event_time) as TextView)
            (rowView.findViewById(AppResources.IdRes.event_block_image) as ImageView).setOnClickListener(EventClickListener(block))
            // Position 2 starts out selected, so its block shows the selected style without a
            // click.
            if (position == 2) {
                block.isSelected = true
            }
            val metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            // Example: on a 1080-pixel-wide screen each block is 360 pixels wide and 260 pixels
            // tall, both raw pixels rather than dp.
            val blockWidth = metrics.widthPixels / 3
            val params = RelativeLayout.LayoutParams(blockWidth, 260)
            // Position 0 keeps a zero left margin, position 1 moves one block width and position 2
            // two widths, giving 0, 360 and 720 at 1080 pixels; positions above 2 also get 0.
            if (position == 2) {
                params.leftMargin = blockWidth * 2
            } else if (position == 1) {
                params.leftMargin = blockWidth
            }
            block.layoutParams = params
            block.setPadding(16, 8, 16, 8)
        }
        return rowView
    }

    /**
     * Selected, pressed and focused share one drawable tinted in SRC mode, which paints the filter
     * color in place of the drawable's pixels; every other state uses the unpressed drawable.
     */
    private fun applyBlockBackground(view: ImageView, color: Int) {
        val background = StateListDrawable()
        val bgDrawable = ContextCompat.getDrawable(context, AppResources.DrawableRes.event_details_pressed)
        bgDrawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC)
        background.addState(intArrayOf(android.R.attr.state_selected), bgDrawable)
        background.addState(intArrayOf(android.R.attr.state_pressed), bgDrawable)
        background.addState(intArrayOf(android.R.attr.state_focused), bgDrawable)
        // The empty state set matches any state, and StateListDrawable takes the first matching
        // entry, so this fallback must be added last.
        background.addState(IntArray(0), ContextCompat.getDrawable(context, AppResources.DrawableRes.event_details_unpressed))
        view.background = background
    }

    private fun applyTextColors(view: TextView) {
        // The first three states share one color, and the last, empty set holds the same color int
        // used to tint the block background.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_focused), IntArray(0))
        val colors = intArrayOf(-0x1, -0x1, -0x1, -0xffff01)
        view.setTextColor(ColorStateList(states, colors))
    }

    /**
     * Only ever sets selection to true, and nothing here clears it, so a clicked block stays
     * selected.
     */
    private class EventClickListener(private val layout: RelativeLayout) : View.OnClickListener {
        override fun onClick(view: View) {
            this.layout.isSelected = true
        }
    }
}
