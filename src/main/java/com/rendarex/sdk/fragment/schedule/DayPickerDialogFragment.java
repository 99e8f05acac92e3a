/*
 * Shows a bottom sheet dialog with a list built from the strings given to newInstance, and reports
 * a tapped label to a DaySelectionListener before closing. The list goes through the fragment's
 * arguments under "days_list" and is read back in onCreateDialog, where a DayAdapter is filled and
 * wired back to this fragment. The sheet's behavior callback dismisses the fragment when the sheet
 * is dragged away, and onShow stretches the window to full width and height.
 */
package com.rendarex.sdk.fragment.schedule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.adapter.DayAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet listing day labels; the listener should be set before a day is clicked, as
 * onDayClicked only notifies a listener that is present.
 */
public class DayPickerDialogFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener, DayAdapter.DayClickListener {


    /**
     * Held only as a plain field, not in the arguments bundle.
     */
    private DaySelectionListener listener;

    /**
     * A sheet dragged fully down reaches STATE_HIDDEN; dismissing here closes the dialog fragment
     * along with it.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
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
     * The list goes into the arguments because the framework restores a fragment's arguments when
     * it recreates it.
     */
    public static DayPickerDialogFragment newInstance(ArrayList<String> datesList) {
        DayPickerDialogFragment dialogFragment = new DayPickerDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("days_list", datesList);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setListener(DaySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDayClicked(String label) {
        // A null label or a missing listener still closes the sheet but does not notify the listener.
        if (label != null && listener != null) {
            listener.onDaySelected(label);

        }
        dismiss();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);
        // setContentView wraps the inflated view in the sheet container, so its parent's layout
        // params are the CoordinatorLayout ones that carry the BottomSheetBehavior.
        View contentView = View.inflate(getContext(), AppResources.LayoutRes.fragment_day_selection, null);
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        // With no arguments or no stored list, the ListView gets no adapter and the sheet shows
        // empty.
        if (getArguments() != null) {
            ArrayList<String> datesList = getArguments().getStringArrayList("days_list");
            if (datesList != null) {
                DayAdapter adapter = new DayAdapter(getActivity(), AppResources.LayoutRes.item_schedule_day);
                adapter.addAll(datesList);
                // Row taps come back through onDayClicked on this fragment.
                adapter.setListener(this);
                // Looked up on the dialog, which works only because the content view was set
                // above.
                ListView dayListView = dialog.findViewById(AppResources.IdRes.day_list);
                dayListView.setAdapter(adapter);
            }
        }
        return dialog;
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        // onShow runs once the dialog is visible; the null checks skip resizing if the dialog or
        // its window is already gone.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public interface DaySelectionListener {
        void onDaySelected(String label);
    }
}
