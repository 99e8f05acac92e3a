/*
 * Adds two view calls to ItemListPresenter, addItem and showPlaceholder. Each is forwarded only
 * when the attached view is a ListItemView, and is otherwise dropped without error. hideLoading
 * maps onto the inherited showCarousel call, which in PresenterDelegate removes the loading row.
 */
package com.rendarex.common.widget;

import com.adapter.delegates.ListItem;

/**
 * An ItemListPresenter for lists shown through a DelegatesAdapter: it also adds the delegates'
 * ListItems and a placeholder, and ends the loading state with hideLoading. Like the rest of
 * ItemListPresenter, anything sent while no view is attached is dropped.
 */
public abstract class ListPresenter extends ItemListPresenter {

    /**
     * The view a ListPresenter fills; PresenterDelegate is one.
     */
    public interface ListItemView extends ItemListView {
        void addItem(ListItem item);

        void showPlaceholder(PlaceholderItem placeholder);
    }

    public void addItem(ListItem item) {
        // Both checks are needed: the attached view may be only an ItemListView, and then the item
        // is lost without error.
        if (isViewAttached() && getView() instanceof ListItemView)
            ((ListItemView) getView()).addItem(item);
    }

    public void showPlaceholder(PlaceholderItem placeholder) {
        if (isViewAttached() && getView() instanceof ListItemView)
            ((ListItemView) getView()).showPlaceholder(placeholder);
    }

    /**
     * Ends the loading state started by showLoading.
     */
    public void hideLoading() {
        // Reuses the inherited view call; there is no separate hide call on the view.
        showCarousel();
    }
}
