/*
 * No-argument callback for a finished countdown, declared Serializable so implementations can be
 * serialized.
 */
package com.rendarex.sdk.fragment.quiz;

import java.io.Serializable;

public interface QuizCountdownFinished extends Serializable {
    void countdownFinished();
}
