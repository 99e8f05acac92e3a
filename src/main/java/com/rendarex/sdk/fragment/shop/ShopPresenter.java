/*
 * Builds the shop's tabs from the offer stream and hands them to a ShopView. loadTabs concatenates
 * two pipelines over getOfferObservable: loyalty-group tabs come first, then one tab per distinct
 * offer type. It runs them on the io scheduler and collects them into one list on the main thread.
 * The view is redrawn only on the first load or when ListUtil.hasChanged reports a difference from
 * the cached list. The Context used for tab titles is injected in the constructor through the SDK
 * component, and the subscription is registered with the base presenter through addDisposable.
 */
package com.rendarex.sdk.fragment.shop;

import android.content.Context;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.model.LoyaltyGroup;
import com.rendarex.data.model.Offer;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.fragment.offers.OffersFragment;
import com.rendarex.sdk.navigation.SdkManager;
import com.rendarex.sdk.util.ListUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ShopPresenter extends BasePresenter<ShopView> {

    @Inject
    Context context;

    OfferInteractor offerInteractor;

    /**
     * Last list handed to the view; it stays null until a result reaches an attached view, so the
     * first successful load always redraws.
     */
    private List<TabItem> tabs;

    public ShopPresenter() {
        // Fills context through the offer subcomponent before anything reads it.
        SdkManager.getSdkComponent().offerSubcomponent().injectShopFragment(this);

        this.offerInteractor = new OfferInteractorImpl();
    }

    public void loadTabs(final int collectionPointId, final OfferType offerType) {

        // The spinner is shown only while no tabs are cached, so a reload keeps the current tabs
        // visible.
        if (this.isViewAttached() && this.tabs == null) {
            this.getView().showLoading();
        }
        // concat subscribes to the type pipeline only after the loyalty pipeline completes, so
        // loyalty tabs come first; toList delivers one list after both finish, and an error in
        // either ends the whole load in onError.
        addDisposable(Observable.concat(buildLoyaltyTabs(collectionPointId, offerType),
                buildTabsObservable(context, collectionPointId, offerType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribeWith(new DisposableSingleObserver<List<TabItem>>() {

                    @Override
                    public void onSuccess(List<TabItem> tabItems) {
                        onTabsLoaded(tabItems);
                    }

                    private void onTabsLoaded(List<TabItem> tabItems) {

                        // Loading is hidden on every result, even one that turns out unchanged.
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }

                        // With no cached list, or a null result, there is nothing to compare, so
                        // the result is stored and drawn directly; if the view is gone, tabs stays
                        // null and the next load draws again.
                        if (tabItems == null || tabs == null) {
                            if (!isViewAttached()) {
                                return;
                            }

                            tabs = tabItems;
                            getView().clearTabs();
                            getView().presentTabs(tabItems);
                            return;
                        }

                        List<TabItem> current = new ArrayList<>(tabs);
                        List<TabItem> newList = new ArrayList<>(tabItems);

                        // Only redraw the tabs when the list has changed
                        if (!ListUtil.hasChanged(current, newList)) {
                            return;
                        }

                        // The cache is updated even when the view has detached, so a later load
                        // compares against this list.
                        tabs = tabItems;

                        if (!isViewAttached()) {
                            return;
                        }

                        getView().clearTabs();
                        getView().presentTabs(tabItems);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error's localized message is shown as is; nothing is cached here, so
                        // tabs keeps its previous value.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMessage(throwable.getLocalizedMessage());
                        }
                    }
                })
        );
    }

    /**
     * Emits one tab per distinct offer type: offers without a type are dropped, and when offerType
     * is given only that type passes. Example: filter BAR over offers typed BAR, TICKET, BAR
     * yields a single BAR tab; with no filter it yields BAR and TICKET.
     */
    private Observable<TabItem> buildTabsObservable(final Context context, final int collectionPointId, final OfferType offerType) {
        return offerInteractor.getOfferObservable(offerType, false, collectionPointId).toObservable()
                .filter(new Predicate<Offer>() {
                    @Override
                    public boolean test(Offer offer) throws Exception {
                        return offer.getType() != null;
                    }
                })

                .map(new Function<Offer, OfferType>() {
                    @Override
                    public OfferType apply(Offer offer) throws Exception {
                        return offer.getType();
                    }
                })
                .filter(new Predicate<OfferType>() {
                    @Override
                    public boolean test(OfferType offerItemType) throws Exception {
                        if (offerType != null) {
                            return offerItemType == offerType;
                        }
                        return true;
                    }
                })
                .distinct()
                .map(new Function<OfferType, TabItem>() {
                    @Override
                    public TabItem apply(OfferType offerItemType) throws Exception {

                        // Types without a case keep their enum constant name as the title; ALL,
                        // OFFER and STUDENT share the merchandise title.
                        String title = offerItemType.name();

                        switch (offerItemType) {
                            case ALL:
                                title = context.getString(AppResources.StringRes.hub_name_merchandise);
                                break;
                            case COMPETITION:
                                title = context.getString(AppResources.StringRes.hub_name_competition);
                                break;
                            case BAR:
                                title = context.getString(AppResources.StringRes.hub_name_food_drink);
                                break;
                            case DRINKBEERANDCIDER:
                                title = context.getString(AppResources.StringRes.hub_name_beer_cider);
                                break;
                            case DRINKCHAMPAGNE:
                                title = context.getString(AppResources.StringRes.hub_name_champagne);
                                break;
                            case DRINKSOFT:
                                title = context.getString(AppResources.StringRes.hub_name_soft);
                                break;
                            case DRINKSPIRIT:
                                title = context.getString(AppResources.StringRes.hub_name_spirit);
                                break;
                            case DRINKWINE:
                                title = context.getString(AppResources.StringRes.hub_name_wine);
                                break;
                            case TICKET:
                                title = context.getString(AppResources.StringRes.hub_name_ticket);
                                break;
                            case OFFER:
                                title = context.getString(AppResources.StringRes.hub_name_merchandise);
                                break;
                            case MUSIC:
                                title = context.getString(AppResources.StringRes.hub_name_music);
                                break;
                            case VIP:
                                title = context.getString(AppResources.StringRes.hub_name_special_offer);
                                break;
                            case SERVICE:
                                title = context.getString(AppResources.StringRes.hub_name_local_services);
                                break;
                            case PROGRAMME:
                                title = context.getString(AppResources.StringRes.hub_name_programme);
                                break;
                            case STUDENT:
                                title = context.getString(AppResources.StringRes.hub_name_merchandise);
                                break;
                            default:
                                break;
                        }

                        // Type tabs are never marked selected, so ShopFragment appends them after
                        // the loyalty tabs.
                        return new TabItem(title, false, OffersFragment.newInstance(offerItemType, collectionPointId, null));
                    }
                });
    }

    /**
     * Emits one selected tab per loyalty group across all offers, and each page shows offers of
     * type ALL for that group's id. Offers with a null or empty group list contribute nothing.
     */
    public Observable<TabItem> buildLoyaltyTabs(final int collectionPointId, final OfferType offerType) {
        return offerInteractor.getOfferObservable(offerType, false, collectionPointId).toObservable()
                .filter(new Predicate<Offer>() {
                    @Override
                    public boolean test(Offer offer) throws Exception {
                        return offer.getLoyaltyGroups() != null && !offer.getLoyaltyGroups().isEmpty();
                    }
                })
                .flatMap(new Function<Offer, Observable<LoyaltyGroup>>() {
                    @Override
                    public Observable<LoyaltyGroup> apply(Offer offer) throws Exception {
                        return Observable.fromIterable(offer.getLoyaltyGroups());
                    }
                })
                .map(new Function<LoyaltyGroup, TabItem>() {
                    @Override
                    public TabItem apply(LoyaltyGroup loyaltyGroup) throws Exception {
                        return new TabItem(loyaltyGroup.getName(), true, OffersFragment.newInstance(OfferType.ALL, collectionPointId, loyaltyGroup.getId()));
                    }
                })
                .distinct()
                ;
    }
}
