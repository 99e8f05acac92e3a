package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A poll question with its vote totals; a selected answer id of 0 means the user has not voted.
 */
@Data
public class Question {

    @SerializedName("selected_answer_id")
    private int selectedAnswerID;

    /**
     * Holds the count under the JSON name total_submitted, as Answer does.
     */
    @SerializedName("total_submitted")
    private int totalSubmitted;
}
