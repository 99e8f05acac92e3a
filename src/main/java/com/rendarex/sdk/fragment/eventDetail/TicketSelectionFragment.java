/*
 * Shows a bottom sheet with up to four ticket options and reports the tapped one as a TicketType.
 * newInstance records which options are offered. onCreateDialog inflates and binds the sheet,
 * hides the options not offered and wires one click handler per option. onShow stretches the
 * window to full size and creates the presenter, which hides the progress bar. A tap reaches the
 * listener only after setListener has been called, and the sheet closes after a pick, on pause, or
 * when dragged hidden.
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

public class TicketSelectionFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener,
    TicketSelectionView {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    protected Unbinder unbinder;

    /**
     * Null until onShow runs, which is why onDestroy checks it before stopping it.
     */
    TicketSelectionPresenter presenter;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Without a listener, taps on the options are ignored and the sheet stays open.
     */
    private OnTicketSelectedListener listener;

    public TicketSelectionFragment() {
    }

    /**
     * Each flag controls one row. For example, newInstance(true, false, false, true) leaves only
     * the alert and suite rows visible. The flags go through the arguments Bundle so they are read
     * again when the fragment is recreated.
     */
    public static TicketSelectionFragment newInstance(boolean isTicketAlert, boolean isTicketNormal, boolean isTicketPremium, boolean isTicketSuite) {
        TicketSelectionFragment fragment = new TicketSelectionFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_ticket_alert", isTicketAlert);
        args.putBoolean("is_ticket_normal", isTicketNormal);
        args.putBoolean("is_ticket_premium", isTicketPremium);
        args.putBoolean("is_ticket_suite", isTicketSuite);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnTicketSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // onShow, and with it the presenter's creation, is reached only through this listener.
        dialog.setOnShowListener(this);

        final View contentView = View.inflate(getContext(),
            R.layout.fragment_ticket_selection,
            null);
        // Binding fills progressBar and scrollView from the inflated layout; the returned unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);

        // The inflated content's parent is laid out by a CoordinatorLayout, and its behavior is
        // the bottom sheet's. Attaching the callback there lets a drag to hidden dismiss the
        // fragment.
        CoordinatorLayout.Behavior behavior =
            ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                .getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        // Without arguments every row stays visible.
        if (getArguments() != null) {
            // A missing key reads as false, so an option not passed in is hidden.
            if (!getArguments().getBoolean("is_ticket_alert")) {
                dialog.findViewById(R.id.tickets_alerts).setVisibility(View.GONE);
            }
            if (!getArguments().getBoolean("is_ticket_normal")) {
                dialog.findViewById(R.id.tickets_normal).setVisibility(View.GONE);
            }
            if (!getArguments().getBoolean("is_ticket_premium")) {
                dialog.findViewById(R.id.tickets_premium).setVisibility(View.GONE);
            }
            if (!getArguments().getBoolean("is_ticket_suite")) {
                dialog.findViewById(R.id.tickets_suite).setVisibility(View.GONE);
            }
        }

        // Each handler reports its own TicketType and then closes the sheet; all four follow the
        // same pattern.
        dialog.findViewById(R.id.tickets_alerts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTicketSelected(TicketType.TICKET_ALERT);
                    dismiss();
                }
            }
        });

        dialog.findViewById(R.id.tickets_normal).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTicketSelected(TicketType.TICKET_NORMAL);
                        dismiss();
                    }
                }
            });

        dialog.findViewById(R.id.tickets_premium).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTicketSelected(TicketType.TICKET_PREMIUM);
                        dismiss();
                    }
                }
            });

        dialog.findViewById(R.id.tickets_suite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTicketSelected(TicketType.TICKET_SUITE);
                    dismiss();
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        // presenter is assigned only in onShow; if the dialog was never shown there is none to stop.
        if (presenter != null) {
            presenter.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // After dispose, anything later added to this composite is disposed at once.
        disposables.dispose();
        // unbind throws if called twice, so this relies on one onDestroyView per bound view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing on pause closes the sheet whenever the host goes to the background.
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Forcing MATCH_PARENT in both directions makes the dialog window fill the screen once
        // shown.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        // The view must be attached before hideLoading, which does nothing otherwise.
        presenter = new TicketSelectionPresenter();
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
                // Only the hidden state dismisses; other states such as dragging or collapsed keep
                // the sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }
        };

    /**
     * Implemented by the host to receive the chosen ticket type.
     */
    public interface OnTicketSelectedListener {

        void onTicketSelected(TicketType ticketType);
    }
}
