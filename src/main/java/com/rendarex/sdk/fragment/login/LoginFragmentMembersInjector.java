/*
 * Sets LoginFragment.presenter from a Provider<LoginPresenter>. create builds the injector, and
 * injectMembers casts the object and hands it to injectPresenter, which calls the provider once on
 * each injection.
 */
package com.rendarex.sdk.fragment.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragmentMembersInjector implements MembersInjector {

    private final Provider<LoginPresenter> presenterProvider;

    public LoginFragmentMembersInjector(Provider<LoginPresenter> presenterProvider) {

        // The assert runs only when assertions are enabled; otherwise a null provider is accepted
        // here and fails later, in injectPresenter.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }


    public  static MembersInjector<LoginFragment> create(Provider<LoginPresenter> presenterProvider) {
        return new LoginFragmentMembersInjector(presenterProvider);
    }



    public void injectPresenter(LoginFragment instance) {

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        LoginFragment value = instance;
        // This writes straight to the package-visible field, which is why the injector sits in
        // LoginFragment's package.
        value.presenter = presenterProvider.get();
    }


    @Override
    public  void injectMembers(Object obj) {
        // Passing any object that is not a LoginFragment throws a ClassCastException here.
        injectPresenter((LoginFragment) obj);
    }
}
