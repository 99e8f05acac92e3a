/*
 * ButterKnife binding for CreditActivity. The constructor looks up each of the ten annotated views
 * in the given source view and writes it into the activity's field, and unbind writes null back
 * into every one of those fields.
 */
package com.rendarex.sdk.activity.credit;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rendarex.common.view.EmptyView;
import com.rendarex.sdk.R;
import com.rendarex.sdk.view.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class CreditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private CreditActivity target;

  public CreditActivity_ViewBinding(CreditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field description is used in that error message.
    target.coordinatorLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.credit_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mCreditValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.credit_amount_value, "field 'mCreditValue'", TextView.class);
    target.swipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bannerPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'bannerPager'", AutoScrollViewPager.class);
    target.titlePageIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator, "field 'titlePageIndicator'", CirclePageIndicator.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'recyclerView'", RecyclerView.class);
    // The progress bar and empty view use the framework ids android.R.id.progress and
    // android.R.id.empty, so the layout must declare views with those ids.
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyLayout = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyLayout'", EmptyView.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.historyTitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.credit_history_title, "field 'historyTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity and any repeat call fails the check above.
    this.target = null;

    target.coordinatorLayout = null;
    target.mCreditValue = null;
    target.swipeRefreshLayout = null;
    target.bannerPager = null;
    target.titlePageIndicator = null;
    target.recyclerView = null;
    target.mProgressBar = null;
    target.mEmptyLayout = null;
    target.toolbar = null;
    target.historyTitleView = null;
  }
}
