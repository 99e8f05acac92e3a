/*
 * Shows an alert dialog holding a date picker set to today's date, with OK and cancel buttons. On
 * OK the fragment passes itself to the listener, which reads the chosen date through
 * getDatePicker; cancel only closes the dialog.
 */
package com.rendarex.sdk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import com.rendarex.sdk.R;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {

    public interface DatePickerListener {
        void onDateSet(DatePickerDialogFragment dialog);
    }

    private DatePicker datePicker;
    private DatePickerListener listener;

    /**
     * Null until onCreateDialog has built the dialog.
     */
    public DatePicker getDatePicker() {
        return datePicker;
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects, so March is
        // passed as 2 without adjustment.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.date_picker_dialog, null);

        // The layout's root view must itself be a DatePicker, or this cast throws
        // ClassCastException.
        datePicker = (DatePicker) view;
        datePicker.updateDate(year,month,day);

        builder.setView(view);

        // The listener is only called if it has been set; it is not kept when the dialog is
        // recreated.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDateSet(DatePickerDialogFragment.this);
                }
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        return builder.create();
    }
}
