package com.rendarex.common.widget;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.resolver.ContentResolver;

import java.util.List;

import io.reactivex.Flowable;

public class ItemsLoader extends ItemListPresenter {

    private final ContentResolver repository;
    private ScreenTracker fetchOptions;
    private android.support.v4.app.FragmentManager fragmentManager;
    private final List<String> itemIds;

    public ItemsLoader(ContentResolver repository, List<String> itemIds,
                       ScreenTracker fetchOptions,
                       android.support.v4.app.FragmentManager fragmentManager) {

        this.repository = repository;

        this.itemIds = itemIds;
        this.fetchOptions = fetchOptions;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void load() {
        // A null itemIds list loads nothing and leaves the view as it is. Each id is resolved
        // through repository.resolve with fetchOptions and fragmentManager. An error adds one
        // MessageItem holding the error's localized message. The load ends when the view detaches,
        // so a rebind's reload doesn't mix its items with the previous one's.
        if (itemIds != null)
            addDisposable(Flowable
                    .fromIterable(itemIds)
                    .concatMap((io.reactivex.functions.Function<String, org.reactivestreams.Publisher<d>>) itemId -> repository.resolve(itemId, fetchOptions, fragmentManager)
                            .firstElement()
                            .toFlowable())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(s -> clear())
                    .subscribe(this::addItem,throwable -> addItem(new MessageItem(throwable.getLocalizedMessage()))));
    }

}
