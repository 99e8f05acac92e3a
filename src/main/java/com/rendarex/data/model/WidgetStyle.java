/*
 * A Gson model nested in Widget under widgetStyle, with Lombok-made accessors. A missing padded
 * key leaves the primitive false, and missing enum keys stay null.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Presentation of a widget: its layout type, item size and whether items get spacing.
 */
@Data
public class WidgetStyle {

    @SerializedName("widgetType")
    private WidgetType widgetType;

    @SerializedName("widgetSize")
    private WidgetSize widgetSize;

    @SerializedName("padded")
    private boolean padded;
}
