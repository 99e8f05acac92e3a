/*
 * Observable of text-change events for one TextView. On subscribe the base type first delivers an
 * event built from the current text, with zero for start, before and count. After that, a
 * TextWatcher attached per subscriber turns each onTextChanged call into one event until it is
 * disposed, when it removes itself from the view.
 */
package com.jakewharton.rxbinding2.a;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class d extends InitialValueObservable<c> {
    private final TextView a;

    d(TextView view) {
        this.a = view;
    }

    @Override
    protected c getInitialValue() {
        return b();
    }

    protected c b() {
        return c.a(a, a.getText(), 0, 0, 0);
    }

    @Override
    protected void subscribeListener(Observer<? super c> observer) {
        // onSubscribe comes before the watcher is attached, so the observer holds the disposable
        // before any change can arrive.
        a listener = new a(a, observer);
        observer.onSubscribe(listener);
        a.addTextChangedListener(listener);
    }

    static final class a extends MainThreadDisposable implements TextWatcher {
        private final TextView a;
        private final Observer<? super c> b;

        a(TextView view, Observer<? super c> observer) {
            this.a = view;
            this.b = observer;
        }

        @Override
        protected void onDispose() {
            a.removeTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Drops changes that arrive after dispose but before the watcher has been taken off
            // the view.
            if (!isDisposed()) {
                b.onNext(c.a(a, s, start, before, count));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
}
