/*
 * Wires the SDK's presenters, activities and fragments to shared objects taken from a
 * CommonComponent and a LoginModule. The Builder requires both before build() creates the
 * component. Its initialize step turns each CommonComponent getter into a provider, then composes
 * those providers into members injectors and presenter providers. Subcomponent methods return new
 * inner-class instances that build their own injectors from the parent's provider fields. Each
 * inject method passes its target to one prebuilt injector. The getter-wrapping factories defined
 * here cache nothing, so each get() asks the CommonComponent again.
 */
package com.rendarex.sdk.component;

import android.content.Context;

import com.rendarex.common.injection.component.CommonComponent;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.login.LoginCliveInteractor;
import com.rendarex.data.interactor.login.LoginSocialInteractor;
import com.rendarex.sdk.activity.credit.CreditPresenter;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.activity.login.LoginActivity_MembersInjector;
import com.rendarex.sdk.activity.login.LoginPresenter;
import com.rendarex.sdk.activity.login.LoginPresenterStringInjector;
import com.rendarex.sdk.activity.login.LoginPresenter_MembersInjector;
import com.rendarex.sdk.activity.payment.CardPaymentActivity;
import com.rendarex.sdk.activity.payment.CardPaymentActivityInjector;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivityInjector;
import com.rendarex.sdk.activity.player.PlayerActivity;
import com.rendarex.sdk.activity.player.PlayerActivityInjector;
import com.rendarex.sdk.activity.player.PlayerPresenter;
import com.rendarex.sdk.activity.player.PlayerPresenterFactory;
import com.rendarex.sdk.adapter2.LocationItem;
import com.rendarex.sdk.adapter2.LocationMembersInjector;
import com.rendarex.sdk.fragment.AddressFormFragment;
import com.rendarex.sdk.fragment.AddressFormFragmentMembersInjector;
import com.rendarex.sdk.fragment.basket.BasketPresenter;
import com.rendarex.sdk.fragment.basket.BasketPresenter_MembersInjector;
import com.rendarex.sdk.fragment.choosePayment.ChoosePaymentPresenter;
import com.rendarex.sdk.fragment.choosePayment.ChoosePaymentPresenterFactory;
import com.rendarex.sdk.fragment.eventDetail.FavouriteSelectionPresenter;
import com.rendarex.sdk.fragment.eventDetail.FavouriteSelectionPresenterFactory;
import com.rendarex.sdk.fragment.eventDetail.TicketSelectionPresenter;
import com.rendarex.sdk.fragment.eventDetail.TicketSelectionPresenterFactory;
import com.rendarex.sdk.fragment.login.LoginFragment;
import com.rendarex.sdk.fragment.login.LoginFragmentMembersInjector;
import com.rendarex.sdk.fragment.login.LoginPresenterFactory;
import com.rendarex.sdk.fragment.loginClive.LoginCLiveFragment;
import com.rendarex.sdk.fragment.loginClive.LoginCLiveFragmentInjector;
import com.rendarex.sdk.fragment.loginClive.LoginClivePresenter;
import com.rendarex.sdk.fragment.loginClive.LoginClivePresenterFactory;
import com.rendarex.sdk.fragment.offerDetail.OfferDetailPresenter;
import com.rendarex.sdk.fragment.offerDetail.OfferDetailPresenter_MembersInjector;
import com.rendarex.sdk.fragment.offers.OffersPresenter;
import com.rendarex.sdk.fragment.offers.OffersPresenterMembersInjector;
import com.rendarex.sdk.fragment.oneClickPayment.OneClickPaymentMembersInjector;
import com.rendarex.sdk.fragment.oneClickPayment.OneClickPaymentPresenter;
import com.rendarex.sdk.fragment.receiptDetail.ReceiptDetailMembersInjector;
import com.rendarex.sdk.fragment.receiptDetail.ReceiptDetailPresenter;
import com.rendarex.sdk.fragment.seatSelection.SeatSelectionMembersInjector;
import com.rendarex.sdk.fragment.seatSelection.SeatSelectionPresenter;
import com.rendarex.sdk.fragment.shop.ShopPresenter;
import com.rendarex.sdk.fragment.shop.ShopPresenterFactory;
import com.rendarex.sdk.login.di.ClientIdFactory;
import com.rendarex.sdk.login.di.LoginCliveInteractorFactory;
import com.rendarex.sdk.login.di.LoginModule;
import com.rendarex.sdk.login.di.LoginSocialInteractorFactory;
import com.rendarex.sdk.login.di.Placeholder;
import com.rendarex.sdk.util.BasketCheckoutHelper;
import com.rendarex.sdk.util.CheckoutHelperMembersInjector;
import com.rendarex.sdk.view.loyalty.LoyaltyPresenter;
import com.rendarex.sdk.view.loyalty.LoyaltyPresenter_MembersInjector;
import com.rendarex.sdk.view.tickets.TicketsPresenter;
import com.rendarex.sdk.view.tickets.TicketsPresenterMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSdkComponent implements SdkComponent {
    /**
     * Set to true once, so the builder check in the constructor never reaches its throw. The
     * constructor is private and build() is its only caller.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    /**
     * Every provider and injector field below is assigned only in initialize. Subcomponents read
     * several of them through the outer instance.
     */
    private MembersInjector<LoyaltyPresenter> loyaltyPresenterMembersInjector;
    private Provider<Preferences> preferencesProvider;
    private MembersInjector<LocationItem> locationMembersInjector;
    private Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider;
    private MembersInjector<LoginActivity> loginActivityMembersInjector;
    private Provider<LoginClivePresenter> loginClivePresenterProvider;
    private MembersInjector<PlayerActivity> playerActivityMembersInjector;
    private Provider<AlriZaApiService> alriZaApiServiceProvider;
    /**
     * Supplies the okhttp3.Cache obtained through getCache().
     */
    private Provider<okhttp3.Cache> okHttpClientProvider;
    private Provider<PlayerPresenter> playerPresenterProvider;
    private MembersInjector<TicketsPresenter> ticketsPresenterMembersInjector;
    private Provider<Context> contextProvider;
    private Provider<LoginCliveInteractor> loginCliveInteractorProvider;
    private MembersInjector<LoginCLiveFragment> loginCLiveFragmentInjector;
    private MembersInjector<LoginFragment> loginFragmentMembersInjector;
    private Provider<LoginPresenter> loginPresenterProvider;
    private Provider<LoginSocialInteractor> loginSocialInteractorProvider;
    private Provider<RendaRexApiService> rendaRexApiServiceProvider;
    private MembersInjector<OffersPresenter> offersPresenterMembersInjector;
    private Provider<String> clientIdProvider;
    private MembersInjector<LoginPresenter> loginPresenterStringInjector;

    private DaggerSdkComponent(Builder builder) {
        // build() passes itself here only after checking that both of its inputs are set.
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call receives a provider field's value at that moment, so every
     * provider must be assigned above its first use. For example, moving contextProvider below
     * loginPresenterProvider would hand that factory null.
     */
    private void initialize(final Builder builder) {
        // This Factory caches nothing: each get() calls the CommonComponent again. A null result
        // throws NullPointerException with the message below instead of reaching a consumer.
        this.preferencesProvider = new Factory<Preferences>() {
            // Read from the builder once, when the factory object is created, so a later change to
            // the builder does not reach it.
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public Preferences get() {
                return Preconditions
                        .checkNotNull(
                                this.commonComponent.getPreferences(),
                                "Cannot return null from a non-@Nullable component method"
                        );
            }
        };
        // Follows the same pattern around getSeatPreferences(). The location, event detail and
        // seat selection injectors read it.
        this.seatSelectionPreferencesProvider = new Factory<SeatSelectionPreferences>() {
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public SeatSelectionPreferences get() {
                return Preconditions
                        .checkNotNull(
                                this.commonComponent.getSeatPreferences(),
                                "Cannot return null from a non-@Nullable component method"
                        );
            }
        };
        this.okHttpClientProvider = new Factory<okhttp3.Cache>() {
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public okhttp3.Cache get() {
                return Preconditions
                        .checkNotNull(this.commonComponent.getCache(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Has the most consumers of any provider here: the offers injector, both login
        // interactors, every payment injector, the receipt injector and three of the four offer
        // injectors.
        this.alriZaApiServiceProvider = new Factory<AlriZaApiService>() {
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public AlriZaApiService get() {
                return Preconditions
                        .checkNotNull(
                                this.commonComponent.getAlriZaApi(),
                                "Cannot return null from a non-@Nullable component method"
                        );
            }
        };
        this.rendaRexApiServiceProvider = new Factory<RendaRexApiService>() {
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public RendaRexApiService get() {
                return Preconditions
                        .checkNotNull(this.commonComponent.getRendaRexApi(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // These four injectors only need providers backed by the CommonComponent, all of which are
        // assigned above.
        this.loyaltyPresenterMembersInjector = LoyaltyPresenter_MembersInjector
                .create(this.preferencesProvider);
        this.ticketsPresenterMembersInjector = TicketsPresenterMembersInjector
                .create(this.preferencesProvider);
        this.locationMembersInjector = LocationMembersInjector
                .create(this.preferencesProvider, this.seatSelectionPreferencesProvider);
        this.offersPresenterMembersInjector = OffersPresenterMembersInjector
                .create(this.alriZaApiServiceProvider);
        // Both values come from builder.loginModule, which build() guarantees is non-null. They
        // must be set before loginPresenterProvider is composed.
        this.clientIdProvider = ClientIdFactory.create(builder.loginModule);
        this.loginPresenterStringInjector = LoginPresenterStringInjector.create(this.clientIdProvider);
        // The social and Clive interactor providers take the same module and providers, but each
        // comes from its own factory.
        this.loginSocialInteractorProvider = LoginSocialInteractorFactory
                .create(
                        builder.loginModule,
                        this.alriZaApiServiceProvider,
                        this.preferencesProvider
                );
        this.loginCliveInteractorProvider = LoginCliveInteractorFactory
                .create(
                        builder.loginModule,
                        this.alriZaApiServiceProvider,
                        this.preferencesProvider
                );
        // Assigned after the interactors, which don't need it, and before loginPresenterProvider,
        // its first consumer.
        this.contextProvider = new Factory<Context>() {
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public Context get() {
                return Preconditions
                        .checkNotNull(this.commonComponent.getContext(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Combines the client id string injector with preferences, both interactor providers and
        // the context. The result backs loginActivityMembersInjector, so it must exist before the
        // next line.
        this.loginPresenterProvider = LoginPresenter_MembersInjector.create(
                this.loginPresenterStringInjector,
                this.preferencesProvider,
                this.loginSocialInteractorProvider,
                this.loginCliveInteractorProvider,
                this.contextProvider
        );
        this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(this.loginPresenterProvider);
        // This factory is handed MembersInjectors.noOp(), an injector that does nothing, alongside
        // the Clive interactor provider.
        this.loginClivePresenterProvider = LoginClivePresenterFactory
                .create(MembersInjectors.noOp(), this.loginCliveInteractorProvider);
        this.loginCLiveFragmentInjector = LoginCLiveFragmentInjector.create(this.loginClivePresenterProvider);
        // A local raw Provider used only for LoginFragment. Its factory receives only
        // preferencesProvider, so it is separate from loginPresenterProvider above.
        Provider loginFragmentPresenterProvider = LoginPresenterFactory
                .create(MembersInjectors.noOp(), this.preferencesProvider);
        this.loginFragmentMembersInjector = LoginFragmentMembersInjector.create(loginFragmentPresenterProvider);
        // The player presenter factory also gets a no-op members injector, with preferences as its
        // only provider. playerActivityMembersInjector depends on it, so these two lines keep this
        // order.
        this.playerPresenterProvider = PlayerPresenterFactory.create(MembersInjectors.noOp(), this.preferencesProvider);
        this.playerActivityMembersInjector = PlayerActivityInjector.create(this.playerPresenterProvider);
    }

    /**
     * Makes a new receipt subcomponent on each call. A null placeholder throws
     * NullPointerException from its constructor.
     */
    @Override
    public ReceiptSubcomponent receiptSubcomponent(Placeholder placeholder) {
        return new ReceiptSubcomponentImpl(placeholder);
    }

    /**
     * Each inject method hands its target to one injector field. initialize assigns these fields
     * during construction, so none is still unassigned when these methods are called.
     */
    @Override
    public void injectLoginActivity(LoginActivity activity) {
        this.loginActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void injectPlayerActivity(PlayerActivity activity) {
        this.playerActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
        this.loginFragmentMembersInjector.injectMembers(loginFragment);
    }

    @Override
    public void injectLoginCLiveFragment(LoginCLiveFragment loginCLiveFragment) {
        this.loginCLiveFragmentInjector.injectMembers(loginCLiveFragment);
    }

    @Override
    public void injectOffersPresenter(OffersPresenter offersPresenter) {
        this.offersPresenterMembersInjector.injectMembers(offersPresenter);
    }

    /**
     * The target is a LocationItem, filled by the injector built from the preferences and seat
     * selection providers.
     */
    @Override
    public void injectSessionHolder(LocationItem locationItem) {
        this.locationMembersInjector.injectMembers(locationItem);
    }

    @Override
    public void injectLoyaltyView(LoyaltyPresenter loyaltyPresenter) {
        this.loyaltyPresenterMembersInjector.injectMembers(loyaltyPresenter);
    }

    @Override
    public void injectTicketsPresenter(TicketsPresenter ticketsPresenter) {
        this.ticketsPresenterMembersInjector.injectMembers(ticketsPresenter);
    }

    /**
     * Goes through the preferences factory each time, so it returns whatever getPreferences()
     * returns now, or throws NullPointerException if that is null.
     */
    @Override
    public Preferences preferences() {
        return preferencesProvider.get();
    }

    @Override
    public com.rendarex.data.client.AlriZaApiService alriZaApiService() {
        return alriZaApiServiceProvider.get();
    }

    /**
     * Returns a new instance per call, with freshly built injectors. They all read the parent's
     * provider fields, so the objects they supply still come from the CommonComponent.
     */
    @Override
    public PaymentSubcomponent paymentSubcomponent() {
        return new PaymentSubcomponentImpl();
    }

    @Override
    public EventDetailSubcomponent eventDetailSubcomponent() {
        return new EventDetailSubcomponentImpl();
    }

    @Override
    public OfferSubcomponent offerSubcomponent() {
        return new OfferSubcomponentImpl();
    }

    @Override
    public SeatSelectionSubcomponent seatSelectionSubcomponent() {
        return new SeatSelectionSubcomponentImpl();
    }

    /**
     * Collects the two required inputs. Each setter rejects null at once with NullPointerException
     * and returns the builder for chaining.
     */
    public static final class Builder {
        private CommonComponent commonComponent;
        private LoginModule loginModule;

        private Builder() {
        }

        public Builder loginModule(LoginModule loginModule) {
            this.loginModule = Preconditions.checkNotNull(loginModule);
            return this;
        }

        public Builder commonComponent(CommonComponent commonComponent) {
            this.commonComponent = Preconditions.checkNotNull(commonComponent);
            return this;
        }

        /**
         * Checks loginModule first, so with neither input set the exception names LoginModule. On
         * success, the new component runs initialize before build() returns it.
         */
        public SdkComponent build() {
            if (this.loginModule == null) {
                throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
            }
            if (this.commonComponent == null) {
                throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSdkComponent(this);
        }
    }

    /**
     * An inner class, so it reads the outer component's provider fields. Those are always assigned
     * before any subcomponent can be requested.
     */
    private final class EventDetailSubcomponentImpl implements EventDetailSubcomponent {
        private MembersInjector<FavouriteSelectionPresenter> eventDetailInjector;
        private MembersInjector<TicketSelectionPresenter> eventDetailFragmentsInjector;

        private EventDetailSubcomponentImpl() {
            initialize();
        }

        private void initialize() {
            // Both event detail injectors take the preferences, seat selection and context
            // providers, in that order.
            this.eventDetailFragmentsInjector = TicketSelectionPresenterFactory
                    .create(
                            DaggerSdkComponent.this.preferencesProvider,
                            DaggerSdkComponent.this.seatSelectionPreferencesProvider,
                            DaggerSdkComponent.this.contextProvider
                    );
            this.eventDetailInjector = FavouriteSelectionPresenterFactory
                    .create(
                            DaggerSdkComponent.this.preferencesProvider,
                            DaggerSdkComponent.this.seatSelectionPreferencesProvider,
                            DaggerSdkComponent.this.contextProvider
                    );
        }

        /**
         * Each call passes the target through its injector again, and this subcomponent keeps no
         * state beyond its two injectors.
         */
        @Override
        public void injectEventDetailBase(FavouriteSelectionPresenter eventDetailBase) {
            eventDetailInjector.injectMembers(eventDetailBase);
        }

        @Override
        public void injectEventDetail(TicketSelectionPresenter ticketSelectionPresenter) {
            eventDetailFragmentsInjector.injectMembers(ticketSelectionPresenter);
        }
    }

    /**
     * Builds all five injectors eagerly on construction. Each draws on the shared API service
     * provider, and some also draw on preferences, context or the cache.
     */
    private final class PaymentSubcomponentImpl implements PaymentSubcomponent {
        private MembersInjector<CardPaymentActivity> cardPaymentInjector;
        private MembersInjector<AddressFormFragment> addressFormInjector;
        private MembersInjector<OneClickPaymentPresenter> oneClickPaymentInjector;
        private MembersInjector<ChoosePaymentPresenter> choosePaymentInjector;
        private MembersInjector<PaymentConfirmationActivity> paymentConfirmationInjector;

        private PaymentSubcomponentImpl() {
            initialize();
        }

        private void initialize() {
            this.oneClickPaymentInjector = OneClickPaymentMembersInjector
                    .create(
                            DaggerSdkComponent.this.alriZaApiServiceProvider,
                            DaggerSdkComponent.this.preferencesProvider
                    );
            this.cardPaymentInjector = CardPaymentActivityInjector
                    .create(DaggerSdkComponent.this.alriZaApiServiceProvider);
            this.choosePaymentInjector = ChoosePaymentPresenterFactory
                    .create(
                            DaggerSdkComponent.this.alriZaApiServiceProvider,
                            DaggerSdkComponent.this.preferencesProvider,
                            DaggerSdkComponent.this.contextProvider
                    );
            // The only consumer of the cache provider, taking cache, preferences and API service
            // in that order.
            this.paymentConfirmationInjector = PaymentConfirmationActivityInjector
                    .create(
                            DaggerSdkComponent.this.okHttpClientProvider,
                            DaggerSdkComponent.this.preferencesProvider,
                            DaggerSdkComponent.this.alriZaApiServiceProvider
                    );
            this.addressFormInjector = AddressFormFragmentMembersInjector
                    .create(
                            DaggerSdkComponent.this.alriZaApiServiceProvider,
                            DaggerSdkComponent.this.preferencesProvider
                    );
        }

        @Override
        public void injectCardPaymentActivity(CardPaymentActivity cardPaymentActivity) {
            cardPaymentInjector.injectMembers(cardPaymentActivity);
        }

        @Override
        public void injectPaymentConfirmationActivity(PaymentConfirmationActivity paymentConfirmationActivity) {
            paymentConfirmationInjector.injectMembers(paymentConfirmationActivity);
        }

        @Override
        public void injectAddressFormFragment(AddressFormFragment addressFormFormFragment) {
            addressFormInjector.injectMembers(addressFormFormFragment);
        }

        @Override
        public void injectChoosePaymentFragment(ChoosePaymentPresenter choosePaymentPresenter) {
            this.choosePaymentInjector.injectMembers(choosePaymentPresenter);
        }

        @Override
        public void injectOneClickPaymentPresenter(OneClickPaymentPresenter presenter) {
            oneClickPaymentInjector.injectMembers(presenter);
        }
    }

    /**
     * Created on each receiptSubcomponent call. It stores its non-null placeholder and builds one
     * receipt detail injector from the context, preferences and API service providers.
     */
    private final class ReceiptSubcomponentImpl implements ReceiptSubcomponent {
        private final Placeholder receiptModule;
        private MembersInjector<ReceiptDetailPresenter> receiptDetailInjector;

        private ReceiptSubcomponentImpl(Placeholder placeholder) {
            this.receiptModule = Preconditions.checkNotNull(placeholder);
            initialize();
        }

        private void initialize() {
            this.receiptDetailInjector = ReceiptDetailMembersInjector
                    .create(
                            DaggerSdkComponent.this.contextProvider,
                            DaggerSdkComponent.this.preferencesProvider,
                            DaggerSdkComponent.this.alriZaApiServiceProvider
                    );
        }

        /**
         * Uses a no-op injector, so the credit presenter's members are left as they are.
         */
        @Override
        public void injectCreditActivity(CreditPresenter creditPresenter) {
            MembersInjectors.noOp().injectMembers(creditPresenter);
        }

        @Override
        public void injectReceiptDetailPresenter(ReceiptDetailPresenter receiptDetailPresenter) {
            this.receiptDetailInjector.injectMembers(receiptDetailPresenter);
        }
    }

    /**
     * Three of its injectors draw only on the API service provider. The shop presenter's injector
     * uses only the context provider.
     */
    private final class OfferSubcomponentImpl implements OfferSubcomponent {
        private MembersInjector<BasketPresenter> basketInjector;
        private MembersInjector<OfferDetailPresenter> offerDetailInjector;
        private MembersInjector<ShopPresenter> shopInjector;
        private MembersInjector<BasketCheckoutHelper> shopItemInjector;

        private OfferSubcomponentImpl() {
            initialize();
        }

        private void initialize() {
            this.offerDetailInjector = OfferDetailPresenter_MembersInjector
                    .create(DaggerSdkComponent.this.alriZaApiServiceProvider);
            this.shopItemInjector = CheckoutHelperMembersInjector
                    .create(DaggerSdkComponent.this.alriZaApiServiceProvider);
            this.basketInjector = BasketPresenter_MembersInjector
                    .create(DaggerSdkComponent.this.alriZaApiServiceProvider);
            this.shopInjector = ShopPresenterFactory.create(DaggerSdkComponent.this.contextProvider);
        }

        @Override
        public void injectBasketFragment(BasketPresenter basketFragment) {
            basketInjector.injectMembers(basketFragment);
        }

        @Override
        public void injectOfferDetailPresenter(OfferDetailPresenter offerDetailPresenter) {
            offerDetailInjector.injectMembers(offerDetailPresenter);
        }

        @Override
        public void injectShopFragment(ShopPresenter shopFragment) {
            shopInjector.injectMembers(shopFragment);
        }

        @Override
        public void injectShopItem(BasketCheckoutHelper shopItem) {
            shopItemInjector.injectMembers(shopItem);
        }
    }

    /**
     * Wraps one injector built from the preferences, seat selection and context providers. Each
     * seatSelectionSubcomponent call makes a new instance.
     */
    private final class SeatSelectionSubcomponentImpl implements SeatSelectionSubcomponent {
        private MembersInjector<SeatSelectionPresenter> seatSelectionInjector;

        private SeatSelectionSubcomponentImpl() {
            initialize();
        }

        private void initialize() {
            this.seatSelectionInjector = SeatSelectionMembersInjector
                    .create(
                            DaggerSdkComponent.this.preferencesProvider,
                            DaggerSdkComponent.this.seatSelectionPreferencesProvider,
                            DaggerSdkComponent.this.contextProvider
                    );
        }

        @Override
        public void injectSeatSelectionFragment(SeatSelectionPresenter seatSelectionFragment) {
            seatSelectionInjector.injectMembers(seatSelectionFragment);
        }
    }
}
