/*
 * The display contract that ItemListPresenter drives: clearing, appending items, and switching
 * between progress and content.
 */
package com.rendarex.common.widget;

import com.a.a.d;
import com.rendarex.common.mvp.MvpView2;

public interface ItemListView extends MvpView2 {
    void clear();
    void addItem(d item);
    void showProgress();
    void showCarousel();
}
