/*
 * Observable of a TextView's text. On subscribe the base type first emits the text returned by
 * getText. A TextWatcher attached per subscriber then passes on the sequence from each
 * onTextChanged call, until disposal removes the watcher from the view. Only onTextChanged emits;
 * the before and after callbacks are empty because the interface requires them.
 */
package com.jakewharton.rxbinding2.a;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class e extends InitialValueObservable<CharSequence> {
    private final TextView a;

    e(TextView view) {
        this.a = view;
    }

    @Override
    protected CharSequence getInitialValue() {
        return b();
    }

    protected CharSequence b() {
        return a.getText();
    }

    @Override
    protected void subscribeListener(Observer<? super CharSequence> observer) {
        a listener = new a(a, observer);
        observer.onSubscribe(listener);
        a.addTextChangedListener(listener);
    }

    static final class a extends MainThreadDisposable implements TextWatcher {
        private final TextView a;
        private final Observer<? super CharSequence> b;

        a(TextView view, Observer<? super CharSequence> observer) {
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
            if (!isDisposed()) {
                b.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
}
