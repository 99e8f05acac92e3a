/*
 * Connects an order-item row holder's name, note and quantity fields to the views in its row by
 * id. Each lookup throws with the field name when the id is missing or the view is of another
 * class. unbind nulls the three fields and clears the target, so a second call throws.
 */
package com.rendarex.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class OfferItemsAdapter$OffersViewHolder_ViewBinding implements Unbinder {
  private OfferItemsAdapter.OffersViewHolder target;

  public OfferItemsAdapter$OffersViewHolder_ViewBinding(OfferItemsAdapter.OffersViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_item_name, "field 'name'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_item_note, "field 'note'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_item_quantity, "field 'quantity'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferItemsAdapter.OffersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.note = null;
    target.quantity = null;
  }
}
