/*
 * The values of WidgetStyle's widgetSize key. @SerializedName ties each constant to its JSON
 * string, so renaming a constant does not change what is read.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Item size of a carousel widget; Gson reads the lowercase values, and an unknown value as null.
 */
public enum WidgetSize {
    @SerializedName(value = "small")
    SMALL,
    @SerializedName(value = "medium")
    MEDIUM,
    @SerializedName(value = "large")
    LARGE
}
