/*
 * Dagger module that hands out the client id given at construction and builds login interactors
 * from the API service and Preferences it is passed.
 */
package com.rendarex.sdk.login.di;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractor;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.login.LoginSocialInteractor;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl;

import dagger.Provides;

public class LoginModule {

    private final String clientId;

    public LoginModule(String clientId) {
        this.clientId = clientId;
    }

    @Provides
    LoginCliveInteractor provideLoginCliveInteractor(AlriZaApiService apiService, Preferences preferences) {
        return new LoginCliveInteractorImpl(apiService, preferences);
    }

    /**
     * Returns the stored id unchanged; ClientIdFactory rejects a null value.
     */
    @Provides
    String provideClientId() {
        return clientId;
    }

    @Provides
    LoginSocialInteractor provideLoginSocialInteractor(AlriZaApiService apiService, Preferences preferences) {
        return new LoginSocialInteractorImpl(apiService, preferences);
    }
}
