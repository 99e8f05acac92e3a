/*
 * A Gson model of one screen widget, with accessors from Lombok's @Data. A key missing from the
 * JSON leaves its field null, including the whole style.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * One widget of a screen: an optional title, the URLs of the resources it shows, and its style.
 */
@Data
public class Widget {

    @SerializedName("title")
    private String title;

    @SerializedName("resources")
    private List<String> resources;

    @SerializedName("widgetStyle")
    private WidgetStyle widgetStyle;
}
