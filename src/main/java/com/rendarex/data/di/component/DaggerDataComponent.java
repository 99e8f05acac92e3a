/*
 * Implements DataComponent by wiring module factories into a graph of providers once, in the
 * constructor, and then serving objects from that graph. initialize builds the providers in
 * dependency order: a context, a cache and an OkHttp builder feed three client chains that each
 * end in an API service, alongside preference providers and a job dispatcher provider. Field
 * injectors for the interactors, repositories and helpers are then built from those providers, and
 * most inject methods pass their target to the matching injector. Builder collects the modules,
 * requires three of them and fills in defaults for the rest before build creates the component.
 */
package com.rendarex.data.di.component;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.di.module.AppModule;
import com.rendarex.data.di.module.AppModule_ProvideContextFactory;
import com.rendarex.data.di.module.AppModule_ProvideFirebaseJobDispatcherFactory;
import com.rendarex.data.di.module.NetworkModule;
import com.rendarex.data.di.module.NetworkModule_ProvideCacheFactory;
import com.rendarex.data.di.module.NetworkModule_ProvideOkHttpBuilderFactory;
import com.rendarex.data.di.module.PreferencesModule;
import com.rendarex.data.di.module.PreferencesModule_ProvidePreferencesFactory;
import com.rendarex.data.di.module.PreferencesModule_ProvideSeatPreferencesFactory;
import com.rendarex.data.di.module.V1RestClientModule;
import com.rendarex.data.di.module.V1RestClientModule_ProvideApiServiceFactory;
import com.rendarex.data.di.module.V1RestClientModule_ProvideOkHttpClientFactory;
import com.rendarex.data.di.module.V1RestClientModule_ProvideRetrofitFactory;
import com.rendarex.data.di.module.V2RestClientModule;
import com.rendarex.data.di.module.V2RestClientModule_ProvideApiServiceFactory;
import com.rendarex.data.di.module.V2RestClientModule_ProvideOkHttpClientFactory;
import com.rendarex.data.di.module.V2RestClientModule_ProvideRetrofitFactory;
import com.rendarex.data.di.module.V3RestClientModule;
import com.rendarex.data.di.module.V3RestClientModule_ProvideApiServiceFactory;
import com.rendarex.data.di.module.V3RestClientModule_ProvideOkHttpClientFactory;
import com.rendarex.data.di.module.V3RestClientModule_ProvideRetrofitFactory;
import com.rendarex.data.helper.PageHelper;
import com.rendarex.data.helper.PageHelper_MembersInjector;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.banner.BannerInteractorImpl;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.interactor.basket.BasketInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.credit.CreditInteractorImpl;
import com.rendarex.data.interactor.credit.CreditInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.device.DeviceInteractorImpl;
import com.rendarex.data.interactor.device.DeviceInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.event.EventInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.locationGroup.LocationGroupInteractorImpl;
import com.rendarex.data.interactor.locationGroup.LocationGroupInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl;
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.interactor.order.OrderInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.push.DefaultPushInteractor;
import com.rendarex.data.interactor.push.DefaultPushInteractor_MembersInjector;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.remotePurchase.RemotePurchaseInteractorImpl;
import com.rendarex.data.interactor.remotePurchase.RemotePurchaseInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;
import com.rendarex.data.interactor.venue.VenueInteractorImpl_MembersInjector;
import com.rendarex.data.interactor.venueRegistration.VenueRegistrationInteractor;
import com.rendarex.data.interactor.venueRegistration.VenueRegistrationInteractor_MembersInjector;
import com.rendarex.data.interactor.vote.VoteInteractor;
import com.rendarex.data.interactor.vote.VoteInteractor_MembersInjector;
import com.rendarex.data.repository.banner.BannerRepository;
import com.rendarex.data.repository.banner.BannerRepository_MembersInjector;
import com.rendarex.data.repository.button.ButtonRepository;
import com.rendarex.data.repository.button.ButtonRepository_MembersInjector;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository_MembersInjector;
import com.rendarex.data.repository.countdown.CountdownRepository;
import com.rendarex.data.repository.countdown.CountdownRepository_MembersInjector;
import com.rendarex.data.repository.event.EventRepository;
import com.rendarex.data.repository.event.EventRepository_MembersInjector;
import com.rendarex.data.repository.fixture.FixtureRepository;
import com.rendarex.data.repository.fixture.FixtureRepository_MembersInjector;
import com.rendarex.data.repository.leagueTable.LeagueTableRepository;
import com.rendarex.data.repository.leagueTable.LeagueTableRepository_MembersInjector;
import com.rendarex.data.repository.location.LocationRepository;
import com.rendarex.data.repository.location.LocationRepository_MembersInjector;
import com.rendarex.data.repository.loyalty.LoyaltyRepository;
import com.rendarex.data.repository.loyalty.LoyaltyRepository_MembersInjector;
import com.rendarex.data.repository.news.NewsItemRepository;
import com.rendarex.data.repository.news.NewsItemRepository_MembersInjector;
import com.rendarex.data.repository.offer.OfferRepository;
import com.rendarex.data.repository.offer.OfferRepository_MembersInjector;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.repository.orderItem.OrderItemRepository_MembersInjector;
import com.rendarex.data.repository.player.AudioRepository;
import com.rendarex.data.repository.player.AudioRepository_MembersInjector;
import com.rendarex.data.repository.quiz.QuizRepository;
import com.rendarex.data.repository.quiz.QuizRepository_MembersInjector;
import com.rendarex.data.repository.tickets.TicketRepository;
import com.rendarex.data.repository.tickets.TicketRepository_MembersInjector;
import com.rendarex.data.repository.user.UserRepository;
import com.rendarex.data.repository.user.UserRepository_MembersInjector;
import com.rendarex.data.repository.widget.WidgetRepository;
import com.rendarex.data.repository.widget.WidgetRepository_MembersInjector;
import com.rendarex.data.service.OrderRedemptionService;
import com.rendarex.data.service.OrderRedemptionService_MembersInjector;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.data.util.CacheUtil_MembersInjector;
import com.rendarex.data.util.OAuthManager;
import com.rendarex.data.util.OAuthManager_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

// Generated by Dagger.
@SuppressWarnings("unchecked")
public final class DaggerDataComponent implements DataComponent {
  /**
   * Every provider field is assigned once, in initialize, and never reassigned, so the accessors
   * and injectors all share the same provider objects.
   */
  private Provider<Context> contextProvider;

  /**
   * Memoized, so the OkHttp builder factory, CacheUtil and the cache() accessor all see one Cache
   * instance.
   */
  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  /**
   * First of the V1 chain's three providers (client, Retrofit, service); the V2 and V3 fields
   * below follow the same three-step pattern.
   */
  private Provider<OkHttpClient> v1OkHttpClientProvider;

  private Provider<Retrofit> v1RetrofitProvider;

  private Provider<AlriZaApiService> v1ApiServiceProvider;

  private Provider<OkHttpClient> v2OkHttpClientProvider;

  private Provider<Retrofit> v2RetrofitProvider;

  private Provider<RendaRexApiService> v2ApiServiceProvider;

  private Provider<OkHttpClient> v3OkHttpClientProvider;

  private Provider<Retrofit> v3RetrofitProvider;

  private Provider<RendaRexApiServiceV3> v3ApiServiceProvider;

  /**
   * Both preference providers are built from the same module and context but are memoized
   * separately, one instance of each type per component.
   */
  private Provider<Preferences> preferencesProvider;

  private Provider<SeatSelectionPreferences> seatPreferencesProvider;

  private Provider<FirebaseJobDispatcher> firebaseJobDispatcherProvider;

  /**
   * One field injector per injectable type, each holding just the providers its target needs;
   * BannerInteractorImpl has no field here because its inject method uses a no-op injector.
   */
  private MembersInjector<DeviceInteractorImpl> deviceInteractorInjector;

  private MembersInjector<PageHelper> pageHelperInjector;

  private MembersInjector<EventFavoriteInteractorImpl> eventFavoriteInteractorInjector;

  private MembersInjector<VenueRegistrationInteractor> venueRegistrationInteractorInjector;

  private MembersInjector<VenueInteractorImpl> venueInteractorInjector;

  private MembersInjector<EventInteractorImpl> eventInteractorInjector;

  private MembersInjector<LocationGroupInteractorImpl> locationGroupInteractorInjector;

  private MembersInjector<OrderInteractorImpl> orderInteractorInjector;

  private MembersInjector<CreditInteractorImpl> creditInteractorInjector;

  private MembersInjector<TiersInteractorImpl> tiersInteractorInjector;

  private MembersInjector<VoteInteractor> voteInteractorInjector;

  private MembersInjector<RemotePurchaseInteractorImpl> remotePurchaseInteractorInjector;

  private MembersInjector<CacheUtil> cacheUtilInjector;

  private MembersInjector<AuthenticationInteractorImpl> authenticationInteractorInjector;

  private MembersInjector<OAuthManager> oAuthManagerInjector;

  private MembersInjector<RedemptionInteractorImpl> redemptionInteractorInjector;

  private MembersInjector<OrderItemRepository> orderItemRepositoryInjector;

  private MembersInjector<OfferRepository> offerRepositoryInjector;

  private MembersInjector<BannerRepository> bannerRepositoryInjector;

  private MembersInjector<LoyaltyRepository> loyaltyRepositoryInjector;

  private MembersInjector<TicketRepository> ticketRepositoryInjector;

  private MembersInjector<CollectionPointRepository> collectionPointRepositoryInjector;

  private MembersInjector<WidgetRepository> widgetRepositoryInjector;

  private MembersInjector<BasketInteractorImpl> basketInteractorInjector;

  private MembersInjector<OrderRedemptionService> orderRedemptionServiceInjector;

  private MembersInjector<UserRepository> userRepositoryInjector;

  private MembersInjector<ButtonRepository> buttonRepositoryInjector;

  private MembersInjector<AudioRepository> audioRepositoryInjector;

  private MembersInjector<QuizRepository> quizRepositoryInjector;

  private MembersInjector<LoginCliveInteractorImpl> loginCliveInteractorInjector;

  private MembersInjector<LoginSocialInteractorImpl> loginSocialInteractorInjector;

  private MembersInjector<LoginSSOInteractorImpl> loginSsoInteractorInjector;

  private MembersInjector<EventRepository> eventRepositoryInjector;

  private MembersInjector<LocationRepository> locationRepositoryInjector;

  private MembersInjector<FixtureRepository> fixtureRepositoryInjector;

  private MembersInjector<CountdownRepository> countdownRepositoryInjector;

  private MembersInjector<NewsItemRepository> newsItemRepositoryInjector;

  private MembersInjector<LeagueTableRepository> leagueTableRepositoryInjector;

  private MembersInjector<DefaultPushInteractor> defaultPushInteractorInjector;

  /**
   * Private, so instances come only from Builder.build, which has already filled in or rejected
   * every module before this runs.
   */
  private DaggerDataComponent(Builder builder) {
    // Checked only when Java assertions are enabled; build always passes its own builder, so it is
    // never null on that path.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The Builder constructor is private, so this is the only way to obtain one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory or injector captures the provider fields already set; using
   * a field before its assignment would hand the factory a null provider. No provider's get is
   * called here, so no client, cache or preference object exists until something first asks for
   * it. Providers wrapped with DoubleCheck.provider keep their first result, so, for example,
   * every injector given v3ApiServiceProvider receives the same RendaRexApiServiceV3.
   */
  private void initialize(final Builder builder) {

    // Left unmemoized, so each get asks the app module again; every other provider that needs a
    // context takes this one.
    this.contextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

    // Built before the OkHttp builder provider because that provider takes it as an argument.
    this.cacheProvider =
        dagger.internal.DoubleCheck.provider(NetworkModule_ProvideCacheFactory.create(builder.networkModule, contextProvider));

    // This builder provider, like the context and job dispatcher providers, is not passed through
    // dagger.internal.DoubleCheck.provider. The clients and services below are.
    this.okHttpBuilderProvider =
        NetworkModule_ProvideOkHttpBuilderFactory.create(
            builder.networkModule, contextProvider, cacheProvider);

    // V1 client chain: OkHttpClient, then Retrofit, then AlriZaApiService. Each step takes
    // the provider built just before it, so the three assignments must stay in this order. The V1
    // client, unlike V2 and V3, takes no context.
    this.v1OkHttpClientProvider =
        dagger.internal.DoubleCheck.provider(
            V1RestClientModule_ProvideOkHttpClientFactory.create(
                builder.v1RestClientModule, okHttpBuilderProvider));

    // Receives the memoized V1 client, so every call through the V1 service goes through one
    // OkHttpClient instance.
    this.v1RetrofitProvider =
        dagger.internal.DoubleCheck.provider(
            V1RestClientModule_ProvideRetrofitFactory.create(
                builder.v1RestClientModule, contextProvider, v1OkHttpClientProvider));

    this.v1ApiServiceProvider =
        dagger.internal.DoubleCheck.provider(
            V1RestClientModule_ProvideApiServiceFactory.create(
                builder.v1RestClientModule, v1RetrofitProvider));

    // The V2 chain repeats the V1 order but also passes the context; builder.v2RestClientModule is
    // the instance constructed with the apiKey and ssoUrl given to RendaRexData.initialize.
    this.v2OkHttpClientProvider =
        dagger.internal.DoubleCheck.provider(
            V2RestClientModule_ProvideOkHttpClientFactory.create(
                builder.v2RestClientModule, contextProvider, okHttpBuilderProvider));

    this.v2RetrofitProvider =
        dagger.internal.DoubleCheck.provider(
            V2RestClientModule_ProvideRetrofitFactory.create(
                builder.v2RestClientModule, contextProvider, v2OkHttpClientProvider));

    this.v2ApiServiceProvider =
        dagger.internal.DoubleCheck.provider(
            V2RestClientModule_ProvideApiServiceFactory.create(
                builder.v2RestClientModule, v2RetrofitProvider));

    // The V3 chain is a separate module instance from V2, even though RendaRexData constructs both
    // with the same apiKey and ssoUrl, so the two chains keep their own client, Retrofit and
    // service.
    this.v3OkHttpClientProvider =
        dagger.internal.DoubleCheck.provider(
            V3RestClientModule_ProvideOkHttpClientFactory.create(
                builder.v3RestClientModule, contextProvider, okHttpBuilderProvider));

    this.v3RetrofitProvider =
        dagger.internal.DoubleCheck.provider(
            V3RestClientModule_ProvideRetrofitFactory.create(
                builder.v3RestClientModule, contextProvider, v3OkHttpClientProvider));

    this.v3ApiServiceProvider =
        dagger.internal.DoubleCheck.provider(
            V3RestClientModule_ProvideApiServiceFactory.create(
                builder.v3RestClientModule, v3RetrofitProvider));

    // Both preference providers come from preferencesModule. RendaRexData never sets that
    // module, so build always creates a default one.
    this.preferencesProvider =
        dagger.internal.DoubleCheck.provider(
            PreferencesModule_ProvidePreferencesFactory.create(
                builder.preferencesModule, contextProvider));

    // WidgetRepository is the only injector that takes this provider; seatPreferences() also reads
    // it.
    this.seatPreferencesProvider =
        dagger.internal.DoubleCheck.provider(
            PreferencesModule_ProvideSeatPreferencesFactory.create(
                builder.preferencesModule, contextProvider));

    // RedemptionInteractorImpl is the only injector that takes this provider;
    // firebaseJobDispatcher() also reads it.
    this.firebaseJobDispatcherProvider =
        AppModule_ProvideFirebaseJobDispatcherFactory.create(builder.appModule, contextProvider);

    // From here on every assignment only combines providers built above and none reads another
    // injector, so the injectors may be reordered among themselves without effect.
    this.deviceInteractorInjector =
        DeviceInteractorImpl_MembersInjector.create(
            contextProvider, preferencesProvider, v1ApiServiceProvider);

    this.pageHelperInjector =
        PageHelper_MembersInjector.create(
            contextProvider, preferencesProvider, v1ApiServiceProvider);

    this.eventFavoriteInteractorInjector =
        EventFavoriteInteractorImpl_MembersInjector.create(
            contextProvider, v1ApiServiceProvider);

    this.venueRegistrationInteractorInjector =
        VenueRegistrationInteractor_MembersInjector.create(
            preferencesProvider, v1ApiServiceProvider);

    // Takes both the V1 and V3 services, which come from separate memoized chains, so each keeps
    // its own client and Retrofit.
    this.venueInteractorInjector =
        VenueInteractorImpl_MembersInjector.create(v1ApiServiceProvider, v3ApiServiceProvider);

    // Takes four providers, the most of any injector here: preferences, V1 and V3 services and the
    // context.
    this.eventInteractorInjector =
        EventInteractorImpl_MembersInjector.create(
            preferencesProvider, v1ApiServiceProvider, v3ApiServiceProvider, contextProvider);

    this.locationGroupInteractorInjector =
        LocationGroupInteractorImpl_MembersInjector.create(
            preferencesProvider, v1ApiServiceProvider);

    this.orderInteractorInjector =
        OrderInteractorImpl_MembersInjector.create(
            contextProvider, preferencesProvider, v1ApiServiceProvider);

    this.creditInteractorInjector =
        CreditInteractorImpl_MembersInjector.create(preferencesProvider, v1ApiServiceProvider);

    this.tiersInteractorInjector =
        TiersInteractorImpl_MembersInjector.create(v1ApiServiceProvider);

    this.voteInteractorInjector =
        VoteInteractor_MembersInjector.create(v1ApiServiceProvider, preferencesProvider);

    this.remotePurchaseInteractorInjector =
        RemotePurchaseInteractorImpl_MembersInjector.create(
            v1ApiServiceProvider, preferencesProvider);

    // CacheUtil gets the same memoized cache provider that was handed to the OkHttp builder
    // factory.
    this.cacheUtilInjector = CacheUtil_MembersInjector.create(this.cacheProvider);

    // Draws on the V2 and V3 services, the two chains whose modules carry the apiKey and ssoUrl,
    // and on no V1 service.
    this.authenticationInteractorInjector =
        AuthenticationInteractorImpl_MembersInjector.create(
            v2ApiServiceProvider, v3ApiServiceProvider, contextProvider);

    // Gets preferences and context but no API service.
    this.oAuthManagerInjector =
        OAuthManager_MembersInjector.create(preferencesProvider, contextProvider);

    // The only injector given the job dispatcher provider, alongside the V1 service and
    // preferences.
    this.redemptionInteractorInjector =
        RedemptionInteractorImpl_MembersInjector.create(
            v1ApiServiceProvider, firebaseJobDispatcherProvider, preferencesProvider);

    // Needs only the context, no network service.
    this.orderItemRepositoryInjector =
        OrderItemRepository_MembersInjector.create(this.contextProvider);

    this.offerRepositoryInjector =
        OfferRepository_MembersInjector.create(
            contextProvider, preferencesProvider, v1ApiServiceProvider);

    // Spans two chains, taking both the V1 and V2 services as well as preferences.
    this.bannerRepositoryInjector =
        BannerRepository_MembersInjector.create(
            preferencesProvider, v1ApiServiceProvider, v2ApiServiceProvider);

    this.loyaltyRepositoryInjector =
        LoyaltyRepository_MembersInjector.create(v2ApiServiceProvider, preferencesProvider);

    this.ticketRepositoryInjector =
        TicketRepository_MembersInjector.create(v3ApiServiceProvider, preferencesProvider);

    this.collectionPointRepositoryInjector =
        CollectionPointRepository_MembersInjector.create(v2ApiServiceProvider);

    // The only injector given seatPreferencesProvider, together with the V3 service and the
    // general preferences.
    this.widgetRepositoryInjector =
        WidgetRepository_MembersInjector.create(
            v3ApiServiceProvider, seatPreferencesProvider, preferencesProvider);

    // Like OrderItemRepository, takes the context alone.
    this.basketInteractorInjector = BasketInteractorImpl_MembersInjector.create(contextProvider);

    this.orderRedemptionServiceInjector =
        OrderRedemptionService_MembersInjector.create(preferencesProvider);

    this.userRepositoryInjector =
        UserRepository_MembersInjector.create(preferencesProvider, v3ApiServiceProvider);

    this.buttonRepositoryInjector =
        ButtonRepository_MembersInjector.create(v2ApiServiceProvider);

    this.audioRepositoryInjector = AudioRepository_MembersInjector.create(v2ApiServiceProvider);

    this.quizRepositoryInjector =
        QuizRepository_MembersInjector.create(v3ApiServiceProvider, preferencesProvider);

    // Each of the three login injectors takes only the V3 service.
    this.loginCliveInteractorInjector =
        LoginCliveInteractorImpl_MembersInjector.create(v3ApiServiceProvider);

    this.loginSocialInteractorInjector =
        LoginSocialInteractorImpl_MembersInjector.create(v3ApiServiceProvider);

    this.loginSsoInteractorInjector =
        LoginSSOInteractorImpl_MembersInjector.create(v3ApiServiceProvider);

    this.eventRepositoryInjector = EventRepository_MembersInjector.create(v3ApiServiceProvider);

    this.locationRepositoryInjector =
        LocationRepository_MembersInjector.create(v3ApiServiceProvider, preferencesProvider);

    this.fixtureRepositoryInjector =
        FixtureRepository_MembersInjector.create(v3ApiServiceProvider, preferencesProvider);

    this.countdownRepositoryInjector =
        CountdownRepository_MembersInjector.create(v3ApiServiceProvider);

    this.newsItemRepositoryInjector =
        NewsItemRepository_MembersInjector.create(v3ApiServiceProvider);

    this.leagueTableRepositoryInjector =
        LeagueTableRepository_MembersInjector.create(v3ApiServiceProvider, preferencesProvider);

    // Last injector built; it combines the V1 and V3 services.
    this.defaultPushInteractorInjector =
        DefaultPushInteractor_MembersInjector.create(
            v1ApiServiceProvider, v3ApiServiceProvider);
  }

  /**
   * Accessors return whatever their provider yields: memoized ones give the same object on every
   * call, while appContext and firebaseJobDispatcher go back to the app module each time.
   */
  @Override
  public Context appContext() {
    return contextProvider.get();
  }

  @Override
  public Cache cache() {
    return cacheProvider.get();
  }

  /**
   * The first call builds the V1 client, Retrofit and service in turn through the chained
   * providers; later calls return the cached service.
   */
  @Override
  public AlriZaApiService alrizaApiService() {
    return v1ApiServiceProvider.get();
  }

  @Override
  public FirebaseJobDispatcher firebaseJobDispatcher() {
    return firebaseJobDispatcherProvider.get();
  }

  /**
   * The caller creates the target; this call only fills its injected fields from the providers the
   * injector was built with.
   */
  @Override
  public void inject(PageHelper pageHelper) {
    pageHelperInjector.injectMembers(pageHelper);
  }

  /**
   * No fields are set here: the no-op injector leaves bannerInteractorImpl as it was passed in.
   */
  @Override
  public void inject(BannerInteractorImpl bannerInteractorImpl) {
    MembersInjectors.<BannerInteractorImpl>noOp().injectMembers(bannerInteractorImpl);
  }

  @Override
  public void inject(BasketInteractorImpl basketInteractorImpl) {
    basketInteractorInjector.injectMembers(basketInteractorImpl);
  }

  @Override
  public void inject(CreditInteractorImpl creditInteractorImpl) {
    creditInteractorInjector.injectMembers(creditInteractorImpl);
  }

  @Override
  public void inject(DeviceInteractorImpl deviceInteractorImpl) {
    deviceInteractorInjector.injectMembers(deviceInteractorImpl);
  }

  @Override
  public void inject(EventInteractorImpl eventInteractorImpl) {
    eventInteractorInjector.injectMembers(eventInteractorImpl);
  }

  @Override
  public void inject(EventFavoriteInteractorImpl eventFavoriteInteractorImpl) {
    eventFavoriteInteractorInjector.injectMembers(eventFavoriteInteractorImpl);
  }

  @Override
  public void inject(LocationGroupInteractorImpl locationGroupInteractorImpl) {
    locationGroupInteractorInjector.injectMembers(locationGroupInteractorImpl);
  }

  @Override
  public void inject(LoginCliveInteractorImpl loginCliveInteractorImpl) {
    loginCliveInteractorInjector.injectMembers(loginCliveInteractorImpl);
  }

  @Override
  public void inject(LoginSSOInteractorImpl loginSSOInteractorImpl) {
    loginSsoInteractorInjector.injectMembers(loginSSOInteractorImpl);
  }

  @Override
  public void inject(LoginSocialInteractorImpl loginSocialInteractorImpl) {
    loginSocialInteractorInjector.injectMembers(loginSocialInteractorImpl);
  }

  @Override
  public void inject(OrderInteractorImpl orderInteractorImpl) {
    orderInteractorInjector.injectMembers(orderInteractorImpl);
  }

  @Override
  public void inject(DefaultPushInteractor defaultPushInteractor) {
    defaultPushInteractorInjector.injectMembers(defaultPushInteractor);
  }

  @Override
  public void inject(RedemptionInteractorImpl redemptionInteractorImpl) {
    redemptionInteractorInjector.injectMembers(redemptionInteractorImpl);
  }

  @Override
  public void inject(RemotePurchaseInteractorImpl remotePurchaseInteractorImpl) {
    remotePurchaseInteractorInjector.injectMembers(remotePurchaseInteractorImpl);
  }

  @Override
  public void inject(TiersInteractorImpl tiersInteractorImpl) {
    tiersInteractorInjector.injectMembers(tiersInteractorImpl);
  }

  @Override
  public void inject(AuthenticationInteractorImpl authenticationInteractorImpl) {
    authenticationInteractorInjector.injectMembers(authenticationInteractorImpl);
  }

  @Override
  public void inject(VenueInteractorImpl venueInteractorImpl) {
    venueInteractorInjector.injectMembers(venueInteractorImpl);
  }

  @Override
  public void inject(VenueRegistrationInteractor venueRegistrationInteractor) {
    venueRegistrationInteractorInjector.injectMembers(venueRegistrationInteractor);
  }

  @Override
  public void inject(VoteInteractor voteInteractor) {
    voteInteractorInjector.injectMembers(voteInteractor);
  }

  @Override
  public void inject(BannerRepository bannerRepository) {
    bannerRepositoryInjector.injectMembers(bannerRepository);
  }

  @Override
  public void inject(ButtonRepository buttonRepository) {
    buttonRepositoryInjector.injectMembers(buttonRepository);
  }

  @Override
  public void inject(CollectionPointRepository collectionPointRepository) {
    collectionPointRepositoryInjector.injectMembers(collectionPointRepository);
  }

  @Override
  public void inject(CountdownRepository countdownRepository) {
    countdownRepositoryInjector.injectMembers(countdownRepository);
  }

  @Override
  public void inject(EventRepository eventRepository) {
    eventRepositoryInjector.injectMembers(eventRepository);
  }

  @Override
  public void inject(FixtureRepository fixtureRepository) {
    fixtureRepositoryInjector.injectMembers(fixtureRepository);
  }

  @Override
  public void inject(LeagueTableRepository leagueTableRepository) {
    leagueTableRepositoryInjector.injectMembers(leagueTableRepository);
  }

  @Override
  public void inject(LocationRepository locationRepository) {
    locationRepositoryInjector.injectMembers(locationRepository);
  }

  @Override
  public void inject(LoyaltyRepository loyaltyRepository) {
    loyaltyRepositoryInjector.injectMembers(loyaltyRepository);
  }

  @Override
  public void inject(NewsItemRepository newsItemRepository) {
    newsItemRepositoryInjector.injectMembers(newsItemRepository);
  }

  @Override
  public void inject(OfferRepository offerRepository) {
    offerRepositoryInjector.injectMembers(offerRepository);
  }

  @Override
  public void inject(OrderItemRepository orderItemRepository) {
    orderItemRepositoryInjector.injectMembers(orderItemRepository);
  }

  @Override
  public void inject(AudioRepository audioRepository) {
    audioRepositoryInjector.injectMembers(audioRepository);
  }

  @Override
  public void inject(QuizRepository quizRepository) {
    quizRepositoryInjector.injectMembers(quizRepository);
  }

  @Override
  public void inject(TicketRepository ticketRepository) {
    ticketRepositoryInjector.injectMembers(ticketRepository);
  }

  @Override
  public void inject(UserRepository userRepository) {
    userRepositoryInjector.injectMembers(userRepository);
  }

  @Override
  public void inject(WidgetRepository widgetRepository) {
    widgetRepositoryInjector.injectMembers(widgetRepository);
  }

  @Override
  public void inject(OrderRedemptionService orderRedemptionService) {
    orderRedemptionServiceInjector.injectMembers(orderRedemptionService);
  }

  @Override
  public void inject(CacheUtil cacheUtil) {
    cacheUtilInjector.injectMembers(cacheUtil);
  }

  @Override
  public void inject(OAuthManager oAuthManager) {
    oAuthManagerInjector.injectMembers(oAuthManager);
  }

  /**
   * Returns the end of the V2 chain; the V1 service is exposed as alrizaApiService instead.
   */
  @Override
  public RendaRexApiService rendaRexApiService() {
    return v2ApiServiceProvider.get();
  }

  /**
   * Returns the end of the V3 chain, built lazily on first call like the other chains.
   */
  @Override
  public RendaRexApiServiceV3 rendaRexApiServiceV3() {
    return v3ApiServiceProvider.get();
  }

  @Override
  public Preferences preferences() {
    return preferencesProvider.get();
  }

  @Override
  public SeatSelectionPreferences seatPreferences() {
    return seatPreferencesProvider.get();
  }

  /**
   * Every setter rejects null through Preconditions.checkNotNull, so a module can be left unset
   * but never set to null.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private V1RestClientModule v1RestClientModule;

    private V2RestClientModule v2RestClientModule;

    private V3RestClientModule v3RestClientModule;

    private PreferencesModule preferencesModule;

    private Builder() {}

    /**
     * appModule, v2RestClientModule and v3RestClientModule must be set, each missing one failing
     * with IllegalStateException naming its class; networkModule, v1RestClientModule and
     * preferencesModule are created with no-argument constructors when absent. For example,
     * builder().appModule(m).build() throws for the V2 module before the V3 check is reached, even
     * if V3 is also unset.
     */
    public DataComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Defaulted rather than required, so a caller that omits the network module still gets a
      // component.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (v1RestClientModule == null) {
        this.v1RestClientModule = new V1RestClientModule();
      }
      // Checked after appModule, so when several required modules are missing the exception names
      // the first one in this order.
      if (v2RestClientModule == null) {
        throw new IllegalStateException(V2RestClientModule.class.getCanonicalName() + " must be set");
      }
      if (v3RestClientModule == null) {
        throw new IllegalStateException(V3RestClientModule.class.getCanonicalName() + " must be set");
      }
      // RendaRexData never sets this module, so this default is the one its components use.
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      // The constructor reads the module fields once, during initialize, so setter calls on this
      // builder afterwards do not change the built component; calling build again creates a
      // second, independent component.
      return new DaggerDataComponent(this);
    }

    /**
     * Returns this for chaining; calling a setter twice keeps the last module passed.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder v1RestClientModule(V1RestClientModule v1RestClientModule) {
      this.v1RestClientModule = Preconditions.checkNotNull(v1RestClientModule);
      return this;
    }

    /**
     * Required by build; RendaRexData passes one constructed with the apiKey and ssoUrl.
     */
    public Builder v2RestClientModule(V2RestClientModule v2RestClientModule) {
      this.v2RestClientModule = Preconditions.checkNotNull(v2RestClientModule);
      return this;
    }

    public Builder v3RestClientModule(V3RestClientModule v3RestClientModule) {
      this.v3RestClientModule = Preconditions.checkNotNull(v3RestClientModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }
  }
}
