/*
 * Turns an id into a one-shot stream of a display item. Each lookup starts from Flowable.just(id)
 * and fetches the record from the matching interactor or repository on the io scheduler. It then
 * wraps the record in an item class and replaces any error with an empty stream, so subscribers
 * see completion with no value. The data sources are created once per facade and shared by every
 * call. The fragment manager and screen tracker are mutable fields filled by setters and read by
 * getUserLocation and getBannerById, so those setters should run before those streams are built or
 * emit.
 */
package com.rendarex.sdk.facade;

import android.support.v4.app.FragmentManager;

import com.rendarex.common.base.ScreenTracker;
import com.rendarex.data.interactor.banner.BannerInteractor;
import com.rendarex.data.interactor.banner.BannerInteractorImpl;
import com.rendarex.data.interactor.collectionPoint.CollectionPointInteractor;
import com.rendarex.data.interactor.collectionPoint.CollectionPointInteractorImpl;
import com.rendarex.data.interactor.countdown.CountdownInteractor;
import com.rendarex.data.interactor.countdown.CountdownInteractorImpl;
import com.rendarex.data.interactor.event.EventInteractor;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.fixture.FixtureInteractor;
import com.rendarex.data.interactor.fixture.FixtureInteractorImpl;
import com.rendarex.data.interactor.news.NewsInteractor;
import com.rendarex.data.interactor.news.NewsInteractorImpl;
import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.interactor.tickets.TicketInteractor;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl;
import com.rendarex.data.interactor.user.UserInteractor;
import com.rendarex.data.interactor.user.UserInteractorImpl;
import com.rendarex.data.repository.button.ButtonRepository;
import com.rendarex.sdk.adapter2.BannerItem;
import com.rendarex.sdk.adapter2.ButtonItem;
import com.rendarex.sdk.adapter2.CollectionPointItem;
import com.rendarex.sdk.adapter2.CountdownItem;
import com.rendarex.sdk.adapter2.EventItem2;
import com.rendarex.sdk.adapter2.LocationItem;
import com.rendarex.sdk.adapter2.OfferItem;
import com.rendarex.sdk.adapter2.TicketItem;
import com.rendarex.sdk.adapter2.SocialLinksItem;
import com.rendarex.sdk.adapter2.FixtureItem;
import com.rendarex.sdk.adapter2.NewsItem;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads single content items by id from the data interactors and wraps them for display.
 */
public class DataFacade {
    private final OfferInteractor offerInteractor = new OfferInteractorImpl();
    private final BannerInteractor bannerInteractor = new BannerInteractorImpl();
    private final CollectionPointInteractor collectionPointInteractor = new CollectionPointInteractorImpl();
    private final UserInteractor userInteractor = new UserInteractorImpl();
    private final EventInteractor eventInteractor = new EventInteractorImpl();
    private final ButtonRepository buttonRepository = new ButtonRepository();
    private final TicketInteractor ticketInteractor = new TicketInteractorImpl();
    private final CountdownInteractor countdownInteractor = new CountdownInteractorImpl();
    private final FixtureInteractor fixtureInteractor = new FixtureInteractorImpl();
    private final NewsInteractor newsInteractor = new NewsInteractorImpl();
    /**
     * Null until setFragmentManager is called; getUserLocation passes whatever value is current at
     * the moment it is invoked.
     */
    private FragmentManager fragmentManager;
    /**
     * Null until setSessionInfo is called; getBannerById reads it inside its map step, so the
     * value current when a banner arrives is used, not the one current when the stream was built.
     */
    private ScreenTracker sessionInfo;

    public Flowable<LocationItem> getUserLocation() {
        // Emits exactly one item and completes, with no lookup, no scheduler switch and no error
        // path.
        return Flowable.just(new LocationItem(fragmentManager));
    }

    public Flowable<OfferItem> getOfferById(final int id) {
        // The offer lookup is a Maybe, so a missing offer ends the stream with no item rather than
        // an error; a failed lookup also becomes plain completion through the last step.
        return Flowable.just(id)
                .flatMapMaybe(integer -> offerInteractor.getOfferByIdFlowable(integer).subscribeOn(Schedulers.io()))
                .map(OfferItem::new)
                .onErrorResumeNext(Flowable.empty());
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setSessionInfo(ScreenTracker sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public Flowable<SocialLinksItem> getSelectedVenue() {
        // Unlike the by-id lookups there is no subscribeOn here, so the thread is left to the
        // interactor or the subscriber; the item is mapped before the conversion to a Flowable.
        return userInteractor.getSelectedVenue()
                .map(SocialLinksItem::new)
                .toFlowable()
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<EventItem2> getEventById(final int id) {
        // The event lookup is a Single, so a failure surfaces as an error, which onErrorResumeNext
        // then turns into an empty completion.
        return Flowable.just(id)
                .flatMapSingle(integer -> eventInteractor.getEventById(integer)
                        .subscribeOn(Schedulers.io()))
                .map(EventItem2::new)
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<BannerItem> getBannerById(final int id) {
        return Flowable.just(id)
                .flatMapMaybe(integer -> bannerInteractor.getBanner(integer).subscribeOn(Schedulers.io()))
                .map(banner -> new BannerItem(banner, sessionInfo))
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<ButtonItem> getButtonById(final int id) {
        // The repository result is adapted with toMaybe before the io scheduling so it fits
        // flatMapMaybe.
        return Flowable.just(id)
                .flatMapMaybe(integer -> buttonRepository.getButtonById(integer).toMaybe().subscribeOn(Schedulers.io()))
                .map(ButtonItem::new)
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<CountdownItem> getCountdownById(final int id) {
        // Same Single-based shape as getEventById: a failed clock lookup gives an empty stream,
        // never an error.
        return Flowable.just(id)
                .flatMapSingle(integer -> countdownInteractor.getClockById(integer).subscribeOn(Schedulers.io()))
                .map(CountdownItem::new)
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<NewsItem> getNewsById(final int id) {
        return Flowable.just(id)
                .flatMapSingle(integer -> newsInteractor.getNewsById(integer).subscribeOn(Schedulers.io()))
                .map(NewsItem::new)
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<TicketItem> getTicketById(final int id) {
        return Flowable.just(id)
                .flatMapSingle(integer -> ticketInteractor.getTicketById(integer).subscribeOn(Schedulers.io()))
                .map(TicketItem::new)
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<FixtureItem> getFixtureById(final int id) {
        return Flowable.just(id)
                .flatMapSingle(integer -> fixtureInteractor.getFixtureById(integer).subscribeOn(Schedulers.io()))
                .map(FixtureItem::new)
                .onErrorResumeNext(Flowable.empty());
    }

    public Flowable<CollectionPointItem> getCollectionPointById(final int id) {
        return Flowable.just(id)
                .flatMapMaybe(integer -> collectionPointInteractor.getCollectionPoint(integer).toMaybe().subscribeOn(Schedulers.io()))
                .map(CollectionPointItem::new)
                .onErrorResumeNext(Flowable.empty());
    }
}
