/*
 * Shows a bottom sheet with two favourite choices for one event and reports the chosen one
 * together with the event id. newInstance puts the offered choices and the id into the arguments.
 * onCreateDialog inflates and binds the sheet, hides any choice not offered and wires the click
 * handlers. onShow widens the window and creates the presenter, which hides the progress bar. A
 * tap reaches the listener only if setListener was called, and the sheet closes after a pick, on
 * pause, or when dragged to the hidden state.
 */
package com.rendarex.sdk.fragment.eventDetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendarex.sdk.R;

import io.reactivex.disposables.CompositeDisposable;

public class FavouriteSelectionFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener,
    FavouriteSelectionView {

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.scrollView)
  NestedScrollView scrollView;
  protected Unbinder unbinder;

  FavouriteSelectionPresenter presenter;

  private final CompositeDisposable disposables = new CompositeDisposable();

  private OnFavouriteSelectedListener listener;

  /**
   * Starts at 0 and stays 0 when the fragment has no arguments; otherwise it is read from the
   * arguments in onCreateDialog.
   */
  private int eventId = 0;

  public FavouriteSelectionFragment() {
  }

  /**
   * The values travel in the arguments Bundle, so they are available again when the fragment is
   * recreated. For example, newInstance(false, true, 42) hides the attend row and reports 42 on a
   * pick.
   */
  public static FavouriteSelectionFragment newInstance(boolean isAttend, boolean isFavourite, int
      eventId) {
    FavouriteSelectionFragment fragment = new FavouriteSelectionFragment();
    Bundle args = new Bundle();
    args.putBoolean("is_attend", isAttend);
    args.putBoolean("is_favourite", isFavourite);
    args.putInt("event_id", eventId);
    fragment.setArguments(args);
    return fragment;
  }

  public void setListener(OnFavouriteSelectedListener listener) {
    this.listener = listener;
  }

  @Override
  public void setProgressVisible(boolean visible) {
    progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);

    // onShow, which builds the presenter, runs only through this listener.
    dialog.setOnShowListener(this);

    final View contentView = View.inflate(getContext(),
        R.layout.fragment_favourite_selection, null);
    unbinder = ButterKnife.bind(this, contentView);
    dialog.setContentView(contentView);

    // After setContentView, the content's parent sits in the dialog's CoordinatorLayout, and its
    // behavior is the bottom sheet's. The callback is attached there so that dragging the sheet
    // away dismisses the fragment.
    CoordinatorLayout.Behavior behavior =
        ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
            .getLayoutParams()).getBehavior();
    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
    }

    if (getArguments() != null) {
      // getBoolean returns false for a missing key, so an absent flag also hides its row.
      if (!getArguments().getBoolean("is_attend")) {
        dialog.findViewById(R.id.favourite_attend).setVisibility(View.GONE);
      }
      if (!getArguments().getBoolean("is_favourite")) {
        dialog.findViewById(R.id.favourite_normal).setVisibility(View.GONE);
      }

      eventId = getArguments().getInt("event_id", 0);
    }

    // Listeners are set even on hidden rows. With no listener set, a tap does nothing and the
    // sheet stays open.
    dialog.findViewById(R.id.favourite_attend).setOnClickListener(view -> {
      if (listener != null) {
        listener.onFavouriteSelected(FavouriteType.FAVOURITE_ATTEND, eventId);
        dismiss();
      }
    });

    dialog.findViewById(R.id.favourite_normal).setOnClickListener(view -> {
      if (listener != null) {
        listener.onFavouriteSelected(FavouriteType.FAVOURITE_INTERESTED, eventId);
        dismiss();
      }
    });

    return dialog;
  }

  @Override
  public void onDestroy() {
    // presenter is created only in onShow, so a fragment destroyed before its dialog shows has
    // none to stop.
    if (presenter != null) {
      presenter.stop();
    }

    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // A disposed CompositeDisposable disposes anything added to it later, so nothing can be
    // tracked through it after this point.
    disposables.dispose();
    // unbind throws on a second call, so this depends on onDestroyView running once for each bound
    // view.
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();

    // Dismissing on pause closes the sheet whenever the host leaves the foreground.
    dismiss();
  }

  @Override
  public void onShow(DialogInterface dialog) {
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT);
    }

    // The presenter exists only from this point on. attachView must come before hideLoading, which
    // does nothing without an attached view.
    presenter = new FavouriteSelectionPresenter();
    presenter.attachView(this);
    presenter.hideLoading();
  }

  private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
      new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
          // Only the hidden state dismisses; collapsed, expanded or dragging states leave the
          // fragment open.
          if (newState == BottomSheetBehavior.STATE_HIDDEN)
            dismiss();
        }
      };

  public interface OnFavouriteSelectedListener {

    void onFavouriteSelected(FavouriteType favouriteType, int eventId);
  }
}
