/*
 * Presenter base that holds its view through a WeakReference and collects Rx disposables. stop()
 * clears the disposables and drops the view, and attachView may be called again afterward because
 * the CompositeDisposable is cleared, not disposed.
 */
package com.rendarex.common.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends MvpView2> {

    private CompositeDisposable disposables = new CompositeDisposable();
    private Reference<T> viewReference;

    public void attachView(T view) {
        viewReference = new WeakReference<>(view);
    }

    public void addDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    public void stop() {
        if (disposables != null) {
            disposables.clear();
        }
        if (viewReference != null) {
            viewReference.clear();
        }
    }

    protected T getView() {
        // Throws if attachView was never called and returns null after stop or garbage collection,
        // so callers check isViewAttached first.
        return viewReference.get();
    }

    public boolean isViewAttached() {
        return viewReference != null && viewReference.get() != null;
    }
}
