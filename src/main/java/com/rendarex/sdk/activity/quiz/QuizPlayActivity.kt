/*
 * Runs a quiz as two fragments in one container. The countdown is added first, and
 * QuizPlayFragment replaces it when the countdown calls back through QuizCountdownFinished.
 */
package com.rendarex.sdk.activity.quiz

import android.os.Bundle
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.quiz.QuizCountdownFinished
import com.rendarex.sdk.fragment.quiz.QuizCountdownFragment
import com.rendarex.sdk.fragment.quiz.QuizPlayFragment

/**
 * Plays a quiz: a 3-2-1 countdown first, then the questions. The fragments read the quiz extras
 * ("quiz_id", "quiz_random", "quiz_duration", "quiz_banner") from this activity's intent.
 */
class QuizPlayActivity : CliveAppCompatActivity(), QuizCountdownFinished {

    override fun isUsingDynamicTheme(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)

        // Only on a first start; after recreation the manager restores whichever fragment was
        // current, and adding the countdown again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, QuizCountdownFragment.create(), TAG_COUNTDOWN)
                .commit()
        }
    }

    /**
     * Called by the countdown fragment once "go" has been shown; the questions replace it.
     */
    override fun countdownFinished() {
        if (isFinishing) {
            return
        }
        // replace removes the countdown. commitAllowingStateLoss still runs after
        // onSaveInstanceState, where commit() would throw, but the swap may be lost if that saved
        // state is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, QuizPlayFragment.newInstance(), TAG_PLAY)
            .commitAllowingStateLoss()
    }

    companion object {
        private const val TAG_COUNTDOWN = "quiz-countdown"
        private const val TAG_PLAY = "quiz-play"
    }
}
