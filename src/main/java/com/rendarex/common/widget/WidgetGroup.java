/*
 * Wraps an ItemsLoader and forwards the presenter lifecycle to it. Attach goes to both this
 * presenter and the loader, detach stops the loader first, and load runs only the loader. The
 * loader resolves urls through a ContentResolver whose work is all done by the host activity.
 */
package com.rendarex.common.widget;

import android.support.v4.app.FragmentManager;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.host.HostActivity;
import com.rendarex.common.resolver.ContentResolver;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The content of a widget made of resource urls: each url is resolved to its first item through the
 * host's modules, by an ItemsLoader that fills the same view as this presenter.
 */
public class WidgetGroup extends WidgetContent {

    private final ItemsLoader loader;

    public WidgetGroup(final HostActivity hostActivity, List<String> resourceUrls,
                       ScreenTracker screenTracker, FragmentManager fragmentManager) {
        // Adapts HostActivity to the ContentResolver interface so the loader can use it.
        ContentResolver hostResolver = new ContentResolver() {
            @Override
            public Flowable<Class<? extends ContentResolver>> handlerClasses() {
                // Lists no handler classes; only resolve does any work.
                return Flowable.empty();
            }

            @Override
            public Flowable<d> resolve(String url, ScreenTracker tracker, FragmentManager fm) {
                return hostActivity.resolveUrl(url, tracker, fm);
            }
        };
        loader = new ItemsLoader(hostResolver, resourceUrls, screenTracker, fragmentManager);
    }

    @Override
    public void attachView(ItemListView view) {
        super.attachView(view);
        // The base is attached first, then the loader gets the same view, so both send to it.
        loader.attachView(view);
    }

    @Override
    public void detachView() {
        // The reverse of the attach order: the loader stops before the base lets go of the view.
        loader.detachView();
        super.detachView();
    }

    @Override
    public void load() {
        // Replaces the base load entirely, since super.load is not called.
        loader.load();
    }
}
