/*
 * Callbacks the seat selection presenter drives: venue and date display, loading, errors, adding a
 * tier step, marking a choice, resetting steps, confirmation, and closing when no venue is set.
 */
package com.rendarex.sdk.fragment.seatSelection;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.model.Tiers;
import com.rendarex.data.model.Venue;

import java.util.Date;

public interface SeatSelectionView extends MvpView2 {

  void presentConfirmation();

  void presentCurrentTierSelection(String tierSelectionTitle);

  void presentError(String error);

  void presentEventDate(Date date);

  void presentLoading(boolean isLoading);

  void presentTerminateNoVenue();

  void presentTiers(String stepTitle, Tiers tiers);

  void presentVenue(Venue venue);

  void resetTiersSelection();
}
