package com.rendarex.common.widget;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.resolver.ContentResolver;

import java.util.List;

import io.reactivex.g;

public class ItemsLoader extends ItemListPresenter {

    private final ContentResolver repository;
    private ScreenTracker fetchOptions;
    private android.support.v4.app.m fragmentManager;
    private final List<String> itemIds;

    public ItemsLoader(ContentResolver repository, List<String> itemIds,
                       ScreenTracker fetchOptions,
                       android.support.v4.app.m fragmentManager) {

        this.repository = repository;

        this.itemIds = itemIds;
        this.fetchOptions = fetchOptions;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void load() {
        // A null itemIds list loads nothing and leaves the view as it is. Each id is resolved
        // through repository.resolve with fetchOptions and fragmentManager. An error adds one
        // MessageItem holding the error's localized message.
        if (itemIds != null)
            g
                    .a(itemIds)
                    .a((io.reactivex.c.h<String, org.a.b<d>>) itemId -> repository.resolve(itemId, fetchOptions, fragmentManager)
                            .d()
                            .b())
                    .a(io.reactivex.a.b.a.a())
                    .c(s -> clear())
                    .a(this::addItem,throwable -> addItem(new MessageItem(throwable.getLocalizedMessage())));
    }

}
