/*
 * Builds the object graph for ApplicationComponent from a single SdkComponent supplied through
 * Builder. initialize wraps the SdkComponent's alriZaApiService() and preferences() in two
 * providers that reject null. It then hands one or both providers to a members injector for each
 * injectable type. Each inject call only forwards its argument to the matching injector. The
 * providers keep no cached value, so every get() asks the SdkComponent again.
 */
package com.alriza.core.di.component;

import com.alriza.core.activity.LiveWallDetailActivity;
import com.alriza.core.activity.LiveWallMembersInjector;
import com.alriza.core.activity.main.MainActivity2;
import com.alriza.core.activity.main.MainActivityMembersInjector;
import com.alriza.core.fragment.hub.wallet.WalletHubPresenter;
import com.alriza.core.fragment.hub.wallet.WalletHubPresenter_MembersInjector;
import com.alriza.core.fragment.photo.PhotoPresenter;
import com.alriza.core.fragment.photo.PhotoPresenter_MembersInjector;
import com.alriza.core.fragment.photowall.PhotoWallFragment;
import com.alriza.core.fragment.photowall.PhotoWallFragmentMembersInjector;
import com.alriza.core.fragment.photowall.PhotoWallPresenter;
import com.alriza.core.fragment.photowall.PhotoWallPresenterMembersInjector;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.component.SdkComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Being true, it turns the constructor's builder null check into a no-op; Builder.build
     * already refuses a missing module.
     */
    private static final boolean $assertionsOff = true;

    /*
     * Private Fields
     * ---------------------------------------------------------------------------------------------
     */
    private Provider<AlriZaApiService> apiServiceProvider;

    private MembersInjector<PhotoPresenter> photoFragmentMembersInjector;

    private MembersInjector<LiveWallDetailActivity> liveWallDetailActivityMembersInjector;

    /**
     * Shared by the PhotoWallFragment, WalletHubPresenter, MainActivity2 and PhotoWallPresenter
     * injectors.
     */
    private Provider<Preferences> preferencesProvider;

    private MembersInjector<PhotoWallFragment> photoWallFragmentMembersInjector;

    private MembersInjector<WalletHubPresenter> walletFragmentMembersInjector;

    private MembersInjector<MainActivity2> mainActivityMembersInjector;

    private MembersInjector<PhotoWallPresenter> photoWallListFragmentMembersInjector;

    /**
     * Reached only through Builder.build, which has already checked that the module is set.
     */
    private DaggerApplicationComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call receives a provider field's current value. Both providers
     * must be assigned before the injectors that take them, or those injectors would get null.
     */
    private void initialize(final Builder builder) {

        this.apiServiceProvider =
                new Factory<AlriZaApiService>() {
                    // The SdkComponent is captured once, when the factory is created.
                    private final SdkComponent module = builder.module;

                    @Override
                    public AlriZaApiService get() {
                        return provideApiService();
                    }

                    public AlriZaApiService provideApiService() {
                        // A null result from the SdkComponent fails here with a
                        // NullPointerException carrying this message, at the moment a member is
                        // injected.
                        return Preconditions.checkNotNull(module.alriZaApiService(), "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.photoFragmentMembersInjector =
                PhotoPresenter_MembersInjector.create(
                        apiServiceProvider
                );

        this.liveWallDetailActivityMembersInjector =
                LiveWallMembersInjector.create(
                        apiServiceProvider
                );

        this.preferencesProvider =
                new Factory<Preferences>() {
                    private final SdkComponent module = builder.module;

                    @Override
                    public Preferences get() {
                        return providePreferences();
                    }

                    public Preferences providePreferences() {
                        return Preconditions.checkNotNull(module.preferences(), "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.photoWallFragmentMembersInjector =
                PhotoWallFragmentMembersInjector.create(
                        preferencesProvider
                );

        this.walletFragmentMembersInjector =
                WalletHubPresenter_MembersInjector.create(
                        preferencesProvider
                );

        this.mainActivityMembersInjector =
                MainActivityMembersInjector.create(
                        preferencesProvider
                );

        // The only injector built from both providers.
        this.photoWallListFragmentMembersInjector =
                PhotoWallPresenterMembersInjector.create(
                        apiServiceProvider, preferencesProvider
                );
    }

    /*
     * Public Interface Methods
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void inject(LiveWallDetailActivity liveWallDetailActivity) {
        // Each inject method hands its target to the injector, which pulls values from the
        // providers at call time.
        liveWallDetailActivityMembersInjector.injectMembers(liveWallDetailActivity);
    }

    @Override
    public void inject(MainActivity2 mainActivity) {
        mainActivityMembersInjector.injectMembers(mainActivity);
    }

    @Override
    public void inject(WalletHubPresenter walletPresenter) {
        walletFragmentMembersInjector.injectMembers(walletPresenter);
    }

    @Override
    public void inject(PhotoPresenter photoFragment) {
        photoFragmentMembersInjector.injectMembers(photoFragment);
    }

    @Override
    public void inject(PhotoWallFragment pastEventFragment) {
        photoWallFragmentMembersInjector.injectMembers(pastEventFragment);
    }

    @Override
    public void inject(PhotoWallPresenter photoWallListFragment) {
        photoWallListFragmentMembersInjector.injectMembers(photoWallListFragment);
    }

    /**
     * Collects the one required SdkComponent; its constructor is private, so instances come from
     * DaggerApplicationComponent.builder().
     */
    public static final class Builder {

        private SdkComponent module;

        private Builder() {
        }

        public ApplicationComponent build() {
            // Fails with an IllegalStateException naming SdkComponent when module was never
            // called.
            if (module == null) {
                throw new IllegalStateException(SdkComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerApplicationComponent(this);
        }

        public Builder module(SdkComponent module) {
            // A null argument fails here with a NullPointerException rather than later in build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

    }
}
