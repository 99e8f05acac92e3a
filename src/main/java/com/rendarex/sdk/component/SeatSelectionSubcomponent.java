/*
 * Declares the single inject point used for the seat selection presenter.
 */
package com.rendarex.sdk.component;

import com.rendarex.sdk.fragment.seatSelection.SeatSelectionPresenter;

public interface SeatSelectionSubcomponent {

    void injectSeatSelectionFragment(SeatSelectionPresenter seatSelectionFragment);
}
