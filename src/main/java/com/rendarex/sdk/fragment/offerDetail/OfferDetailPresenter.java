/*
 * Holds the offer, the chosen quantity and the collection date for the offer detail screen, and
 * pushes each change to the attached view. onOfferResult is the entry point. It uses an offer that
 * was passed in, or otherwise fetches one by id on an IO thread and delivers the result on the
 * main thread, or otherwise closes the screen. applyOffer fills in default quantity limits, shows
 * the offer and sets the first quantity. The quantity methods and addToBasket read that offer, so
 * they rely on applyOffer having run first.
 */
package com.rendarex.sdk.fragment.offerDetail;

import android.content.Context;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.OfferResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.CollectPeriod;
import com.rendarex.data.model.Delivery;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.SeatPreferences;
import com.rendarex.data.model.Variant;
import com.rendarex.data.util.DateUtil;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.navigation.SdkManager;

import java.util.Calendar;
import java.util.Date;

public class OfferDetailPresenter extends BasePresenter<OfferDetailView> {

  /**
   * Package-private so the members injector in this package can assign it.
   */
  AlriZaApiService apiService;

  private Preferences preferences;
  private BasketInteractor basketInteractor;

  private Context context;
  private Offer offer;
  private Date collectionDate;

  /**
   * -1 means no quantity has been chosen yet. applyOffer replaces only that value, so a quantity
   * set before an offer is applied again is kept.
   */
  private int quantity = -1;


  OfferDetailPresenter(Context context) {
    // Injection runs first, so apiService is set before any call to loadOffer.
    SdkManager.getSdkComponent().offerSubcomponent().injectOfferDetailPresenter(this);
    this.context = context;

    preferences = new Preferences(context);
    basketInteractor = new BasketInteractorImpl();
  }

  private void setQuantity(int quantity) {
    this.quantity = quantity;
    if (isViewAttached()) {
      getView().updateQuantity(quantity);
    }
  }

  private void applyOffer(Offer offer) {
    // Zero limits are treated as unset. For example, an offer with limits 0 and 0 ends up allowing
    // quantities 1 to 10.
    if (offer.getMinimumQuantity() == 0) {
      offer.setMinimumQuantity(1);
    }
    if (offer.getMaximumQuantity() == 0) {
      offer.setMaximumQuantity(10);
    }

    this.offer = offer;
    if (isViewAttached()) {
      getView().showOffer(offer);
      // The quantity selector is shown only for an offer that has a price.
      if (offer.getPrice() != null) {
        getView().showQuantitySelector();
      }

      // This runs only while a view is attached; if none is attached, quantity stays -1.
      if (quantity == -1) {
        setQuantity(offer.getMinimumQuantity());
      }
    }
  }

  private void loadOffer(int offerId) {
    if (isViewAttached()) {
      getView().showLoading();
    }

    // The request carries the stored user id and the currency string from app resources.
    apiService.offerWithId(offerId, preferences.getUserId(), context.getString(AppResources.StringRes.app_currency))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.subscribers.DisposableSubscriber() {
              public void handleResponse(OfferResponse response) {
                if (isViewAttached()) {
                  getView().hideLoading();
                  // Only the first offer in the response list is used; with none, the screen is
                  // closed.
                  if (response.getOfferList().isEmpty()) {
                    getView().finish();
                    return;
                  }
                  applyOffer(response.getOfferList().get(0));
                }
              }

              @Override
              public void onComplete() {
              }

              @Override
              public void onError(Throwable reason) {
                if (isViewAttached()) {
                  getView().hideLoading();
                  getView().showFatalMessage(reason.getMessage());
                }
              }

              @Override
              public void onNext(Object response) {
                handleResponse((OfferResponse) response);
              }
            });
  }

  void decrementQuantity() {
    // At the minimum no change is made; with minimum 1 and quantity 1, the view gets the plural
    // message with count 1. Quantity is both the plural selector and the format argument.
    if (quantity > offer.getMinimumQuantity()) {
      setQuantity(--quantity);
    } else {
      if (isViewAttached()) {
        getView().showMessage(context.getResources().getQuantityString(AppResources.PluralsRes.limit_min_quantity, quantity, quantity));
      }
    }
  }

  void incrementQuantity() {
    // At the maximum, for example 10 of 10, the quantity stays the same and the view shows the
    // limit message for 10.
    if (quantity < offer.getMaximumQuantity()) {
      setQuantity(++quantity);
    } else {
      if (isViewAttached()) {
        getView().showMessage(context.getResources().getQuantityString(AppResources.PluralsRes.limit_max_quantity, quantity, quantity));
      }
    }
  }

  void addToBasket(Delivery selectedDelivery, CollectPeriod collectPeriod, Variant variant, String collectionNote, SeatPreferences seatPreferences) {
    preferences.saveShowLocationNotification(true);

    // collectionDate is null unless setCollectionDate received a calendar.
    basketInteractor.addItem(offer, selectedDelivery, collectPeriod, collectionDate, variant, quantity, collectionNote, seatPreferences);
  }

  /**
   * A passed offer comes first, then a non-zero id to fetch, and otherwise the screen closes.
   */
  public void onOfferResult(Offer offer, int id) {
    if (offer != null) {
      applyOffer(offer);
    } else if (id != 0) {
      loadOffer(id);
    } else {
      if (isViewAttached()) {
        getView().finish();
      }
    }
  }

  void setCollectionDate(Calendar calendar) {
    // A null calendar clears the stored date without telling the view; only a non-null date is
    // formatted as day, short month and year.
    collectionDate = calendar != null ? calendar.getTime() : null;
    if (collectionDate != null && isViewAttached()) {
      getView().presentCollectionDate(DateUtil.dateToString(calendar.getTime(), "dd MMM yyyy"));
    }
  }
}
