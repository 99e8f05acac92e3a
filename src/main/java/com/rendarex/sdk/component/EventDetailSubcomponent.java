/*
 * Declares the two inject entry points for the event detail presenters, filled from shared
 * preference, seat selection and context providers.
 */
package com.rendarex.sdk.component;

import com.rendarex.sdk.fragment.eventDetail.FavouriteSelectionPresenter;
import com.rendarex.sdk.fragment.eventDetail.TicketSelectionPresenter;

public interface EventDetailSubcomponent {

    void injectEventDetailBase(FavouriteSelectionPresenter eventDetailBase);

    void injectEventDetail(TicketSelectionPresenter eventDetailFragment);
}
