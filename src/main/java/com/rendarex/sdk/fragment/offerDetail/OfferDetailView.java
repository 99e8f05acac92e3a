/*
 * The screen contract the presenter drives: showing the offer, loading, quantity, messages and the
 * collection date, and closing the screen.
 */
package com.rendarex.sdk.fragment.offerDetail;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.model.Offer;

public interface OfferDetailView extends MvpView2 {

  void showOffer(Offer offer);

  void showQuantitySelector();

  void finish();

  void showLoading();

  void hideLoading();

  void updateQuantity(int quantity);

  void showFatalMessage(String message);

  void showMessage(String message);

  void presentCollectionDate(String dateString);
}
