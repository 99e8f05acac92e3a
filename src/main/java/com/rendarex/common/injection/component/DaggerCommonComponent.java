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

import okhttp3.c;

/**
 * Component that forwards every provided object to a DataComponent and builds member injectors
 * from those providers.
 */
public final class DaggerCommonComponent implements CommonComponent {
    private javax.a.a<FirebaseJobDispatcher> firebaseJobDispatcherProvider;
    private dagger.a<DataTracker> dataTrackerMembersInjector;
    private dagger.a<DataTrackingPlanningService> planningServiceInjector;
    private dagger.a<DataServicePresenter> servicePresenterInjector;
    private javax.a.a<Context> contextProvider;
    private javax.a.a<c> cacheProvider;
    private javax.a.a<AlriZaApiService> alriZaApiProvider;
    private javax.a.a<RendaRexApiService> rendaRexApiProvider;
    private javax.a.a<Preferences> preferencesProvider;
    private javax.a.a<SeatSelectionPreferences> seatPreferencesProvider;
    private dagger.a<WidgetProviderImpl> eventTrackerInjector;
    /**
     * Because this is always true, the null check in the constructor never throws; build()
     * performs the real check.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private DaggerCommonComponent(final Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Providers delegate to the data component; injectors are built from them.
    private void initialize(final Builder builder) {
        // Each provider asks the component again on every get() without caching the result. A null
        // return fails with the message given here.
        this.contextProvider = new dagger.internal.b<Context>() {
            // The component reference is copied when the provider is created, so later changes to
            // the builder do not affect this component.
            private final DataComponent component = builder.component;

            @Override
            public Context get() {
                return dagger.internal.c.a(this.component.appContext(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.cacheProvider = new dagger.internal.b<c>() {
            private final DataComponent component = builder.component;

            @Override
            public c get() {
                return dagger.internal.c.a(this.component.cache(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.alriZaApiProvider = new dagger.internal.b<AlriZaApiService>() {
            private final DataComponent component = builder.component;

            @Override
            public AlriZaApiService get() {
                return dagger.internal.c.a(this.component.alrizaApiService(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.rendaRexApiProvider = new dagger.internal.b<RendaRexApiService>() {
            private final DataComponent component = builder.component;

            @Override
            public RendaRexApiService get() {
                return dagger.internal.c.a(this.component.rendaRexApiService(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.preferencesProvider = new dagger.internal.b<Preferences>() {
            private final DataComponent component = builder.component;

            @Override
            public Preferences get() {
                return dagger.internal.c.a(this.component.preferences(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.seatPreferencesProvider = new dagger.internal.b<SeatSelectionPreferences>() {
            private final DataComponent component = builder.component;

            @Override
            public SeatSelectionPreferences get() {
                return dagger.internal.c.a(this.component.seatPreferences(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Injectors must be created after the providers they take, because a provider still null
        // at this point would be passed in as null.
        this.servicePresenterInjector = DataServicePresenterMembersInjector.create(this.alriZaApiProvider);
        // The injector for WidgetProviderImpl is built from a context and seat preferences.
        this.eventTrackerInjector = WidgetProviderFactory.create(this.contextProvider, this.seatPreferencesProvider);
        // This provider is declared before DataTrackerMembersInjector is created, because that
        // injector takes it as an argument.
        this.firebaseJobDispatcherProvider = new dagger.internal.b<FirebaseJobDispatcher>() {
            private final DataComponent component = builder.component;

            @Override
            public FirebaseJobDispatcher get() {
                return dagger.internal.c.a(this.component.firebaseJobDispatcher(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.dataTrackerMembersInjector = DataTrackerMembersInjector.create(this.contextProvider, this.firebaseJobDispatcherProvider);
        // The planning service is given the context and the preferences.
        this.planningServiceInjector = DataTrackingPlanningServiceMembersInjector.create(this.contextProvider, this.preferencesProvider);
    }

    @Override
    public Context getContext() {
        return this.contextProvider.get();
    }

    @Override
    public void inject(final WidgetProviderImpl target) {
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
    public c getCache() {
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
            // The component is null-checked on assignment.
            this.component = dagger.internal.c.a(component);
            return this;
        }

        public CommonComponent build() {
            // build() fails here if component() was never called.
            if (this.component == null) {
                throw new IllegalStateException(DataComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCommonComponent(this);
        }
    }
}
