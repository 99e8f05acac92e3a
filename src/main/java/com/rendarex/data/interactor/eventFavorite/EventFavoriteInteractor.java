/*
 * Contract for keeping event favorites in local storage and for sending them to a remote service.
 * The lookup and toggle calls throw SQLException, while the sync calls return nothing or a stream.
 */
package com.rendarex.data.interactor.eventFavorite;

import com.rendarex.data.model.SavedEvent;

import io.reactivex.Flowable;

import java.sql.SQLException;

public interface EventFavoriteInteractor {

    boolean toggleFavorite(int eventId, long startTime, String locationName) throws SQLException;
    Flowable<SavedEvent> findAll();
    boolean isFavorite(int eventId) throws SQLException;
    void syncAddById(int eventId, int state, long startTime, long endTime);
    Flowable<SavedEvent> syncAllEvents();
    void syncDeleteById(int eventId);

}
