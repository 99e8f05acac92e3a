/*
 * Connects LoyaltyDialog's seven view fields to views in the inflated loyalty layout, looking each
 * one up by resource id and expected class. The constructor fills every field, and unbind sets
 * each of them back to null. The instance is used only once: after unbinding, it refuses a second
 * unbind.
 */
package com.rendarex.sdk.view.loyalty;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class LoyaltyDialog_ViewBinding implements Unbinder {
  private LoyaltyDialog target;

  /**
   * findRequiredViewAsType throws if a view with that id is missing or has another type, and the
   * quoted field name is used in that error message.
   */
  public LoyaltyDialog_ViewBinding(LoyaltyDialog target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.loyalty_progress, "field 'progressBar'", ProgressBar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.loyalty_main, "field 'mainLayout'", RelativeLayout.class);
    target.confirmLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.loyalty_confirm, "field 'confirmLayout'", LinearLayout
        .class);
    target.confirmationIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.loyalty_confirm_icon, "field 'confirmationIcon'",
        ImageView.class);
    target.confirmDescription = Utils.findRequiredViewAsType(source, AppResources.IdRes.loyalty_confirm_description,
        "field 'confirmDescription'", TextView.class);
    target.loyaltyDescription = Utils.findRequiredViewAsType(source, AppResources.IdRes.loyalty_description, "field 'loyaltyDescription'",
        TextView.class);
    target.LoyaltyFieldsLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.loyalty_fields, "field 'LoyaltyFieldsLayout'",
        LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoyaltyDialog target = this.target;
    // The target is cleared before the fields, so a second call fails here instead of touching the
    // dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, dialog code that touches these views must null-check them, as
    // animateConfirmIcon does.
    target.progressBar = null;
    target.mainLayout = null;
    target.confirmLayout = null;
    target.confirmationIcon = null;
    target.confirmDescription = null;
    target.loyaltyDescription = null;
    target.LoyaltyFieldsLayout = null;
  }
}
