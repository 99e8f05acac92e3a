/*
 * Connects CardPaymentActivity's annotated fields to views found by id in the source view, failing
 * if a required view is missing. Taps on the validation button go through ButterKnife's debouncing
 * listener, which drops repeated quick taps, to onValidationClicked. unbind nulls every bound
 * field and removes the listener; a second call throws because the target has already been
 * cleared.
 */
package com.rendarex.sdk.activity.payment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class CardPaymentActivity_ViewBinding implements Unbinder {
  private CardPaymentActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View validationButton;

  /**
   * The source view is searched for each id, and the views are stored straight into the activity's
   * package-visible fields.
   */
  public CardPaymentActivity_ViewBinding(final CardPaymentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextCardName = Utils.findRequiredViewAsType(source, AppResources.IdRes.editTextCardName, "field 'editTextCardName'", EditText.class);
    target.editTextCardNumber = Utils.findRequiredViewAsType(source, AppResources.IdRes.editTextCardNumber, "field 'editTextCardNumber'", EditText.class);
    target.editTextCardDate = Utils.findRequiredViewAsType(source, AppResources.IdRes.editTextCardExpires, "field 'editTextCardDate'", EditText.class);
    target.editTextCardCVC = Utils.findRequiredViewAsType(source, AppResources.IdRes.editTextCVC, "field 'editTextCardCVC'", EditText.class);
    target.editTextCardPostCode = Utils.findRequiredViewAsType(source, AppResources.IdRes.editTextPostCode, "field 'editTextCardPostCode'", EditText.class);
    target.checkFuturePayment = Utils.findRequiredViewAsType(source, AppResources.IdRes.checkbox_future_payment, "field 'checkFuturePayment'", CheckBox.class);
    target.privacyPolicyView = Utils.findRequiredViewAsType(source, AppResources.IdRes.card_form_privacy_policy, "field 'privacyPolicyView'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.IdRes.buttonValidation, "method 'onValidationClicked'");
    validationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CardPaymentActivity target = this.target;
    // Clearing target first makes any later unbind call fail here, not run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editTextCardName = null;
    target.editTextCardNumber = null;
    target.editTextCardDate = null;
    target.editTextCardCVC = null;
    target.editTextCardPostCode = null;
    target.checkFuturePayment = null;
    target.privacyPolicyView = null;

    // Removing the listener stops a late tap from calling back into the unbound activity.
    validationButton.setOnClickListener(null);
    validationButton = null;
  }
}
