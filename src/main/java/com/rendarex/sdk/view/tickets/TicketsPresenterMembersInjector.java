package com.rendarex.sdk.view.tickets;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the presenter's package-private preferences field from the provider.
 */
public final class TicketsPresenterMembersInjector implements MembersInjector<TicketsPresenter> {

    private final Provider<Preferences> preferencesProvider;

    public TicketsPresenterMembersInjector(
        Provider<Preferences> preferencesProvider) {
        // This check runs only when assertions are enabled.
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<TicketsPresenter> create(Provider<Preferences> preferencesProvider) {
        return new TicketsPresenterMembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(TicketsPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so its scope decides whether presenters
        // share one instance.
        instance.preferences = this.preferencesProvider.get();
    }
}
