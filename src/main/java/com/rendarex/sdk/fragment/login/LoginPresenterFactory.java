/*
 * Dagger factory that builds a new LoginPresenter on each get(). It passes in Preferences from its
 * provider and then runs the members injector on the new instance.
 */
package com.rendarex.sdk.fragment.login;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {

    private final MembersInjector<LoginPresenter> membersInjector;
    private final Provider<Preferences> preferencesProvider;

    public LoginPresenterFactory(MembersInjector<LoginPresenter> membersInjector, Provider<Preferences> preferencesProvider) {
        // The asserts are checked only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector, Provider<Preferences> preferencesProvider) {
        return new LoginPresenterFactory(membersInjector, preferencesProvider);
    }


    public LoginPresenter newLoginPresenter() {
        // MembersInjectors.injectMembers applies the injector and returns the same presenter
        // instance.
        return MembersInjectors.injectMembers(this.membersInjector, new LoginPresenter(this.preferencesProvider.get()));
    }


    @Override
    public LoginPresenter get() {
        // Nothing is cached, so each call returns a separate presenter with its own view and
        // disposables.
        return newLoginPresenter();
    }
}
