/*
 * Runs two network calls through the ticket interactor. Each is subscribed on io, observed on the
 * main thread and registered with addDisposable, and showProgress fires as it subscribes.
 * checkLoginAndLoad chooses the path: a stored login goes straight to loadTickets, and otherwise
 * the view is asked to collect credentials for login. Both calls end in loginSuccessful on
 * success. A failed loadTickets restores the form through loginFailed, while a failed login passes
 * its message to onError.
 */
package com.rendarex.sdk.view.tickets;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.TicketResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives the ticket login dialog. Every view callback checks isViewAttached, so results arriving
 * after the view has gone are dropped.
 */
public class TicketsPresenter extends BasePresenter<TicketLoginView> {

    /**
     * Left package-visible and non-final so the SDK component can set it during the constructor's
     * inject call.
     */
    Preferences preferences;

    private TicketInteractorImpl interactor;

    TicketsPresenter() {
        // This fills preferences, which checkLoginAndLoad reads.
        SdkManager.getSdkComponent().injectTicketsPresenter(this);
        // Created directly after injection rather than through the component.
        this.interactor = new TicketInteractorImpl();
    }

    /**
     * Routes all error text through one attachment check, so failures arriving after the view is
     * gone are dropped.
     */
    private void reportError(String localizedMessage) {
        if (isViewAttached()) {
            getView().onError(localizedMessage);
        }
    }

    void loadTickets() {
        // subscribeWith returns the observer itself, which is the Disposable handed to
        // BasePresenter here.
        addDisposable(interactor.getTickets().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {

                @Override
                public void accept(Disposable disposable)
                    throws Exception {
                    // Placed below subscribeOn, this runs on the thread that subscribes rather
                    // than on io, so showProgress is called from loadTickets' caller.
                    if (isViewAttached()) {
                        getView().showProgress();
                    }
                }
            })
            .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<TicketResponse>() {

                // A failed ticket load just restores the form. No error text reaches the view
                // here.
                @Override
                public void onError(Throwable error) {
                    if (isViewAttached()) {
                        getView().loginFailed();
                    }
                }

                // Any successful response counts as logged in. Its contents are not inspected.
                @Override
                public void onSuccess(TicketResponse response) {
                    if (isViewAttached()) {
                        getView().loginSuccessful();
                    }
                }
            }));
    }

    void login(String email, String password) {
        // The credentials reach the interactor as given; empty or null values are not checked
        // here.
        addDisposable(interactor.login(email, password).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {

                @Override
                public void accept(Disposable disposable)
                    throws Exception {
                    if (isViewAttached()) {
                        getView().showProgress();
                    }
                }
            })
            .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<StandardResponse>() {

                @Override
                public void onError(Throwable error) {
                    // The localized message may be null. The view's error dialog dismisses the
                    // login dialog when confirmed.
                    reportError(error.getLocalizedMessage());
                }

                @Override
                public void onSuccess(StandardResponse response) {
                    // A successful login goes to the ticket screen directly, without calling
                    // loadTickets.
                    if (isViewAttached()) {
                        getView().loginSuccessful();
                    }
                }
            }));
    }

    /**
     * This does nothing unless a view is attached, so call it after attachView.
     */
    void checkLoginAndLoad() {
        if (isViewAttached()) {
            // Only a stored login skips the form; every other case asks the view for credentials.
            if (preferences.isUserLoggedIn()) {
                loadTickets();
            } else {
                getView().askForLogin();
            }
        }
    }
}
