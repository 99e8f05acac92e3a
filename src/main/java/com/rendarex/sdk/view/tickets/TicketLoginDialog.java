/*
 * Presents a ticket sign-in dialog and drives it through TicketsPresenter, which calls back
 * through TicketLoginView. onCreate creates the tracker first. onCreateDialog then builds and
 * binds the AlertDialog, and only after that creates the presenter, attaches this fragment and
 * asks it to check the login, so callbacks such as showProgress find their views bound. If the
 * presenter asks for a login, LoginActivity runs, and its result either reloads tickets or ends in
 * an error dialog. A successful login opens TicketActivity and dismisses this dialog, and
 * onDestroy stops the presenter and releases the bindings.
 */
package com.rendarex.sdk.view.tickets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.activity.tickets.TicketActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

public class TicketLoginDialog extends DialogFragment implements ScreenTracker,
    TicketLoginView {

    @BindView (R.id.ticket_login_linear_layout)
    LinearLayout layout;
    @BindView (R.id.ticket_email)
    MaterialEditText ticketEmail;
    @BindView (R.id.ticket_password)
    MaterialEditText ticketPassword;
    @BindView (R.id.ticket_progress)
    ProgressBar progressBar;
    private TicketsPresenter presenter;
    private Unbinder unbinder;
    private DataTracker tracker;

    /**
     * Called from onShow. The builder sets no positive button, so AlertDialog keeps it hidden
     * until it is given text and made visible here. Its listener is set on the button view itself,
     * so a click runs the login without closing the dialog, and the presenter's callbacks decide
     * what follows.
     */
    private void setupAlertButtons(final AlertDialog dialog, final View viewInflated) {
        final MaterialEditText emailField = viewInflated.findViewById(R.id.ticket_email);
        final MaterialEditText passwordField = viewInflated.findViewById(R.id.ticket_password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.login(emailField.getText().toString(), passwordField.getText().toString());
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.apply);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    /**
     * Shows a confirm dialog with the message; pressing its OK button dismisses this fragment.
     */
    private void showError(String message) {
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.ticket_login_title),
            message,
            getString(R.string.ok),
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
    }

    @Override
    public void askForLogin() {
        // Request code 5 is passed, but onActivityResult looks only at the result code.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 5, null);
    }

    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.ticket_dialog_layout, null);
        builder.setView(dialogView);
        unbinder = ButterKnife.bind(this, dialogView);
        builder.setTitle(R.string.ticket_login_title);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // The positive button only exists once the dialog is shown
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                setupAlertButtons(dialog, dialogView);
            }
        });
        // Records the SHOW action when the dialog is built. This uses the tracker made in
        // onCreate, which runs before onCreateDialog.
        tracker.track(this, DataTracker.ActionType.SHOW, null);
        return dialog;
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        return new TrackingExtra();
    }

    @Override
    public String getTrackedScreenName() {
        // The runtime class name is used, so a subclass is tracked under its own name.
        return this.getClass().getName();
    }

    /**
     * Swaps the spinner back for the input layout, and showProgress does the reverse. Both need
     * the ButterKnife bindings made in createDialog.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginFailed() {
        hideProgress();
    }

    @Override
    public void loginSuccessful() {
        // After a successful login, the ticket screen replaces this dialog.
        startActivity(new Intent(getActivity(), TicketActivity.class));
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads tickets through the presenter, and RESULT_CANCELED shows the
        // not-logged-in error and dismisses. Any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            presenter.loadTickets();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showError(getString(R.string.error_loyalty_not_logged_in));
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new DataTracker();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built before the presenter exists, so the bound views are ready for any
        // callback that checkLoginAndLoad triggers.
        AlertDialog dialog = createDialog();
        this.presenter = new TicketsPresenter();
        presenter.attachView(this);
        presenter.checkLoginAndLoad();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter and the unbinder are still null if the dialog was never created, hence
        // both checks.
        if (presenter != null) {
            presenter.stop();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onError(String message) {
        showError(message);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
    }

    @Override
    public void trackAction(final DataTracker.ActionType actionType, final TrackingExtra extra) {
        tracker.track(this, actionType, extra);
    }
}
