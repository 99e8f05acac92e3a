/*
 * Exposes the data layer's shared objects and fills the members of its classes. Methods with a
 * return type hand out objects made by the modules' @Provides methods: the Context and
 * FirebaseJobDispatcher from AppModule, the two preference stores from PreferencesModule, the
 * response Cache from NetworkModule, and the API services from the rest client modules. Each void
 * inject method takes an instance that already exists, such as an interactor, repository, service
 * or helper, and sets its injectable members, so that instance must call inject before it touches
 * them. Overloads are chosen by the declared parameter type, so a new class that needs injection
 * needs its own overload here.
 */
package com.rendarex.data.di.component;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.PageHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.banner.BannerInteractorImpl;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.interactor.credit.CreditInteractorImpl;
import com.rendarex.data.interactor.device.DeviceInteractorImpl;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.data.interactor.locationGroup.LocationGroupInteractorImpl;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.interactor.push.DefaultPushInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl;
import com.rendarex.data.interactor.remotePurchase.RemotePurchaseInteractorImpl;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;
import com.rendarex.data.interactor.venueRegistration.VenueRegistrationInteractor;
import com.rendarex.data.interactor.vote.VoteInteractor;
import com.rendarex.data.repository.banner.BannerRepository;
import com.rendarex.data.repository.button.ButtonRepository;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;
import com.rendarex.data.repository.countdown.CountdownRepository;
import com.rendarex.data.repository.event.EventRepository;
import com.rendarex.data.repository.fixture.FixtureRepository;
import com.rendarex.data.repository.leagueTable.LeagueTableRepository;
import com.rendarex.data.repository.location.LocationRepository;
import com.rendarex.data.repository.loyalty.LoyaltyRepository;
import com.rendarex.data.repository.news.NewsItemRepository;
import com.rendarex.data.repository.offer.OfferRepository;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.repository.player.AudioRepository;
import com.rendarex.data.repository.quiz.QuizRepository;
import com.rendarex.data.repository.tickets.TicketRepository;
import com.rendarex.data.repository.user.UserRepository;
import com.rendarex.data.repository.widget.WidgetRepository;
import com.rendarex.data.service.OrderRedemptionService;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.data.util.OAuthManager;

import okhttp3.Cache;

public interface DataComponent {

    /**
     * The Context given to the AppModule constructor; the cache, preference and client providers
     * all take it as input.
     */
    Context appContext();
    /**
     * PreferencesModule constructs a new Preferences on each call of its provider, so separate
     * calls can return separate objects.
     */
    Preferences preferences();
    SeatSelectionPreferences seatPreferences();
    /**
     * Built by V1RestClientModule, whose base URL holds the device and application ids read when
     * its Retrofit is built.
     */
    AlriZaApiService alrizaApiService();
    /**
     * Built by V2RestClientModule, whose client sends Basic credentials made from that module's
     * key and secret.
     */
    RendaRexApiService rendaRexApiService();
    RendaRexApiServiceV3 rendaRexApiServiceV3();
    /**
     * The okhttp3 disk cache in the cache-response folder of the app cache directory, capped at
     * 10,485,760 bytes.
     */
    Cache cache();
    /**
     * Backed by a GooglePlayDriver created from the application Context.
     */
    FirebaseJobDispatcher firebaseJobDispatcher();
    /**
     * Until this runs on an instance, the members it would set stay at their defaults; the same
     * holds for every inject overload below.
     */
    void inject(BannerInteractorImpl bannerInteractor);
    void inject(BasketInteractorImpl basketInteractor);
    void inject(CreditInteractorImpl basketInteractor);
    void inject(DeviceInteractorImpl deviceInteractor);
    void inject(EventInteractorImpl eventInteractor);
    void inject(EventFavoriteInteractorImpl eventFavoriteInteractor);
    void inject(LocationGroupInteractorImpl locationGroupInteractor);
    void inject(LoginCliveInteractorImpl loginCliveInteractor);
    void inject(LoginSSOInteractorImpl loginSSOInteractor);
    void inject(LoginSocialInteractorImpl loginSocialInteractor);
    void inject(OrderInteractorImpl orderInteractor);
    void inject(DefaultPushInteractor pushInteractor);
    void inject(RedemptionInteractorImpl redemptionInteractor);
    void inject(RemotePurchaseInteractorImpl remoteBookingInteractor);
    void inject(TiersInteractorImpl seatSelectionInteractor);
    void inject(AuthenticationInteractorImpl signInInteractor);
    void inject(VenueInteractorImpl venueInteractor);
    void inject(VenueRegistrationInteractor venueRegistrationInteractor);
    void inject(VoteInteractor voteInteractor);
    /**
     * Repositories get their members the same way as the interactors above, by passing themselves
     * in after construction.
     */
    void inject(BannerRepository bannerRepository);
    void inject(ButtonRepository buttonRepository);
    void inject(CollectionPointRepository collectionPointRepository);
    void inject(CountdownRepository countdownRepository);
    void inject(EventRepository eventRepository);
    void inject(FixtureRepository fixtureRepository);
    void inject(LeagueTableRepository leagueTableRepository);
    void inject(LocationRepository locationRepository);
    void inject(LoyaltyRepository loyaltyRepository);
    void inject(NewsItemRepository newsItemRepository);
    void inject(OfferRepository offerRepository);
    void inject(OrderItemRepository orderItemRepository);
    void inject(AudioRepository audioRepository);
    void inject(QuizRepository quizRepository);
    void inject(TicketRepository ticketRepository);
    void inject(UserRepository userRepository);
    void inject(WidgetRepository widgetRepository);
    void inject(OrderRedemptionService orderRedemptionService);
    void inject(CacheUtil cacheUtil);
    void inject(OAuthManager oAuthManager);
    void inject(PageHelper helper);
}
