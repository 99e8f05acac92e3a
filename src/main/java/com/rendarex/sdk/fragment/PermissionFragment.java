/*
 * Builds a bottom sheet from a fixed layout and fills the title and message from the arguments set
 * by newInstance. onAttach binds the host as the listener and onDetach drops it. Both buttons and
 * a cancel report through select, which passes the chosen option along with the sheet's
 * Permissions value. That value defaults to NONE and is replaced in onCreateDialog when the
 * arguments hold one, before any click can report it.
 */
package com.rendarex.sdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendarex.sdk.AppResources;

/**
 * Bottom sheet that explains why a permission or an action is needed and lets the user enable it
 * or decline. The host activity must implement OnSelectOption; it gets the choice together with
 * the permission the sheet was shown for.
 */
public class PermissionFragment extends BottomSheetDialogFragment {

    /**
     * What the sheet asks for; NONE is an action that needs no system permission.
     */
    public enum Permissions {
        CAMERA,
        NONE
    }

    public interface OnSelectOption {

        /**
         * ENABLE and NOT_NOW are the two buttons; CANCEL is a back press or a tap outside.
         */
        enum OptionType {
            ENABLE,
            NOT_NOW,
            CANCEL
        }

        void onSelect(OptionType type, Permissions permissions);
    }

    private OnSelectOption listener;

    private Permissions permissions = Permissions.NONE;

    /**
     * The empty public constructor lets the framework recreate the fragment; the arguments set in
     * newInstance survive that, plain fields do not.
     */
    public PermissionFragment() {
    }

    public static PermissionFragment newInstance(Permissions permissions, String title, String message) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putSerializable("permissions", permissions);
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows a failed cast with the host's name, so a host that lacks OnSelectOption
            // fails at attach time, not at the first click.
            listener = (OnSelectOption) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSelectOption");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference avoids calling back into a detached host; select skips the call
        // while it is null.
        listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), AppResources.LayoutRes.fragment_permission, null);
        dialog.setContentView(view);

        TextView title = view.findViewById(AppResources.IdRes.permission_title);
        TextView message = view.findViewById(AppResources.IdRes.permission_message);
        if (getArguments() != null) {
            Permissions argument = (Permissions) getArguments().getSerializable("permissions");
            // A missing or null entry keeps the NONE default.
            if (argument != null) {
                permissions = argument;
            }
            title.setText(getArguments().getString("title"));
            message.setText(getArguments().getString("message"));
        }

        Button enableButton = view.findViewById(AppResources.IdRes.enable_button);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(OnSelectOption.OptionType.ENABLE);
                // Dismissing after a button press does not fire onCancel, so each button reports
                // exactly one option and no extra CANCEL follows.
                dialog.dismiss();
            }
        });

        Button noButton = view.findViewById(AppResources.IdRes.no_button);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(OnSelectOption.OptionType.NOT_NOW);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on a back press or a tap outside; the result reaches the host only while it is
        // still attached.
        select(OnSelectOption.OptionType.CANCEL);
    }

    private void select(OnSelectOption.OptionType type) {
        if (listener != null) {
            listener.onSelect(type, permissions);
        }
    }
}
