/*
 * Immutable value holding one text change on a TextView: the view, the full text after the change,
 * and the start, before and count figures from the change callback. Instances come from the
 * factory on c, and equality, hashing and the string form all cover the same five values.
 */
package com.jakewharton.rxbinding2.a;

import android.widget.TextView;

final class a extends c {
  private final TextView a;
  private final CharSequence b;
  private final int c;
  private final int d;
  private final int e;

  /**
   * A null view or text fails at once with NullPointerException, so equals and hashCode can
   * dereference both without further checks.
   */
  a(TextView view, CharSequence text, int start, int before, int count) {
    if (view == null) {
      throw new NullPointerException("Null view");
    }
    this.a = view;
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.b = text;
    this.c = start;
    this.d = before;
    this.e = count;
  }

  @Override public TextView a() {
    return a;
  }

  @Override public CharSequence b() {
    return b;
  }

  @Override public int c() {
    return c;
  }

  @Override public int d() {
    return d;
  }

  @Override public int e() {
    return e;
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matching on the abstract type c and reading through its accessors lets any subclass of c
    // with the same five values compare equal.
    if (o instanceof c) {
      c that = (c) o;
      return this.a.equals(that.a())
           && this.b.equals(that.b())
           && this.c == that.c()
           && this.d == that.d()
           && this.e == that.e();
    }
    return false;
  }

  /**
   * Multiply-then-xor over each field in declared order, so swapping start and before changes the
   * hash; it stays consistent with equals because both use the same five values.
   */
  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= a.hashCode();
    h *= 1000003;
    h ^= b.hashCode();
    h *= 1000003;
    h ^= c;
    h *= 1000003;
    h ^= d;
    h *= 1000003;
    h ^= e;
    return h;
  }

  @Override public String toString() {
    return "TextViewTextChangeEvent{"
        + "view=" + a + ", "
        + "text=" + b + ", "
        + "start=" + c + ", "
        + "before=" + d + ", "
        + "count=" + e
        + "}";
  }
}
