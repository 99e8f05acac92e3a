/*
 * Callbacks through which the presenter shows events or messages and ends selection with an event
 * or after just browsing.
 */
package com.alriza.core.activity.eventSelection;

import com.rendarex.common.view.BaseView;
import com.rendarex.data.model.CliveEvent;

import java.util.List;

public interface EventSelectionView extends BaseView {
    void selectedEvent(CliveEvent event);
    void showEvents(List<CliveEvent> events);

    void showMessage(String message);

    void venueSaved();
}
