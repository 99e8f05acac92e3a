/*
 * Runs a two-screen ticket flow in one container: a fresh start adds the selection fragment tagged
 * "select", and ticketListClicked replaces it with a display fragment tagged "display" for the
 * tapped index. onBackPressed looks for that "display" tag to decide whether to swap the selection
 * fragment back in or leave. The two transition helpers return the fragment they were given, so
 * they can be chained around newInstance.
 */
package com.rendarex.sdk.activity.tickets

import android.os.Bundle
import android.support.transition.Slide
import android.support.v4.app.Fragment
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.adapter.TicketAdapter
import com.rendarex.sdk.fragment.tickets.TicketDisplayFragment
import com.rendarex.sdk.fragment.tickets.TicketSelectFragment

class TicketActivity : CliveAppCompatActivity(), TicketAdapter.TicketClickListener {

    override fun onBackPressed() {
        // Leaving the ticket display goes back to the selection list instead of closing the activity
        if (supportFragmentManager.findFragmentByTag("display") != null) {
            // The selection fragment put back here has no slide transitions. No transaction in
            // this activity uses the back stack, so a second back press reaches super and finishes
            // the activity.
            supportFragmentManager.beginTransaction()
                .replace(
                    AppResources.IdRes.container,
                    TicketSelectFragment.newInstance(),
                    "select")
                .commit()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutRes.activity_tickets)
        // After recreation the fragment manager restores the fragment that was showing, so adding
        // another here would stack a second one in the container.
        if (savedInstanceState == null) {
            val fragment = setExitTransition(setEnterTransition(TicketSelectFragment.newInstance()))
            supportFragmentManager.beginTransaction()
                .add(
                    AppResources.IdRes.container,
                    fragment,
                    "select")
                .commit()
        }
    }

    override fun ticketListClicked(index: Int) {
        val fragment = setExitTransition(setEnterTransition(TicketDisplayFragment.newInstance(index)))
        fragment.arguments
        supportFragmentManager.beginTransaction()
            .replace(
                AppResources.IdRes.container,
                fragment,
                "display")
            .commit()
    }

    /**
     * The enter slide waits TRANSITION_DURATION before starting, so it follows the outgoing exit
     * slide: the exit runs 0–200 ms and the enter runs 200–400 ms.
     */
    private fun <T : Fragment> setEnterTransition(fragment: T): T {
        val slide = Slide()
        slide.setDuration(TRANSITION_DURATION)
        slide.setStartDelay(TRANSITION_DURATION)
        fragment.enterTransition = slide
        return fragment
    }

    private fun <T : Fragment> setExitTransition(fragment: T): T {
        val slide = Slide()
        slide.setDuration(TRANSITION_DURATION)
        fragment.exitTransition = slide
        return fragment
    }

    companion object {

        /**
         * Milliseconds, as the Transition duration and delay setters expect.
         */
        private val TRANSITION_DURATION = 200L
    }
}
