/*
 * Shows a 3-2-1 countdown, then the quiz_go text with an animation, and tells the host
 * QuizCountdownFinished when it ends. A Timer ticks every second on its own thread and posts a
 * runnable to a Handler made with the fragment, which lowers timeCount and updates the text on
 * that Handler's thread. Pausing stops the Timer and any posted tick; resuming starts a new Timer
 * from the remaining count.
 */
package com.rendarex.sdk.fragment.quiz

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.sdk.AppResources
import java.util.Timer
import java.util.TimerTask

class QuizCountdownFragment : CliveFragment() {

    companion object {
        fun create(): QuizCountdownFragment {
            return QuizCountdownFragment()
        }
    }

    private lateinit var timer: Timer
    private val handler: Handler = Handler()
    private lateinit var countdownListener: QuizCountdownFinished
    private lateinit var runnable: Runnable
    /**
     * Seconds left; 0 means go has been shown and onResume starts nothing.
     */
    private var timeCount : Int = 3

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(
        AppResources.LayoutRes.fragment_quiz_countdown,
        container,
        false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host context implements QuizCountdownFinished.
        if (context is QuizCountdownFinished) countdownListener = context
    }

    /**
     * Counts on from where it stopped; once "go" shows there is nothing left to count.
     */
    override fun onResume() {
        super.onResume()
        if (timeCount > 0) startTimer()
    }

    /**
     * Stops ticks while paused. A cancelled Timer cannot be scheduled again, so onResume starts a
     * new one.
     */
    override fun onPause() {
        super.onPause()
        timer.cancel()
        timer.purge()
        handler.removeCallbacks(runnable)
    }

    private fun startTimer() {
        timer = Timer()

        val zoomOut =
            AnimationUtils.loadAnimation(applicationContext, AppResources.AnimationRes.zoom_in)
        zoomOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            // When the go animation ends, the text is hidden and the host is told the countdown is
            // over.
            override fun onAnimationEnd(animation: Animation) {
                view!!.findViewById<TextView>(AppResources.IdRes.quiz_countdown_timer)!!.visibility = View.GONE
                countdownListener.countdownFinished()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        // Shows the current count at once, since the first tick comes only after one second.
        view!!.findViewById<TextView>(AppResources.IdRes.quiz_countdown_timer)!!.text = timeCount.toString()

        runnable = Runnable {
            // Starting from 3: the ticks at 1 s and 2 s show 2 and 1, and the tick at 3 s reaches
            // 0, cancels the timer, shows go and starts the animation.
            timeCount--
            if (timeCount == 0) {

                timer.cancel()
                view!!.findViewById<TextView>(AppResources.IdRes.quiz_countdown_timer)!!.text = getString(
                    AppResources.StringRes.quiz_go)
                view!!.findViewById<TextView>(AppResources.IdRes.quiz_countdown_timer)!!.animation = zoomOut
                zoomOut.start()
            } else view!!.findViewById<TextView>(AppResources.IdRes.quiz_countdown_timer)!!.text = timeCount.toString()
        }
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                handler.post(runnable)
            }
        }, 1000, 1000)
    }
}
