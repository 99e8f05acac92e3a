/*
 * Wires a basket row holder's nine view fields to the views inside its inflated row, and later
 * releases them. The constructor looks up each view by id in source and assigns it to the matching
 * field of target. unbind reverses this by nulling every field, and a binding can be unbound only
 * once.
 */
package com.rendarex.sdk.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class BasketAdapter$BasketViewHolder_ViewBinding implements Unbinder {
  private BasketAdapter.BasketViewHolder target;

  public BasketAdapter$BasketViewHolder_ViewBinding(BasketAdapter.BasketViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when source has no view with that id or the
    // view is of another class, so the row layout must contain all nine ids.
    target.name = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_name, "field 'name'", TextView.class);
    target.variant = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_variant, "field 'variant'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, AppResources.IdRes.status, "field 'status'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_price, "field 'price'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, AppResources.IdRes.quantity, "field 'quantity'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_image, "field 'image'", ImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.basket_delete, "field 'deleteButton'", ImageButton.class);
    target.removeButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.basket_remove, "field 'removeButton'", ImageButton.class);
    target.addButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.basket_add, "field 'addButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BasketAdapter.BasketViewHolder target = this.target;
    // The target reference also marks whether the binding is still active: a second unbind finds
    // it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views, so the holder no longer
    // keeps those views alive.
    target.name = null;
    target.variant = null;
    target.status = null;
    target.price = null;
    target.quantity = null;
    target.image = null;
    target.deleteButton = null;
    target.removeButton = null;
    target.addButton = null;
  }
}
