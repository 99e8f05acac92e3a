/*
 * Binds SeatSelectionFragment's view fields and its done-button click to views found under a
 * source view, and undoes that in unbind. Every view lookup is required, so a missing id or wrong
 * type fails during construction. unbind clears the fields and the click listener and can run
 * once.
 */
package com.rendarex.sdk.fragment.seatSelection;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.view.verticalStepper.VerticalStepperFormLayout;

public class SeatSelectionFragment_ViewBinding implements Unbinder {
  private SeatSelectionFragment target;

  private View seatConfirmationDoneView;

  public SeatSelectionFragment_ViewBinding(final SeatSelectionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted name appears in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, AppResources.IdRes.scrollView, "field \'scrollView\'", NestedScrollView.class);
    target.venueNameView = Utils.findRequiredViewAsType(source, AppResources.IdRes.venue_name, "field \'venueNameView\'", TextView.class);
    target.eventDateView = Utils.findRequiredViewAsType(source, AppResources.IdRes.event_date, "field \'eventDateView\'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.progress_bar, "field \'progressBar\'", ProgressBar.class);
    target.stepperFormLayout =
        Utils.findRequiredViewAsType(source, AppResources.IdRes.vertical_stepper_form, "field \'stepperFormLayout\'", VerticalStepperFormLayout.class);
    target.confirmationCardView =
        Utils.findRequiredViewAsType(source, AppResources.IdRes.vertical_stepper_confirmation, "field \'confirmationCardView\'", CardView.class);
    // The view is kept so unbind can remove its click listener.
    view = Utils.findRequiredView(source, AppResources.IdRes.seat_confirmation_done, "method \'validationClick\'");
    seatConfirmationDoneView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.validationClick();
      }
    });
  }

  @Override
  public void unbind() {
    SeatSelectionFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.scrollView = null;
    target.venueNameView = null;
    target.eventDateView = null;
    target.progressBar = null;
    target.stepperFormLayout = null;
    target.confirmationCardView = null;

    // Removing the listener drops the click handler's reference to the fragment.
    seatConfirmationDoneView.setOnClickListener(null);
    seatConfirmationDoneView = null;
  }
}
