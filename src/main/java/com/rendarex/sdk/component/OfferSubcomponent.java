/*
 * Declares injection for the basket, offer detail, shop and checkout helper objects. The
 * implementation fills three of them from the API service and the shop presenter from a context
 * provider.
 */
package com.rendarex.sdk.component;

import com.rendarex.sdk.fragment.basket.BasketPresenter;
import com.rendarex.sdk.fragment.offerDetail.OfferDetailPresenter;
import com.rendarex.sdk.fragment.shop.ShopPresenter;
import com.rendarex.sdk.util.BasketCheckoutHelper;

public interface OfferSubcomponent {
    void injectBasketFragment(BasketPresenter basketFragment);

    void injectOfferDetailPresenter(OfferDetailPresenter offerDetailPresenter);

    void injectShopFragment(ShopPresenter shopFragment);

    void injectShopItem(BasketCheckoutHelper shopItem);
}
