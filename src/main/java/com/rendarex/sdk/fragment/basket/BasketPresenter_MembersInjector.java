/*
 * Fills BasketPresenter's package-visible apiService field from a Dagger Provider; the presenter
 * constructor triggers this through the SDK component. One get call is made per injection.
 */
package com.rendarex.sdk.fragment.basket;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketPresenter_MembersInjector implements MembersInjector<BasketPresenter> {
    private final Provider<AlriZaApiService> apiServiceProvider;

    public BasketPresenter_MembersInjector(Provider<AlriZaApiService> apiServiceProvider) {
        // Java assertions run only when enabled, so a null provider usually passes here.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<BasketPresenter> create(Provider<AlriZaApiService> apiServiceProvider) {
        return new BasketPresenter_MembersInjector(apiServiceProvider);
    }

    @Override
    public void injectMembers(BasketPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.apiService = apiServiceProvider.get();
        }
    }
}
