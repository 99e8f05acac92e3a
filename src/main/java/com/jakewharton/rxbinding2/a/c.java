/*
 * Abstract text-change event type; the package-private constructor keeps subclasses inside this
 * package, and the static factory builds the concrete a.
 */
package com.jakewharton.rxbinding2.a;

import android.widget.TextView;

public abstract class c {
  c() {}

  public static c a(TextView view, CharSequence text, int start, int before, int count) {
    return new a(view, text, start, before, count);
  }

  public abstract TextView a();
  public abstract CharSequence b();
  public abstract int c();
  public abstract int d();
  public abstract int e();
}
