/*
 * Sends a push token through DefaultPushInteractor and, for each PushResponse that comes back,
 * asks the application to start colocator setup with the response's player id. The request and its
 * callbacks both run on the io scheduler, so startColocator is called off the main thread. Errors
 * are only logged.
 */
package com.alriza.core.activity;

import android.content.Context;
import android.util.Log;

import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.interactor.push.DefaultPushInteractor;

import io.reactivex.schedulers.Schedulers;

public class PushRegistrar {

    private Context context;
    private DefaultPushInteractor pushInteractor = new DefaultPushInteractor();


    PushRegistrar(Context context){
        this.context = context;
    }

    public void registerForPush(String token) {
        pushInteractor.registerForPush(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<Object>() {
                // Called from onNext, which casts every emitted item to PushResponse.
                public void onRegistered(PushResponse pushResponse) {
                    CliveApplication.from(context).startColocator(pushResponse.getPlayerId());
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("BasePresenter", "onError: ", e);
                }

                @Override
                public void onNext(Object o) {
                    onRegistered((PushResponse) o);
                }

            });
    }
}
