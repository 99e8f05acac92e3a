/*
 * Copies one answer's id, text and vote count, together with its question's selected answer and
 * vote total. From these it derives the selection state and the answer's share of the votes as a
 * percentage.
 */
package com.rendarex.vote.model;

import com.rendarex.data.model.Answer;
import com.rendarex.data.model.Question;

public class AnswerViewModel {
    private int answerId;
    private String answerText;
    private int answerTotal;
    private int selectedAnswerId;
    private int questionTotal;

    public AnswerViewModel(Question question, Answer answer) {
        this.answerId = answer.getId();
        this.answerText = answer.getAnswer();
        this.answerTotal = answer.getTotalSubmitted();
        this.selectedAnswerId = question.getSelectedAnswerID();
        this.questionTotal = question.getTotalSubmitted();
    }

    public int getAnswerId() {
        return answerId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public boolean isSelected() {
        return selectedAnswerId == answerId;
    }

    public boolean hasSelection() {
        // A selected id of 0 or below counts as no selection.
        return selectedAnswerId > 0;
    }

    public int getMaxPercent() {
        return 100;
    }

    public float getPercent() {
        if (questionTotal > 0) {
            // Example: an answer with 3 of 12 votes gives 300 / 12 = 25.0; a question with no
            // votes returns 100.
            return (float)((double)(answerTotal * 100) / questionTotal);
        }
        return 100;
    }

}
