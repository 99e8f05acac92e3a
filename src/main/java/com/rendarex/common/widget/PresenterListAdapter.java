/*
 * Lets an ItemListAdapter serve as a presenter's view. The constructor attaches it and starts
 * load(), and showProgress and showCarousel delegate to e(...).
 */
package com.rendarex.common.widget;

import com.a.a.d;

public class PresenterListAdapter<T extends ItemListPresenter> extends ItemListAdapter implements ItemListView {

    public PresenterListAdapter(T presenter) {
        // Attaching before load means items added during construction already reach this adapter.
        presenter.attachView(this);
        presenter.load();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void addItem(d item) {
        super.addItem(item);
    }

    @Override
    public void showProgress() {
        super.e(new LoadingItem());
    }

    @Override
    public void showCarousel() {
        super.e();
    }

}
