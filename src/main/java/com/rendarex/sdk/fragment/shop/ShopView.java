/*
 * View calls for the shop screen: toggling loading, showing a message, and clearing or presenting
 * tabs.
 */
package com.rendarex.sdk.fragment.shop;

import com.rendarex.common.mvp.MvpView2;

import java.util.List;

public interface ShopView extends MvpView2 {
    void showLoading();
    void hideLoading();

    void showMessage(String message);

    void clearTabs();
    void presentTabs(List<TabItem> tabs);
}
