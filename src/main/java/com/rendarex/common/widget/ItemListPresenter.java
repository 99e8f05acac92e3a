/*
 * Forwards item, clear, progress and carousel calls to the attached ItemListView and drops each
 * call while no view is attached. Subclasses supply load().
 */
package com.rendarex.common.widget;

import com.a.a.d;
import com.rendarex.common.mvp.BasePresenter;

public abstract class ItemListPresenter extends BasePresenter<ItemListView> {

    public abstract void load();

    public void addItem(d item) {
        if (isViewAttached())
            getView().addItem(item);
    }

    public void attachView(ItemListView view) {
        super.attachView(view);
    }

    public void detachView() {
        stop();
    }

    public void clear() {
        if (isViewAttached())
            getView().clear();
    }

    public void showLoading() {
        if (isViewAttached())
            getView().showProgress();
    }

    public void showCarousel() {
        if (isViewAttached())
            getView().showCarousel();
    }
}
