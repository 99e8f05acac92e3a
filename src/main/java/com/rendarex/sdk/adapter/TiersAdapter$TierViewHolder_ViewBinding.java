/*
 * Binds TierViewHolder.name to the tier_name view in the given root and clears it on unbind.
 * findRequiredViewAsType fails if the view is missing, and a second unbind throws.
 */
package com.rendarex.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class TiersAdapter$TierViewHolder_ViewBinding implements Unbinder {
  private TiersAdapter.TierViewHolder target;

  public TiersAdapter$TierViewHolder_ViewBinding(TiersAdapter.TierViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, AppResources.IdRes.tier_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    TiersAdapter.TierViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
