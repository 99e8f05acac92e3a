/*
 * Holds a poll question, its answers and its vote counts as Gson reads them, with Lombok
 * generating the accessors.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * A poll question with its vote totals; a selected answer id of 0 means the user has not voted.
 */
@Data
public class Question {

    @SerializedName("id")
    private int id;

    @SerializedName("question")
    private String question;

    @SerializedName("answers")
    private List<Answer> answers;

    /**
     * A response without selected_answer_id leaves this at the int default 0, which reads as "not
     * voted".
     */
    @SerializedName("selected_answer_id")
    private int selectedAnswerID;

    /**
     * Holds the count under the JSON name total_submitted, as Answer does.
     */
    @SerializedName("total_submitted")
    private int totalSubmitted;
}
