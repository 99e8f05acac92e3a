/*
 * Looks up the swipe layout and the empty view by id in the inflated root and assigns them to the
 * fragment's fields, failing if either is missing or of the wrong type. unbind nulls both fields
 * and drops the reference to the fragment.
 */
package com.rendarex.sdk.fragment.receipt;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.common.view.EmptyView;
import com.rendarex.sdk.AppResources;

public class ReceiptListFragment_ViewBinding implements Unbinder {
  private ReceiptListFragment target;

  public ReceiptListFragment_ViewBinding(ReceiptListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.content_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyLayout'", EmptyView.class);
  }

  @Override public void unbind() {
    ReceiptListFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mEmptyLayout = null;
  }
}
