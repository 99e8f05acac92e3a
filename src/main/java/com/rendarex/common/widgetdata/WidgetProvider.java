/*
 * Declares a per-event stream of lists of h, produced on the given scheduler.
 */
package com.rendarex.common.widgetdata;

import com.a.a.h;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.util.List;

public interface WidgetProvider {
    Flowable<List<h>> getWidgets(String eventId, Scheduler scheduler);
}
