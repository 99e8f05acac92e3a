/*
 * Callback reporting which answer index was chosen for which question index.
 */
package com.rendarex.sdk.fragment.quiz;

public interface QuizAnswerListener {
    void answerSelected(int questionIndex, int answerIndex);
}
