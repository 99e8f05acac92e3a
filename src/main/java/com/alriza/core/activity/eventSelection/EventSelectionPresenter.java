/*
 * Loads the event list and the default venue on background threads, receives them on the main
 * thread, and decides what the attached view shows or does next. The constructor starts the event
 * load, and the activity calls loadDefaultVenue after attachView. In validating mode a stored
 * event id found in the loaded list is selected at once; otherwise the list goes to the view.
 * Selecting an event writes it, its venue and a verification marker to Preferences before telling
 * the view. justBrowse needs the default venue to have arrived and retries the venue load when it
 * has not.
 */
package com.alriza.core.activity.eventSelection;

import android.content.Context;

import com.alriza.core.activity.SelectionNavigator;
import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.event.EventInteractor;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.venue.VenueInteractor;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import uk.co.o2.android.academy.R;

public class EventSelectionPresenter extends BasePresenter<EventSelectionView> {

    private Context context;
    private EventInteractor eventInteractor;
    private VenueInteractor venueInteractor;
    private boolean isValidating = false;

    /**
     * Stays null until loadDefaultVenue succeeds; justBrowse reads it to choose between finishing
     * and retrying.
     */
    private Venue defaultVenue = null;

    public EventSelectionPresenter(Context context, boolean isValidating) {
        this.context = context;
        this.isValidating = isValidating;
        eventInteractor = new EventInteractorImpl();
        venueInteractor = new VenueInteractorImpl();

        loadEvents();
    }

    private void loadEvents() {
        // toList gathers every emitted event into one list, so handleEvents runs once after the
        // source completes rather than once per event.
        addDisposable(
                eventInteractor.getEventObservable(SelectionNavigator.isVenueBased(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toList()
                        .subscribeWith(new DisposableSingleObserver<List<CliveEvent>>() {
                            @Override
                            public void onSuccess(List<CliveEvent> finalEvents) {
                                handleEvents(finalEvents);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // View calls are guarded because the result can arrive when no
                                // view is attached.
                                if (isViewAttached()) {
                                    getView().showMessage(e.getLocalizedMessage());
                                }
                            }
                        })
        );
    }

    public void loadDefaultVenue() {
        addDisposable(
                venueInteractor.getDefaultVenue()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<Venue>() {
                            @Override
                            public void onSuccess(Venue venue) {
                                handleVenue(venue);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isViewAttached()) {
                                    getView().showMessage(e.getLocalizedMessage());
                                }
                            }
                        })
        );
    }

    private void handleVenue(Venue venue) {
        defaultVenue = venue;
    }

    private void handleEvents(List<CliveEvent> finalEvents) {
        // Example: stored id 42 with isValidating true and an event of id 42 in the list selects
        // that event and skips showing the list; with isValidating false, or with no match, the
        // whole list is shown.
        int selectedEventId = new Preferences(context).getSelectedEventId();
        if (isValidating && containsEventWithId(selectedEventId, finalEvents)) {
            selectEvent(findEventById(selectedEventId, finalEvents));
        } else if (isViewAttached()) {
            getView().showEvents(finalEvents);
        }
    }

    private boolean containsEventWithId(int id, List<CliveEvent> cliveEvents) {
        return findEventById(id, cliveEvents) != null;
    }

    private CliveEvent findEventById(int id, List<CliveEvent> cliveEvents) {
        // An id of 0 never matches, so it behaves as "no stored event"; null entries in the list
        // are skipped.
        if (id != 0) {
            for (CliveEvent cliveEvent : cliveEvents) {
                if (cliveEvent != null && cliveEvent.getId() == id) {
                    return cliveEvent;
                }
            }
        }

        return null;
    }

    /**
     * Reached both from row taps and from the automatic pick in handleEvents; a null event is
     * ignored and nothing is saved.
     */
    public void selectEvent(CliveEvent event) {
        if(event != null) {
            Preferences preferences = new Preferences(context);
            preferences.saveSelectedEvent(event);
            if (event.getVenue() != null)
                preferences.saveSelectedVenue(event.getVenue());
            preferences.saveLatestVenueOrEventVerificationDone();

            if (isViewAttached()) {
                getView().selectedEvent(event);
            }
        }
    }

    public void justBrowse() {
        if (defaultVenue != null) {
            // When the is_venue_based resource is true the venue is not saved here, yet the view
            // is still told venueSaved.
            if (!context.getResources().getBoolean(R.bool.is_venue_based)) {
                new Preferences(context).saveSelectedVenue(defaultVenue);
            }
            if (isViewAttached()) {
                getView().venueSaved();
            }
        } else {
            if (isViewAttached()) {
                getView().showMessage(context.getString(R.string.cannot_just_browse));
                // The message and the retry both sit inside the guard, so nothing is retried while
                // no view is attached.
                loadDefaultVenue();
            }
        }
    }
}
