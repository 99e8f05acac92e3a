package com.rendarex.common.widgetdata;

import com.a.a.h;

import io.reactivex.g;
import io.reactivex.v;

import java.util.List;

/**
 * Supplies the widget rows for one event, emitted on the given scheduler.
 */
public interface WidgetProvider {
    g<List<h>> getWidgets(String eventId, v scheduler);
}
