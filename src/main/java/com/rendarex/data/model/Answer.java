/*
 * Holds one poll answer read from JSON: its id, text, display color and the number of votes
 * submitted for it, with accessors supplied by Lombok.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Answer {

    @SerializedName("id")
    private int id;

    @SerializedName("answer")
    private String answer;

    @SerializedName("color")
    private String color;

    @SerializedName("total_submitted")
    private int totalSubmitted;

    public Answer(int id, String answer, String color, int totalSubmitted) {
        this.id = id;
        this.answer = answer;
        this.color = color;
        this.totalSubmitted = totalSubmitted;
    }
}
