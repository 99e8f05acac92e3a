/*
 * Keeps favorite events in a local ORMLite table and mirrors them to a remote API. Each database
 * method opens its own DatabaseHelper on the injected Context and closes it before returning.
 * toggleFavorite flips a row's status between CREATE and DELETE instead of removing the row, and
 * isFavorite reads that status. syncAllEvents streams every stored row through findAll and fires a
 * register or delete request for each one according to its status. The network calls run on the io
 * scheduler, their results are dropped and their errors are only logged.
 */
package com.rendarex.data.interactor.eventFavorite;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.model.SavedEvent;
import com.rendarex.data.model.SavedEventStatus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class EventFavoriteInteractorImpl implements EventFavoriteInteractor {

    @Inject
    Context context;

    @Inject
    AlriZaApiService apiService;

    /**
     * Both injected fields are requested from the component returned by
     * RendaRexData.getComponent() while the object is being constructed.
     */
    public EventFavoriteInteractorImpl() {
        RendaRexData.getComponent().inject(this);
    }

    /**
     * Returns every row of the saved-events table in one query, including rows whose status is
     * DELETE.
     */
    List<SavedEvent> queryAllSaved() throws SQLException {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        List<SavedEvent> result = databaseHelper.getSavedEventsDao().queryForAll();
        databaseHelper.close();
        return result;
    }

    @Override
    public Flowable<SavedEvent> findAll() {
        // defer postpones the query until subscription, so each subscriber reads the table as it
        // is at that moment, not as it was when findAll was called.
        return Flowable.defer( () -> {
            try {
                return Flowable.fromIterable(queryAllSaved());
            } catch (SQLException e) {
                // A failed query yields an empty stream
                return Flowable.empty();
            }
        });
    }

    @Override
    public boolean isFavorite(int eventId) throws SQLException {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        Dao<SavedEvent, Integer> eventFavoriteDao = databaseHelper.getSavedEventsDao();
        SavedEvent result = eventFavoriteDao.queryForId(eventId);
        // A row counts as a favorite only if it exists and its status equals CREATE, ignoring
        // case. A DELETE row or a missing row gives false.
        boolean ret = result != null && result.getStatus().equalsIgnoreCase(SavedEventStatus.CREATE.name());
        databaseHelper.close();
        return ret;
    }

    @Override
    public void syncAddById(int eventId, int venueId, long eventStartTime, long eventEndTime) {

        // The subscriber is not kept anywhere, so nothing here can dispose the request once it has
        // started, and the method returns before the request finishes.
        apiService.eventRegister(eventId, venueId, eventStartTime, eventEndTime).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableSubscriber<String>() {

                              @Override
                              public void onNext(String s) {
                                  //Do Nothing Here...
                              }

                              @Override
                              public void onError(Throwable t) {
                                  // A failure is only logged and the local row keeps its status,
                                  // so a CREATE row is sent again on the next syncAllEvents.
                                  Log.e("syncAddById", "onError: ", t);
                              }

                              @Override
                              public void onComplete() {
                              }
                          }
                );
    }

    @Override
    public Flowable<SavedEvent> syncAllEvents() {
        // doOnNext starts the requests only when the returned Flowable is subscribed, and it still
        // passes each row on unchanged. Rows with any other status trigger no request.
        return findAll().doOnNext(event -> {
                    if (event.getStatus().equalsIgnoreCase(SavedEventStatus.CREATE.name())) {
                        // Zero is passed for the venue id and for both times, so a CREATE row for
                        // event 7 sends eventRegister(7, 0, 0, 0).
                        syncAddById(event.getEventId(), 0, 0L, 0L);
                    } else if (event.getStatus().equalsIgnoreCase(SavedEventStatus.DELETE.name())) {
                        syncDeleteById(event.getEventId());
                    }
                }
        );
    }

    @Override
    public void syncDeleteById(int eventId) {
        apiService.eventDelete(eventId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        //Do Nothing Here...
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.w("syncDeleteById", "onError: ", t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns the new state: false after a favorite is removed and true after one is added.
     */
    @Override
    public boolean toggleFavorite(int eventId, long locationId, String locationName) throws SQLException {
        // isFavorite opens and closes its own helper before either branch opens a new one.
        if (isFavorite(eventId)) {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            Dao<SavedEvent, Integer> eventFavoriteDao = databaseHelper.getSavedEventsDao();
            SavedEvent result = eventFavoriteDao.queryForId(eventId);
            // Removing a favorite keeps the row and only rewrites its status to DELETE, so
            // syncAllEvents can still send a delete for it.
            result.setStatus(SavedEventStatus.DELETE.name());
            eventFavoriteDao.createOrUpdate(result);
            databaseHelper.close();
            return false;
        } else {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            // createOrUpdate overwrites any existing row that has the same id, such as an earlier
            // DELETE row, instead of adding a second row.
            databaseHelper.getSavedEventsDao().createOrUpdate(new SavedEvent(eventId, locationId, SavedEventStatus.CREATE, locationName));
            databaseHelper.close();

            return true;
        }
    }

}
