/*
 * Inflates the shared quiz layout and, on a first start only, adds QuizFinishFragment to its
 * container, leaving all of the finish screen's work to that fragment.
 */
package com.rendarex.sdk.activity.quiz

import android.os.Bundle
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.quiz.QuizFinishFragment

/**
 * Closing screen of a quiz (register, notifications, results, leaderboard). The fragment reads "quiz_id" from this activity's intent.
 */
class QuizFinishActivity : CliveAppCompatActivity() {

    override fun isUsingDynamicTheme(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // commit() only schedules the transaction, so the fragment is attached after onCreate
            // returns, not at this line.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, QuizFinishFragment.create())
                .commit()
        }
    }
}
