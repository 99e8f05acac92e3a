/*
 * Public entry points that turn a TextView into observables, one of its text and one of change
 * events; both reject a null view before any listener is made.
 */
package com.jakewharton.rxbinding2.a;

import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.internal.Preconditions;

public final class b {

    public static InitialValueObservable<CharSequence> a(TextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return new e(view);
    }

    public static InitialValueObservable<c> b(TextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return new d(view);
    }
}
