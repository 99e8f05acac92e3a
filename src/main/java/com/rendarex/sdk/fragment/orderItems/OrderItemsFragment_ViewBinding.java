/*
 * Binds the seven views OrderItemsFragment uses. The constructor looks up each one by id in the
 * inflated root and assigns it to the matching fragment field, checking its type as it goes.
 * unbind sets all of them back to null and can run only once per binding.
 */
package com.rendarex.sdk.fragment.orderItems;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.common.view.EmptyView;
import com.rendarex.sdk.AppResources;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class OrderItemsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private OrderItemsFragment target;

  public OrderItemsFragment_ViewBinding(OrderItemsFragment target, View source) {
    this.target = target;

    // Each lookup requires the view: a missing id or a wrong type throws, naming the quoted field
    // in the message, so the fragment never sees a partly bound layout.
    target.confirmationLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.confirmation_layout, "field 'confirmationLayout'", LinearLayout.class);
    target.listSwipeRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.content_layout, "field 'listSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, AppResources.IdRes.list, "field 'mListView'", StickyListHeadersListView.class);
    target.confirmationText = Utils.findRequiredViewAsType(source, AppResources.IdRes.confirmation_text, "field 'confirmationText'", TextView.class);
    target.mCollectButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_collect, "field 'mCollectButton'", Button.class);
    // These two use the platform's own ids rather than the library's id resources, so the layout
    // must use those ids too.
    target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyLayout'", EmptyView.class);
  }

  @Override
  public void unbind() {
    OrderItemsFragment target = this.target;
    // A second unbind throws instead of doing nothing, so a double teardown is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the binding no longer holds on to the
    // fragment.
    this.target = null;

    target.confirmationLayout = null;
    target.listSwipeRefreshLayout = null;
    target.mListView = null;
    target.confirmationText = null;
    target.mCollectButton = null;
    target.mProgressBar = null;
    target.mEmptyLayout = null;
  }
}
