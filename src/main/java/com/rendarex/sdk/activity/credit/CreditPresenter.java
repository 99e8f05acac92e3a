/*
 * Loads the credit balance and transaction history for CreditView. For a logged-in user it
 * combines both streams from CreditInteractor into a CreditViewModel, with the history sorted
 * newest first, and delivers it on the main thread. Otherwise it presents a zero balance and no
 * history at once. loadData and reloadData differ only in the invalidate flag passed to the
 * interactor.
 */
package com.rendarex.sdk.activity.credit;

import android.content.Context;
import android.util.Log;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.credit.CreditInteractor;
import com.rendarex.data.interactor.credit.CreditInteractorImpl;
import com.rendarex.data.model.CreditTransaction;
import com.rendarex.sdk.login.di.Placeholder;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.reactivestreams.Subscription;

public class CreditPresenter extends BasePresenter<CreditView> {

    private Preferences preferences;
    private CreditInteractor creditInteractor;

    public CreditPresenter(Context context) {
        // Runs the SDK component's injection on this presenter before the fields below are set.
        SdkManager.getSdkComponent().receiptSubcomponent(new Placeholder())
                .injectCreditActivity(this);
        preferences = new Preferences(context);
        creditInteractor = new CreditInteractorImpl();
    }

    private void updateData(boolean shouldInvalidate) {
        if (preferences.isUserLoggedIn()) {
            // zip pairs one balance with one history, so a balance is only shown together with its
            // history. An error from either stream goes to the error consumer, and the
            // subscription is handed to addDisposable.
            addDisposable(io.reactivex.Flowable.zip(creditInteractor.creditBalance(shouldInvalidate), creditInteractor.creditHistory(shouldInvalidate), new BiFunction<BigDecimal, List<CreditTransaction>, CreditViewModel>() {
                // The history list from the interactor is sorted in place before it is wrapped.
                @Override
                public CreditViewModel apply(BigDecimal credit, List<CreditTransaction> history) throws Exception {
                    // Newest transactions first
                    Collections.sort(history, new Comparator<CreditTransaction>() {
                        @Override
                        public int compare(CreditTransaction c1, CreditTransaction c2) {
                            // Comparing c2 to c1 reverses the natural order: an older c1 and a
                            // newer c2 give a positive result, so c2 is placed first.
                            return c2.getDate().compareTo(c1.getDate());
                        }
                    });
                    return new CreditViewModel(credit, history);
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            // Results can arrive after the view has detached, so every view call
                            // is guarded by isViewAttached.
                            if (isViewAttached()) {
                                getView().showLoadingView();
                            }
                        }
                    }).subscribe(new Consumer<CreditViewModel>() {
                @Override
                public void accept(CreditViewModel creditViewModel) throws Exception {
                    if (isViewAttached()) {
                        getView().presentCredit(creditViewModel.getCredit());
                        getView().presentHistory(creditViewModel.getHistory());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Errors are logged with their stack trace, and only their localised message
                    // reaches the view.
                    Log.e("CreditPresenter", "updateData error: ", throwable);
                    if (isViewAttached()) {
                        getView().presentMessage(throwable.getLocalizedMessage());
                    }
                }
            }));
        } else {
            if (isViewAttached()) {
                // Logged-out users skip the interactor; the null history makes the view show its
                // empty state.
                getView().presentCredit(BigDecimal.ZERO);
                getView().presentHistory(null);
            }
        }
    }

    public void loadData() {
        updateData(false);
    }

    public void reloadData() {
        // Passes true for a forced refresh, as triggered by the swipe gesture in CreditActivity.
        updateData(true);
    }
}
