/*
 * Resolves a push token by fetching the device record and searching its tokens, and passes push
 * registration straight to the other API service; the two calls share no state and can run in
 * either order.
 */
package com.rendarex.data.interactor.push;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.client.model.v2.response.Device;
import com.rendarex.data.client.model.v2.response.DeviceToken;
import com.rendarex.data.di.RendaRexData;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import javax.inject.Inject;

import org.reactivestreams.Publisher;

/**
 * Looks up this device's push token and registers a player id for push. Both services come from
 * the RendaRexData component.
 */
public class DefaultPushInteractor implements PushInteractor {

    @Inject
    AlriZaApiService alriZaApiService;
    @Inject
    RendaRexApiServiceV3 rendaRexApiServiceV3;

    /**
     * The component fills the fields here, so both services are set before any method runs.
     */
    public DefaultPushInteractor() {
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Single<DeviceToken> getPlayerIdToken() {
        // Each emitted device is flattened into its token list, so the filter can test the tokens
        // one at a time.
        return rendaRexApiServiceV3.getDevice()
                .flatMap(new Function<Device, Publisher<? extends DeviceToken>>() {
                    @Override
                    public Publisher<? extends DeviceToken> apply(Device device) throws Exception {
                        return Flowable.fromIterable(device.getDeviceTokens());
                    }
                })
                .filter(new Predicate<DeviceToken>() {
                    @Override
                    public boolean test(DeviceToken deviceToken) throws Exception {
                        // Only a token whose provider equals ONESIGNAL passes. firstOrError then
                        // yields the first such token, or fails with NoSuchElementException when
                        // no token matches or the list is empty.
                        return deviceToken.getProvider().equals("ONESIGNAL");
                    }
                }).firstOrError();
    }

    @Override
    public Flowable<PushResponse> registerForPush(String playerId) {
        return alriZaApiService.pushNotifications(playerId);
    }
}
