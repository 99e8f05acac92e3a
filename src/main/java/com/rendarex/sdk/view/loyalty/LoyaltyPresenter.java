/*
 * Drives the loyalty dialog through the LoyaltyView interface. start checks the login state in
 * Preferences and either asks the view to log in or loads the loyalty group. The loaded group's id
 * is kept in groupId and sent with the field map in validateFields. Both requests subscribe on the
 * io scheduler, deliver on the main thread, and are registered through addDisposable. Every view
 * call is guarded by isViewAttached, and both failures go to handleError, which reports the
 * message and closes the view.
 */
package com.rendarex.sdk.view.loyalty;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.client.model.v2.response.LoyaltyGroup;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.loyalty.LoyaltyInteractorImpl;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import javax.inject.Inject;

/**
 *  Presenter for loyalty dialog.
 */

public class LoyaltyPresenter extends BasePresenter<LoyaltyView> {

    /**
     * Set during construction by the SDK component, so start can read the login state.
     */
    @Inject
    Preferences preferences;

    private final LoyaltyInteractorImpl interactor;
    /**
     * Zero until loadLoyaltyGroup succeeds. validateFields sends whatever value it holds.
     */
    private int groupId;

    LoyaltyPresenter() {
        // Injection runs first, so preferences is set before any call to start.
        SdkManager.getSdkComponent().injectLoyaltyView(this);
        this.interactor = new LoyaltyInteractorImpl();
    }

    /**
     * Shows the error and then closes the view. When no view is attached, nothing happens.
     */
    private void handleError(String message) {
        if (isViewAttached()) {
            getView().onLoyaltyError(message);
            getView().close();
        }
    }

    private void loadLoyaltyGroup() {
        addDisposable(interactor.getLoyaltyGroup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<LoyaltyGroup>() {

                    @Override
                    public void onSuccess(LoyaltyGroup loyaltyGroup) {
                        if (isViewAttached()) {
                            // groupId is stored before the view builds the fields, so any later
                            // apply uses this group's id.
                            groupId = loyaltyGroup.getId();
                            getView().provideLoyaltyData(loyaltyGroup);
                            getView().hideProgress();
                            getView().showMain();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e.getLocalizedMessage());
                    }
                }));
    }

    /**
     * Runs when the dialog is created and again after login returns RESULT_OK.
     */
    void start() {
        if (isViewAttached()) {
            if (preferences.isUserLoggedIn()) {
                loadLoyaltyGroup();
            } else {
                getView().askForLogin();
            }
        }
    }

    void validateFields(Map<String,String> fields) {
        addDisposable(interactor.validateLoyalty(groupId, fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().hideMain();
                            getView().showProgress();
                        }
                    }
                })
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<LoyaltyValidateResponse>() {
                    @Override
                    public void onSuccess(LoyaltyValidateResponse validateResponse) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().showConfirmation(validateResponse.getDescription());
                            // Clears the cached entry for the /offer path, but only on success and
                            // only while the view is attached.
                            CacheUtil cacheUtil = new CacheUtil();
                            cacheUtil.clearCacheUrl("/offer");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e.getLocalizedMessage());
                    }
                }));
    }
}
