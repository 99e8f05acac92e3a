/*
 * Inflates the shared quiz layout and adds QuizStartFragment to its container; this activity
 * installs no toolbar of its own.
 */
package com.rendarex.sdk.activity.quiz

import android.os.Bundle
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.quiz.QuizStartFragment

/**
 * The quiz's front page (the app's quiz link, <app_url_scheme>://<app_url_host_quiz>): hosts
 * QuizStartFragment, which brings its own toolbar and moves on to the play, finish or results
 * screens.
 */
class QuizStartActivity : CliveAppCompatActivity() {

    override fun isUsingDynamicTheme(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)

        // Skipped on recreation, when the fragment manager has already restored the fragment; a
        // second add would stack two in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, QuizStartFragment.create())
                .commit()
        }
    }
}
