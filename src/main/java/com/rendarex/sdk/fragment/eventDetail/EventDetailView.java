/*
 * Calls a presenter makes on the event detail screen: loading and error states, adding list items,
 * and showing an event and whether it is a favourite.
 */
package com.rendarex.sdk.fragment.eventDetail;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.Event;

public interface EventDetailView extends MvpView2 {
  void showLoading();

  void hideLoading();

  void addItem(com.a.a.d item);

  void showError(String error);

  void presentEvent(Event event);

  void presentFavorite(boolean isFav);

  void showTerminalError();
}
