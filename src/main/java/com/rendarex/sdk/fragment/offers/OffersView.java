/*
 * Implemented by OffersFragment. showOffers always receives a list, empty on failure, and after an
 * error showMessage follows it.
 */
package com.rendarex.sdk.fragment.offers;

import com.rendarex.common.mvp.StateView;
import com.rendarex.data.model.Offer;

import java.util.List;

/**
 * Callbacks the offers presenter uses: the loaded offers, or a message when loading failed, on top
 * of the loading, content and empty states.
 */
public interface OffersView extends StateView {

    void showOffers(List<Offer> offers);

    void showMessage(String message);
}
