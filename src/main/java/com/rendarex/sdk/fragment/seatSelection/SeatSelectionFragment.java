/*
 * Bottom sheet that walks the user through a chain of tier choices in a vertical stepper and ends
 * on a confirmation card. onShow sizes the window, builds the stepper, then creates a
 * SeatSelectionPresenter and starts loadTiers. The presenter calls presentTiers, which stores the
 * tier in currentTiers and adds a step; createStepContentView turns that tier into a clickable
 * list of child tiers or a text field checked against the tier's pattern. A choice goes back to
 * the presenter through selectTier or selectRegexValue, until presentConfirmation shows the card
 * whose button notifies the listener and dismisses.
 */
package com.rendarex.sdk.fragment.seatSelection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.KeyboardUtils;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.model.Tiers;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.model.Venue;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.adapter.TiersAdapter;
import com.rendarex.sdk.view.verticalStepper.VerticalStepperFormLayout;
import com.rendarex.sdk.view.verticalStepper.VerticalStepperListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Date;
import java.util.List;

public class SeatSelectionFragment
    extends BottomSheetDialogFragment
    implements DialogInterface.OnShowListener,
    ScreenTracker,
    SeatSelectionView,
    VerticalStepperListener {

  /**
   * Holds the subscriptions made by the list and pattern steps; it is disposed in onDestroyView,
   * and RxJava disposes anything added after that at once.
   */
  private final CompositeDisposable disposable;
  /**
   * Created in onShow, so it stays null until the dialog is first shown; onDestroy checks for
   * that.
   */
  SeatSelectionPresenter presenter;

  @BindView(AppResources.IdRes.scrollView)
  NestedScrollView scrollView;

  @BindView(AppResources.IdRes.venue_name)
  TextView venueNameView;

  @BindView(AppResources.IdRes.event_date)
  TextView eventDateView;

  @BindView(AppResources.IdRes.progress_bar)
  ProgressBar progressBar;

  @BindView(AppResources.IdRes.vertical_stepper_form)
  VerticalStepperFormLayout stepperFormLayout;

  @BindView(AppResources.IdRes.vertical_stepper_confirmation)
  CardView confirmationCardView;

  private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
      }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
  };

  /**
   * Tier whose step is being built: set by presentTiers, read by createStepContentView, cleared by
   * presentConfirmation.
   */
  Tiers currentTiers;
  private SeatSelectionListener seatSelectionListener;
  /**
   * Set when views are bound in onCreateDialog and released in onDestroyView.
   */
  protected Unbinder unbinder;

  public interface SeatSelectionListener {

    void onSelectionConfirmed();

    void onDismissed();
  }

  public SeatSelectionFragment() {
    disposable = new CompositeDisposable();
  }

  private View createListStep(List<Tiers> tiersList) {
    RecyclerView recyclerView = new RecyclerView(getContext());
    recyclerView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Nested scrolling is off so the list scrolls with the outer NestedScrollView instead of on
    // its own.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    TiersAdapter adapter = new TiersAdapter(AppResources.LayoutRes.tier_list_layout, tiersList);
    recyclerView.setAdapter(adapter);
    // firstElement keeps only the first tap; the subscription then ends, so later taps on the same
    // list do nothing.
    disposable.add(adapter.clicks()
      .firstElement()
      .subscribeWith(new io.reactivex.observers.DisposableMaybeObserver() {

          public void onTierSelected(Tiers tier) {
            // The step is marked complete before the presenter pushes the tier and possibly adds
            // the next step.
            stepperFormLayout.setActiveStepAsCompleted();
            presenter.selectTier(tier);
          }

          @Override
          public void onComplete() {

          }

          @Override
          public void onError(Throwable e) {
            presentError(e.getLocalizedMessage());
          }

          @Override
          public void onSuccess(Object next) {
            onTierSelected((Tiers) next);
          }
        }
      ));
    return recyclerView;
  }

  /**
   * Needs currentTiers to be set, which createStepContentView checks; the tier's hint and pattern
   * are read once when the step is built.
   */
  private View createRegexScreen() {
    View layout =
        LayoutInflater.from(this.getContext()).inflate(AppResources.LayoutRes.step_regex_field, stepperFormLayout, false);
    final Button button = layout.findViewById(AppResources.IdRes.confirmation_button);
    // Starts disabled so confirmation is only possible after a typed value matches.
    button.setEnabled(false);
    final MaterialEditText regexField = layout.findViewById(AppResources.IdRes.regex_field);
    regexField.setHint(currentTiers.getTierHint());
    final String regex = currentTiers.getRegex();
    regexField.requestFocus();
    // RxBinding's textChanges emits the field's current text right away on subscribe, then each
    // edit.
    com.jakewharton.rxbinding2.InitialValueObservable observable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(regexField);

    // Confirmation is only enabled while the entered text matches the tier's pattern
    disposable.add((io.reactivex.disposables.Disposable) observable.map(new Function() {
      public String mapToText(CharSequence charSequence) throws Exception {
        return charSequence.toString();
      }

        @Override
        public Object apply(Object o) throws Exception {
            return mapToText((CharSequence) o);
        }
    })
      .filter(new Predicate() {
          // Empty text disables the button and is dropped here, so it never reaches the match
          // check and no error is shown for it.
          public boolean isNotEmpty(String s) throws Exception {
            if (Strings.isNullOrEmpty(s)) {
              button.setEnabled(false);
              return false;
            }
            return true;
          }

          @Override
          public boolean test(Object o) throws Exception {
            return isNotEmpty((String) o);
          }
      })
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(new io.reactivex.observers.DisposableObserver() {

        public void onText(String text) {
          // String.matches needs the whole text to fit the pattern; with a pattern of "[0-9]{2}",
          // "12" enables the button and completes the step, while "123" sets the error.
          boolean match = text.matches(regex);
          button.setEnabled(match);
          if (match) {
            stepperFormLayout.setActiveStepAsCompleted();
          } else {
            regexField.setError("Invalid entry: " + text);
          }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
          presentError(e.getLocalizedMessage());
        }

          @Override
          public void onNext(Object o) {
              onText((String) o);
          }
      }));

    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends whatever the field holds at click time.
        presenter.selectRegexValue(regexField.getText().toString());
      }
    });
    return layout;
  }

  private void initStepper() {
    // Passes this fragment as the stepper's listener, which supplies step views and reacts to step
    // openings.
    VerticalStepperFormLayout.Builder.newInstance(stepperFormLayout, this).init();
  }

  @Override
  public View createStepContentView(int stepNumber) {
    // stepNumber is not used: the view always comes from the tier stored last, and null is
    // returned when none is stored.
    if (currentTiers != null) {
      if (currentTiers.hasChild()) {
        return createListStep(currentTiers.getChildTierList());
      } else {
        return createRegexScreen();
      }
    }

    return null;
  }

  @Override
  public TrackingExtra getCommonTrackingExtra() {
    return null;
  }

  @Override
  public String getTrackedScreenName() {
    // The class's canonical name doubles as the tracked screen name.
    return SeatSelectionFragment.class.getCanonicalName();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setOnShowListener(this);
    View contentView = View.inflate(getContext(), AppResources.LayoutRes.fragment_seat_selection, null);
    // Binds fields before the content is set; they stay valid until unbinder.unbind in
    // onDestroyView.
    unbinder = ButterKnife.bind(this, contentView);
    dialog.setContentView(contentView);
    // setContentView puts the view inside the sheet container, whose CoordinatorLayout params
    // carry the BottomSheetBehavior.
    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
    }
    return dialog;
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.stop();
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // Subscriptions are stopped before the bound views are cleared, so no step callback touches a
    // view after unbinding.
    disposable.dispose();
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Runs on every dismissal, so a confirmed selection reports onSelectionConfirmed first and
    // then onDismissed.
    if (seatSelectionListener != null) {
      seatSelectionListener.onDismissed();
    }
    super.onDismiss(dialog);
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    int width = getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.bottom_sheet_width);
    if (getDialog().getWindow() != null) {
      // A configured width of zero falls back to full width.
      getDialog().getWindow().setLayout((width > 0) ? width : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
    // The stepper is built before the presenter starts, since the presenter's first callbacks add
    // steps to it.
    initStepper();
    presenter = new SeatSelectionPresenter();
    presenter.attachView(this);
    presenter.loadTiers();
  }

  @Override
  public void onStepOpening(int stepNumber) {
    // Posting waits for layout, so the active step's top position is measured after the new step
    // is laid out.
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        scrollView.smoothScrollTo(0, stepperFormLayout.getActiveStepViewTopPosition());
      }
    });
  }

  @Override
  public void presentConfirmation() {
    // Clearing the tier makes any later createStepContentView call return null.
    currentTiers = null;
    confirmationCardView.setVisibility(View.VISIBLE);
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        scrollView.smoothScrollTo(0, scrollView.getBottom());
      }
    });
  }

  @Override
  public void presentCurrentTierSelection(final String tierSelectionTitle) {
    // Hides the keyboard the pattern field may have opened, using the view that currently has
    // focus in the dialog.
    KeyboardUtils.hideKeyboard(getContext(), getDialog().getCurrentFocus());
    stepperFormLayout.goToNextStep();
    stepperFormLayout.setActiveStepSubtitle(tierSelectionTitle);
  }

  @Override
  public void presentError(String error) {
    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void presentEventDate(Date date) {
    // Full weekday name, two-digit day, full month name and four-digit year.
    eventDateView.setText(DateUtil.dateToString(date, "EEEE, dd MMMM yyyy"));
  }

  @Override
  public void presentLoading(boolean isLoading) {
    // GONE rather than INVISIBLE, so the bar takes no space when hidden.
    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void presentTerminateNoVenue() {
    // The dialog cannot be cancelled; its only button finishes the host activity.
    DialogUtils.showConfirmDialog(getContext(),
        getString(AppResources.StringRes.no_venue_selected),
        getString(AppResources.StringRes.please_select_venue),
        getString(android.R.string.yes),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            getActivity().finish();
          }
        }).setCancelable(false);
  }

  @Override
  public void presentTiers(String stepTitle, Tiers tiers) {
    this.currentTiers = tiers;
    // The subtitle starts empty and is filled by presentCurrentTierSelection once a choice is
    // made.
    stepperFormLayout.addStep(stepTitle, "");
  }

  @Override
  public void presentVenue(Venue venue) {
    venueNameView.setText(getString(AppResources.StringRes.seat_delivery_at, venue.getName()));
  }

  @Override
  public void resetTiersSelection() {
    stepperFormLayout.resetSteps();
  }

  public void setSeatSelectionListener(SeatSelectionListener seatSelectionListener) {
    this.seatSelectionListener = seatSelectionListener;
  }

  @Override
  public void trackAction(DataTracker.ActionType tappedSeatSelection, TrackingExtra extra) {
    // A new DataTracker is created on each call.
    DataTracker tracker = new DataTracker();
    tracker.track(this, tappedSeatSelection, extra);
  }

  @OnClick(AppResources.IdRes.seat_confirmation_done)
  public void validationClick() {
    // The listener is told before dismiss, which also triggers onDismissed through onDismiss.
    if (seatSelectionListener != null) {
      seatSelectionListener.onSelectionConfirmed();
    }
    dismiss();
  }
}
