/*
 * Callbacks a login and registration screen exposes to its presenter, plus the two modes that
 * switchView moves between.
 */
package com.rendarex.sdk.fragment.loginClive;

import com.rendarex.common.mvp.MvpView2;

public interface LoginCliveView extends MvpView2 {
  void finish();

  void hideProgress();

  void showMessage(String message);

  void showProgress();

  void switchView(ScreenState newScreenState);


  enum ScreenState {
    LOGIN, REGISTER
  }
}
