/*
 * Contract for a screen that reports tracked actions and supplies its tracked screen name and
 * common tracking extras.
 */
package com.rendarex.common.base;

import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.model.TrackingExtra;

public interface ScreenTracker {
    void trackAction(DataTracker.ActionType action, TrackingExtra trackingExtra);
    String getTrackedScreenName();
    TrackingExtra getCommonTrackingExtra();
}
