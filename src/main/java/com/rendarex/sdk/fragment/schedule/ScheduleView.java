/*
 * Callbacks a schedule screen offers its presenter: progress, hour-line range, per-day events with
 * an index, added events and error text.
 */
package com.rendarex.sdk.fragment.schedule;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.ScheduleEvent;

import java.util.List;

public interface ScheduleView extends MvpView2 {

    void setProgressVisible(boolean isVisible);

    void setupHourLines(int min, int max);

    void showEvents(List<List<ScheduleEvent>> eventsByDay, int index);

    void addEvents(List<Event> value);

    void showError(String error);
}
