/*
 * Ties a CarouselItem to an ItemListPresenter. a(binding, position) binds the carousel, attaches
 * this item as the presenter's view and starts load(). a(viewHolder) runs the base a(viewHolder)
 * and then calls the presenter's detachView.
 */
package com.rendarex.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.a.a.d;
import com.rendarex.common.databinding.CarouselLayoutBinding;

public class CarouselPresenterItem<T extends ItemListPresenter> extends CarouselItem implements ItemListView{

    private T presenter;

    public CarouselPresenterItem(Context context, ItemSize itemSize,
                                 RecyclerView.ItemDecoration itemDecoration, T presenter) {
        super(context, itemSize, itemDecoration);
        this.presenter = presenter;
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
    public void a(com.a.a.j<CarouselLayoutBinding> viewHolder) {
        super.a(viewHolder);

        presenter.detachView();
    }

    @Override
    public void a(CarouselLayoutBinding binding, int position) {
        super.a(binding, position);

        // Attach comes before load so that items added during load reach this view, because
        // ItemListPresenter drops calls while no view is attached.
        presenter.attachView(this);
        presenter.load();
    }

    @Override
    public void showProgress() {
        // Maps the view contract's showProgress onto CarouselItem.showLoading.
        super.showLoading();
    }

    @Override
    public void showCarousel() {
        super.showCarousel();
    }
}
