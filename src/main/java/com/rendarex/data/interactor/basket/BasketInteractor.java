/*
 * Defines the basket operations: add an item, either prebuilt or assembled from an offer with its
 * delivery, collection, variant and seat choices. Also update, remove or clear items, list all or
 * only active ones, and derive the total active quantity and the badge text and visibility from
 * it.
 */
package com.rendarex.data.interactor.basket;

import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.model.CollectPeriod;
import com.rendarex.data.model.Delivery;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.SeatPreferences;
import com.rendarex.data.model.Variant;

import java.util.Date;
import java.util.List;

public interface BasketInteractor {
    void addItem(BasketItem basketItem);
    void addItem(Offer offer, Delivery delivery, CollectPeriod collectPeriod, Date collectDate, Variant variant, int quantity, String customerInstruction, SeatPreferences item);
    void updateBasketItem(BasketItem basketItem);
    void clearBasket();
    void removeBasketItem(BasketItem basketItem);
    List<BasketItem> getBasketItems();
    List<BasketItem> getActiveBasketItems();
    int getBasketOverallQuantity();
    String getBadgeStr();
    boolean showBadge();
}
