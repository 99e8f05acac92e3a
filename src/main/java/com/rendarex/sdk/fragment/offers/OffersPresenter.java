/*
 * Fixes its filter at construction and runs one reactive chain per loadOffers call. The
 * interactor's offers stream is made unique by id and collected into a list on an io thread, then
 * delivered on the main thread. Each subscription is registered through addDisposable. Results and
 * errors reach the view only while it is attached.
 */
package com.rendarex.sdk.fragment.offers;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.model.Offer;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the offers of one type at one collection point, optionally only those of one loyalty
 * group, and hands them to the view as one list on the main thread.
 */
public class OffersPresenter extends BasePresenter<OffersView> {

    /**
     * Filled by OffersPresenterMembersInjector when the constructor asks the SDK component to
     * inject this presenter.
     */
    @Inject
    AlriZaApiService apiService;

    private final OfferInteractor offerInteractor;
    private final OfferType offerType;
    private final int collectionPointId;
    /**
     * May be null; it is passed as is to the interactor.
     */
    private final String loyaltyGroupId;

    OffersPresenter(OfferType offerType, int collectionPointId, String loyaltyGroupId) {
        SdkManager.getSdkComponent().injectOffersPresenter(this);
        this.offerInteractor = new OfferInteractorImpl();
        // Without a type every offer type is listed.
        this.offerType = offerType != null ? offerType : OfferType.ALL;
        this.collectionPointId = collectionPointId;
        this.loyaltyGroupId = loyaltyGroupId;
    }

    /**
     * The first load reads the cache and then the network, keeping each offer once (as first
     * seen); a refresh reads the network only. A failed load shows the message and an empty list.
     */
    void loadOffers(boolean refresh) {
        // Refreshes show no loading view because the fragment's swipe indicator is already
        // showing.
        if (!refresh && isViewAttached()) {
            getView().showLoadingView();
        }

        // Worked example: the cache gives ids 7 and 9, then the network gives 9 and 12. The list
        // holds 7, 9 and 12, with offer 9 taken from the cache. toList emits only once the stream
        // has completed.
        addDisposable(offerInteractor.getOfferObservable(offerType, collectionPointId, loyaltyGroupId, refresh)
                .distinct(offer -> offer.getId())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Offer>>() {
                    @Override
                    public void onSuccess(List<Offer> offers) {
                        if (isViewAttached()) {
                            getView().showOffers(offers);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            // The empty list goes first so the fragment stops the refresh
                            // indicator and shows its empty state, and the message follows.
                            getView().showOffers(new ArrayList<Offer>());
                            getView().showMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }
}
