/*
 * Starts a remote purchase by sending the user id stored in Preferences together with the given
 * owner id to the API.
 */
package com.rendarex.data.interactor.remotePurchase;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Order;

import io.reactivex.Flowable;

import javax.inject.Inject;

public class RemotePurchaseInteractorImpl implements RemotePurchaseInteractor {

    @Inject
    AlriZaApiService alriZaApiService;
    @Inject
    Preferences preferences;

    public RemotePurchaseInteractorImpl() {
        // Injection must happen here, since remotePurchase reads both injected fields.
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Flowable<Order> remotePurchase(String ownerUserId) {
        return alriZaApiService.purchaseRemoteRegistration(preferences.getUserId(), ownerUserId);
    }
}
