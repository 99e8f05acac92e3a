/*
 * The values of WidgetStyle's widgetType key. Each constant is bound to its JSON string by
 * @SerializedName, not by its Java name.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * How a widget lays out its items; Gson reads the lowercase values, and an unknown value as null.
 */
public enum WidgetType {
    @SerializedName(value = "list")
    LIST,
    @SerializedName(value = "carousel")
    CAROUSEL,
    @SerializedName(value = "pager")
    PAGER
}
