package com.rendarex.common.injection.component;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.common.helper.DataTrackerMembersInjector;
import com.rendarex.common.service.DataServicePresenter;
import com.rendarex.common.service.DataServicePresenterMembersInjector;
import com.rendarex.common.service.DataTrackingPlanningService;
import com.rendarex.common.service.DataTrackingPlanningServiceMembersInjector;
import com.rendarex.common.widgetdata.WidgetProviderFactory;
import com.rendarex.common.widgetdata.WidgetProviderImpl;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.di.component.DataComponent;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

import okhttp3.Cache;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements CommonComponent by wrapping a DataComponent supplied through Builder. initialize
 * creates one Provider per value, each calling the data component on every get(), and builds a
 * members injector for each injectable class from those providers. Getters and inject methods then
 * only forward to these providers and injectors. The builder must be given a DataComponent before
 * build, and initialize must run before any getter or inject call.
 */
public final class DaggerCommonComponent implements CommonComponent {
    /**
     * Used only to build dataTrackerMembersInjector; no getter exposes it.
     */
    private Provider<FirebaseJobDispatcher> firebaseJobDispatcherProvider;
    private MembersInjector<DataTracker> dataTrackerMembersInjector;
    private MembersInjector<DataTrackingPlanningService> planningServiceInjector;
    private MembersInjector<DataServicePresenter> servicePresenterInjector;
    private Provider<Context> contextProvider;
    private Provider<Cache> cacheProvider;
    private Provider<AlriZaApiService> alriZaApiProvider;
    private Provider<RendaRexApiService> rendaRexApiProvider;
    private Provider<Preferences> preferencesProvider;
    private Provider<SeatSelectionPreferences> seatPreferencesProvider;
    /**
     * Injects WidgetProviderImpl, despite the field name.
     */
    private MembersInjector<WidgetProviderImpl> eventTrackerInjector;
    /**
     * The value is fixed at true, so the builder null check in the constructor never runs;
     * Builder.build already rejects a missing component.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private DaggerCommonComponent(final Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // All providers and injectors are created here, so every getter and inject call depends on
        // the constructor having finished.
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Providers delegate to the data component; injectors are built from them.
    private void initialize(final Builder builder) {
        this.contextProvider = new Factory<Context>() {
            private final DataComponent component = builder.component;

            @Override
            public Context get() {
                // Each get() asks the data component again, so no value is stored in this class. A
                // null result throws a NullPointerException carrying this message instead of being
                // handed on.
                return Preconditions.checkNotNull(this.component.appContext(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.cacheProvider = new Factory<Cache>() {
            private final DataComponent component = builder.component;

            @Override
            public Cache get() {
                // Same delegation as the context provider, applied to the HTTP cache.
                return Preconditions.checkNotNull(this.component.cache(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.alriZaApiProvider = new Factory<AlriZaApiService>() {
            private final DataComponent component = builder.component;

            @Override
            public AlriZaApiService get() {
                return Preconditions.checkNotNull(this.component.alrizaApiService(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.rendaRexApiProvider = new Factory<RendaRexApiService>() {
            private final DataComponent component = builder.component;

            @Override
            public RendaRexApiService get() {
                return Preconditions.checkNotNull(this.component.rendaRexApiService(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.preferencesProvider = new Factory<Preferences>() {
            private final DataComponent component = builder.component;

            @Override
            public Preferences get() {
                return Preconditions.checkNotNull(this.component.preferences(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.seatPreferencesProvider = new Factory<SeatSelectionPreferences>() {
            private final DataComponent component = builder.component;

            @Override
            public SeatSelectionPreferences get() {
                return Preconditions.checkNotNull(this.component.seatPreferences(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // The presenter receives only the AlriZa API service; this provider must already be
        // assigned above, because create takes the field's current value.
        this.servicePresenterInjector = DataServicePresenterMembersInjector.create(this.alriZaApiProvider);
        // Built from the context and seat-preference providers, which are both assigned earlier in
        // this method.
        this.eventTrackerInjector = WidgetProviderFactory.create(this.contextProvider, this.seatPreferencesProvider);
        // Created before dataTrackerMembersInjector below, so that create receives a non-null
        // provider.
        this.firebaseJobDispatcherProvider = new Factory<FirebaseJobDispatcher>() {
            private final DataComponent component = builder.component;

            @Override
            public FirebaseJobDispatcher get() {
                return Preconditions.checkNotNull(this.component.firebaseJobDispatcher(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // The data tracker gets the context and the job dispatcher, each looked up on the data
        // component when injection happens.
        this.dataTrackerMembersInjector = DataTrackerMembersInjector.create(this.contextProvider, this.firebaseJobDispatcherProvider);
        // The planning service gets the context and the general preferences, not the seat
        // preferences.
        this.planningServiceInjector = DataTrackingPlanningServiceMembersInjector.create(this.contextProvider, this.preferencesProvider);
    }

    @Override
    public Context getContext() {
        // Each getter calls get() on its provider, so the value is fetched from the data component
        // on every call.
        return this.contextProvider.get();
    }

    @Override
    public void inject(final WidgetProviderImpl target) {
        // Fills WidgetProviderImpl's injected members with the context and seat preferences.
        this.eventTrackerInjector.injectMembers(target);
    }

    @Override
    public void inject(final DataTracker target) {
        this.dataTrackerMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(final DataServicePresenter target) {
        this.servicePresenterInjector.injectMembers(target);
    }

    @Override
    public void inject(final DataTrackingPlanningService target) {
        this.planningServiceInjector.injectMembers(target);
    }

    @Override
    public Cache getCache() {
        return this.cacheProvider.get();
    }

    @Override
    public AlriZaApiService getAlriZaApi() {
        return this.alriZaApiProvider.get();
    }

    @Override
    public RendaRexApiService getRendaRexApi() {
        return this.rendaRexApiProvider.get();
    }

    @Override
    public Preferences getPreferences() {
        return this.preferencesProvider.get();
    }

    @Override
    public SeatSelectionPreferences getSeatPreferences() {
        return this.seatPreferencesProvider.get();
    }

    public static final class Builder {
        private DataComponent component;

        private Builder() {
        }

        public Builder component(final DataComponent component) {
            // Rejects a null component right away, so build can only fail when this method was
            // never called.
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        public CommonComponent build() {
            // Guards against build being called before component(); the exception message names
            // the missing type.
            if (this.component == null) {
                throw new IllegalStateException(DataComponent.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself, and each provider made in initialize reads component from
            // it.
            return new DaggerCommonComponent(this);
        }
    }
}
