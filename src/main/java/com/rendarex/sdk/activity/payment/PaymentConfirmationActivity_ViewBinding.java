/*
 * Connects a PaymentConfirmationActivity to its inflated views. The constructor looks up four
 * views into the activity's fields and attaches click listeners to three buttons, each calling the
 * matching activity method. It keeps each button so that unbind can later detach the listener and
 * clear every reference, after which the binding cannot be used again.
 */
package com.rendarex.sdk.activity.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendarex.sdk.R;

public class PaymentConfirmationActivity_ViewBinding implements Unbinder {
  private PaymentConfirmationActivity target;

  private View continueShoppingView;

  private View redeemItemsView;

  private View whereToCollectView;

  public PaymentConfirmationActivity_ViewBinding(final PaymentConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain every id used here.
    target.confirmationIcon = Utils.findRequiredViewAsType(source, R.id.confirm_icon, "field 'confirmationIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.confirmation_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.confirmation_subtitle, "field 'subtitle'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.confirmation_email, "field 'email'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_continue_shopping, "method 'continueShopping'");
    continueShoppingView = view;
    // The debouncing listener ignores taps that arrive before its reset runs on the main thread,
    // so a quick double tap does not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueShopping();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_redeem_items, "method 'continueToRedemption'");
    redeemItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueToRedemption();
      }
    });
    view = Utils.findRequiredView(source, R.id.where_to_collect, "method 'whereToCollectClicked'");
    whereToCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.whereToCollectClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentConfirmationActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmationIcon = null;
    target.title = null;
    target.subtitle = null;
    target.email = null;

    // Removing the listeners drops the references that the anonymous listeners hold from the views
    // to the activity.
    continueShoppingView.setOnClickListener(null);
    continueShoppingView = null;
    redeemItemsView.setOnClickListener(null);
    redeemItemsView = null;
    whereToCollectView.setOnClickListener(null);
    whereToCollectView = null;
  }
}
