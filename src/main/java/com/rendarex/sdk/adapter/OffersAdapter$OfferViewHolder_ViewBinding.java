/*
 * Connects an offer card holder's eight view fields to the views in its row by id: layout title,
 * title, price, old price, discount, image, background image and sticker text. Each lookup throws,
 * naming the field, when an id is missing or the view is of another class. Both layouts the
 * adapter inflates for this holder must therefore contain all eight ids. unbind clears the target
 * first and then nulls the fields, so any second call throws.
 */
package com.rendarex.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class OffersAdapter$OfferViewHolder_ViewBinding implements Unbinder {
  private OffersAdapter.OfferViewHolder target;

  public OffersAdapter$OfferViewHolder_ViewBinding(OffersAdapter.OfferViewHolder target,
      View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_layout_title, "field 'layoutTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_price, "field 'price'", TextView.class);
    target.priceOld = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_old_price, "field 'priceOld'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_discount, "field 'discount'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_image, "field 'image'", ImageView.class);
    target.imageBackground = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_image_background, "field 'imageBackground'", ImageView.class);
    target.stickerText = Utils.findRequiredViewAsType(source, AppResources.IdRes.offer_sticker_text_1, "field 'stickerText'", TextView.class);
  }

  @Override
  public void unbind() {
    OffersAdapter.OfferViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.title = null;
    target.price = null;
    target.priceOld = null;
    target.discount = null;
    target.image = null;
    target.imageBackground = null;
    target.stickerText = null;
  }
}
