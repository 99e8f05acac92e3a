/*
 * An activity shell for an event page. It sets up the toolbar with an up arrow and uses the
 * wish-list title only when the extra asks for it. It places an EventPageFragment built with the
 * same flag in the container. isUsingDynamicTheme returns true for the base class's theme check.
 */
package com.rendarex.sdk.activity.event

import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.events.EventPageFragment

/**
 * Shows one page of events; opened with the "is_wish_list" extra it lists the user's wish-listed
 * events.
 */
class EventActivity : CliveAppCompatActivity() {

    override fun isUsingDynamicTheme(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event)

        val isWishList = intent.getBooleanExtra("is_wish_list", false)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.let {
            if (isWishList) {
                // Without the flag, the toolbar keeps the title the activity already has.
                it.setTitle(R.string.wish_list_title)
            }
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        // After recreation the fragment manager restores the page.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, EventPageFragment.newWishListInstance(isWishList))
                .commit()
        }
    }
}
