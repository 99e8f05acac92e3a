package com.rendarex.sdk.facade;

import android.support.v4.app.m;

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

import io.reactivex.e.a;
import io.reactivex.g;

/**
 * Loads single content items by id from the data interactors and wraps them for display.
 */
public class DataFacade {
    /**
     * Each facade instance builds its own interactors and repository, so two facades share no
     * state held in these fields.
     */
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
     * Stays null until setFragmentManager is called; the getter wraps whatever value is held at
     * call time.
     */
    private m fragmentManager;
    /**
     * Read when a banner is mapped, not when the chain is built, so set it before any banner item
     * is produced.
     */
    private ScreenTracker sessionInfo;

    /**
     * Wraps the current value immediately, so a later setFragmentManager does not change an item
     * already emitted.
     */
    public g<LocationItem> getFragmentManager() {
        return g.a(new LocationItem(fragmentManager));
    }

    /**
     * The id is wrapped first so the lookup runs inside the chain; each call builds a new chain.
     */
    public g<OfferItem> getOfferById(final int id) {
        return g.a(id)
                .c(integer -> offerInteractor.getOfferByIdFlowable(integer).b(a.b()))
                .e(OfferItem::new)
                .c(g.b());
    }

    public void setFragmentManager(m fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setSessionInfo(ScreenTracker sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * Takes no id: the item always comes from the user's currently selected venue.
     */
    public g<SocialLinksItem> getSelectedVenue() {
        return userInteractor.getSelectedVenue()
                .c(SocialLinksItem::new)
                .b()
                .c(g.b());
    }

    public g<EventItem2> getEventById(final int id) {
        return g.a(id)
                .d(integer -> eventInteractor.getEventById(integer)
                        .b(a.b()))
                .e(EventItem2::new)
                .c(g.b());
    }

    /**
     * The banner item gets the session tracker as held when the banner arrives; a null tracker is
     * passed through unchanged.
     */
    public g<BannerItem> getBannerById(final int id) {
        return g.a(id)
                .c(integer -> bannerInteractor.getBanner(integer).b(a.b()))
                .e(banner -> new BannerItem(banner, sessionInfo))
                .c(g.b());
    }

    /**
     * Unlike the interactor lookups, the button comes straight from the repository.
     */
    public g<ButtonItem> getButtonById(final int id) {
        return g.a(id)
                .c(integer -> buttonRepository.getButtonById(integer).c().b(a.b()))
                .e(ButtonItem::new)
                .c(g.b());
    }

    public g<CountdownItem> getCountdownById(final int id) {
        return g.a(id)
                .d(integer -> countdownInteractor.getClockById(integer).b(a.b()))
                .e(CountdownItem::new)
                .c(g.b());
    }

    public g<NewsItem> getNewsById(final int id) {
        return g.a(id)
                .d(integer -> newsInteractor.getNewsById(integer).b(a.b()))
                .e(NewsItem::new)
                .c(g.b());
    }

    public g<TicketItem> getTicketById(final int id) {
        return g.a(id)
                .d(integer -> ticketInteractor.getTicketById(integer).b(a.b()))
                .e(TicketItem::new)
                .c(g.b());
    }

    public g<FixtureItem> getFixtureById(final int id) {
        return g.a(id)
                .d(integer -> fixtureInteractor.getFixtureById(integer).b(a.b()))
                .e(FixtureItem::new)
                .c(g.b());
    }

    /**
     * Uses the same extra step on the lookup result as getButtonById before wrapping it.
     */
    public g<CollectionPointItem> getCollectionPointById(final int id) {
        return g.a(id)
                .c(integer -> collectionPointInteractor.getCollectionPoint(integer).c().b(a.b()))
                .e(CollectionPointItem::new)
                .c(g.b());
    }
}
