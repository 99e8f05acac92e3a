/*
 * Bottom sheet asking for a date of birth. Tapping the read-only field opens a
 * DatePickerDialogFragment, and its onDateSet callback stores the date, shows it, and enables the
 * select button only for a date before now. Select passes the date to
 * DateOfBirthPresenter.updateDob and dismisses the sheet; the no button and dialog cancellation
 * both notify the host through CancelListener, which the attaching context must implement.
 * onCreateDialog builds the sheet and creates the presenter that onViewCreated attaches and
 * onDestroyView stops, and the sheet dismisses itself on pause or when dragged hidden.
 */
package com.rendarex.sdk.fragment.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.util.DateUtil;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.view.DatePickerDialogFragment;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;

public class ShopAgeFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener,
        MvpView2, DatePickerDialogFragment.DatePickerListener {

    DateOfBirthPresenter presenter;

    protected Unbinder unbinder;

    /**
     * Hook on the host context for a declined or cancelled sheet; onAttach checks that the host
     * implements it.
     */
    public interface CancelListener {
        void onCancel();
    }

    @BindView(AppResources.IdRes.permission_edit_text)
    MaterialEditText permissionEditText;

    @BindView(AppResources.IdRes.enable_button)
    Button selectButton;

    @BindView(AppResources.IdRes.no_button)
    Button noButton;

    private CancelListener cancelListener;

    /**
     * Holds the current date and time from onCreateDialog until a date is picked; the select
     * button sends whatever it holds.
     */
    Calendar selectedDate;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Dismisses once the sheet is dragged fully hidden; slide progress is ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    public static ShopAgeFragment newInstance() {
        return new ShopAgeFragment();
    }

    @Override
    public void onDateSet(DatePickerDialogFragment datePickerDialog) {
        final DatePicker datePicker = datePickerDialog.getDatePicker();
        // A fresh Calendar keeps the current time of day and takes only year, month and day from
        // the picker; both use zero-based months, so the month is copied unchanged.
        selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, (datePicker.getYear()));
        selectedDate.set(Calendar.MONTH, datePicker.getMonth());
        selectedDate.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

        permissionEditText.setText(DateUtil.calendarToSimpleString(selectedDate));

        Calendar dateLimit = Calendar.getInstance();
        // Adding zero years leaves the limit at the current moment, so a date earlier than now
        // enables the button, and a later one, say next month, disables it and dims it to half
        // opacity.
        dateLimit.add(Calendar.YEAR, 0);

        if (selectedDate.before(dateLimit)) {
            selectButton.setEnabled(true);
            selectButton.setAlpha(1f);
        } else {
            selectButton.setEnabled(false);
            selectButton.setAlpha(.5f);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Throws ClassCastException when the host lacks CancelListener, so later calls through
            // cancelListener need no type or null check.
            cancelListener = (CancelListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCancel");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back button, reaches the host the same way
        // as the no button.
        super.onCancel(dialog);
        cancelListener.onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);

        selectedDate = Calendar.getInstance();
        presenter = new DateOfBirthPresenter();

        View view = View.inflate(getContext(), AppResources.LayoutRes.fragment_shop_age, null);
        this.unbinder = ButterKnife.bind(this, view);
        dialog.setContentView(view);

        // The inflated view's parent is the sheet container, and its CoordinatorLayout params
        // carry the BottomSheetBehavior that receives the hide callback.
        final View contentView = (View) view.getParent();
        final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) contentView.getLayoutParams()).getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        // With no key listener the field cannot be typed in, so the date comes only from the
        // picker opened by a click.
        permissionEditText.setKeyListener(null);

        // Inside the anonymous listener "this" is the listener, so the fragment is captured here
        // for setListener.
        final com.rendarex.sdk.fragment.shop.ShopAgeFragment fragment = this;

        permissionEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
                datePickerDialogFragment.show(getChildFragmentManager(), "datePicker");
                datePickerDialogFragment.setListener(fragment);
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.updateDob(DateUtil.calendarToDateString(selectedDate));
                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing does not call onCancel, so the decline is reported to the host
                // explicitly before the sheet closes.
                cancelListener.onCancel();
                dialog.dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        unbinder.unbind();
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the presenter created in onCreateDialog.
        presenter.attachView(this);
    }
}
