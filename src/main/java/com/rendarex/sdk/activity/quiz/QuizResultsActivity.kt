/*
 * Inflates the shared quiz layout and, on a first start, adds QuizResultsFragment, which does all
 * the work of showing the results.
 */
package com.rendarex.sdk.activity.quiz

import android.os.Bundle
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.quiz.QuizResultsFragment

/**
 * Shows the results of a quiz. The fragment reads "quiz_id" from this activity's intent.
 */
class QuizResultsActivity : CliveAppCompatActivity() {

    override fun isUsingDynamicTheme(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // commit() only schedules the transaction; the fragment attaches after onCreate
            // returns.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, QuizResultsFragment.create())
                .commit()
        }
    }
}
