/*
 * Runs the loyalty sign-up dialog as a DialogFragment that wraps an AlertDialog and acts as the
 * view for LoyaltyPresenter. onCreateDialog builds the dialog and binds its views, then starts the
 * presenter. The presenter either asks for login through LoginActivity, whose result restarts it
 * or ends the dialog, or it loads a loyalty group that provideLoyaltyData turns into one input per
 * field. The dialog buttons stay hidden until that data arrives. Apply collects the inputs into a
 * map for validation, and on success showConfirmation turns the positive button into a plain
 * close. The bound views, signInDialog and dialogHasData are shared by the show listener, the
 * button handlers and the presenter callbacks.
 */
package com.rendarex.sdk.view.loyalty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.KeyboardUtils;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.client.model.v2.response.LoyaltyFieldType;
import com.rendarex.data.client.model.v2.response.LoyaltyGroup;
import com.rendarex.data.client.model.v2.response.LoyaltyGroupField;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.fragment.PageFragment;
import com.rendarex.sdk.util.FragmentActivityIntentBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoyaltyDialog extends DialogFragment implements ScreenTracker, LoyaltyView {

    /**
     * Dialog returned by onCreateDialog. Its buttons are only reachable once the dialog has been
     * shown, so every button change goes through this field after the show listener has run.
     */
    private AlertDialog signInDialog;
    /**
     * Returned by ButterKnife.bind in createDialog. Unbinding in onDestroy sets the bound view
     * fields to null.
     */
    private Unbinder unbinder;
    private LoyaltyPresenter presenter;
    private DataTracker tracker;

    /**
     * Becomes true in provideLoyaltyData. The show listener reads it so that a dialog shown before
     * the data arrives keeps its buttons hidden, and one shown afterwards keeps them visible.
     */
    private boolean dialogHasData;

    @BindView(AppResources.IdRes.loyalty_progress)
    ProgressBar progressBar;

    @BindView(AppResources.IdRes.loyalty_main)
    RelativeLayout mainLayout;

    @BindView(AppResources.IdRes.loyalty_confirm)
    LinearLayout confirmLayout;

    @BindView(AppResources.IdRes.loyalty_confirm_icon)
    ImageView confirmationIcon;

    @BindView(AppResources.IdRes.loyalty_confirm_description)
    TextView confirmDescription;

    @BindView(AppResources.IdRes.loyalty_description)
    TextView loyaltyDescription;

    /**
     * Holds one MaterialEditText per loyalty field, added in provideLoyaltyData and read back by
     * populateFieldMap.
     */
    @BindView(AppResources.IdRes.loyalty_fields)
    LinearLayout LoyaltyFieldsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the tracker exists when createDialog records the
        // SHOW action.
        tracker = new DataTracker();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built and its views bound before the presenter starts, because the
        // presenter may call view methods such as askForLogin as soon as start runs.
        signInDialog = createDialog();
        presenter = new LoyaltyPresenter();
        presenter.attachView(this);
        presenter.start();

        return signInDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks cover a fragment destroyed before onCreateDialog ran, where neither object
        // exists yet.
        if (presenter != null) {
            presenter.stop();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void animateConfirmIcon() {
        // The icon is null after unbinding, and only an Animatable drawable is started.
        if (confirmationIcon != null) {
            Drawable confirmationDrawable = confirmationIcon.getDrawable();
            if (confirmationDrawable instanceof Animatable) {
                ((Animatable)confirmationDrawable).start();
            }
        }
    }

    /**
     * The neutral and positive buttons get their text and listeners here rather than through the
     * builder. A listener set directly on the Button replaces the default one, which dismisses the
     * dialog, so the dialog stays open while fields are checked or validated.
     */
    private void setupAlertButtons(final AlertDialog dialog) {

        Button help = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPage();
            }
        });

        Button apply = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> fields = populateFieldMap();
                // populateFieldMap returns null when a field is empty, after marking that field
                // with an error. In that case nothing is sent and the buttons stay visible.
                if (fields != null) {
                    presenter.validateFields(populateFieldMap());

                    if (dialog.getWindow() != null && getContext() != null) {
                        KeyboardUtils.hideKeyboard(getContext(), dialog.getWindow().getDecorView());
                    }

                    // Buttons stay hidden while validation runs. showConfirmation shows them again
                    // on success, and handleError closes the dialog on failure.
                    hideButtons();
                }
            }
        });

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(AppResources.StringRes.help);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.GRAY);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(AppResources.StringRes.apply);
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space, so the dialog does not change size.
     */
    private void hideButtons() {
        signInDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.INVISIBLE);
        signInDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
        signInDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
    }

    private void showButtons() {
        signInDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        signInDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        signInDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
    }

    /**
     * Shows a separate confirm dialog, and its OK button dismisses this loyalty dialog as well.
     */
    private void showError(String error) {
        DialogUtils.showConfirmDialog(getActivity(), getString(AppResources.StringRes.loyalty_dialog_title),
                error,
                getString(AppResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
    }

    private void showHelpPage() {
        // Opens PageFragment in its own activity with the loyalty help page in HTML format and
        // JavaScript enabled.
        Intent intent = new FragmentActivityIntentBuilder(getContext(), PageFragment.class)
                .putStringExtra("param_format", PageFormat.HTML.toString())
                .putStringExtra("param_type", PageType.LOYALTY_HELP.toString())
                .putBooleanExtra("param_javascript", true)
                .setTitle(getString(AppResources.StringRes.loyalty_dialog_title))
                .build();

        startActivity(intent);
    }

    // MARK: interface LoyaltyView

    @Override
    public void askForLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 5. onActivityResult acts on the result code alone and does not check this
        // value.
        startActivityForResult(intent, 5, null);
    }

    @Override
    public void close() {
        dismiss();
    }

    /**
     * Inflates the loyalty layout, binds the view fields to it, and adds a Cancel button that
     * dismisses the fragment. Button setup waits for the show listener.
     */
    public AlertDialog createDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View view = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.loyalty_dialog_layout, null);
        builder.setView(view);

        unbinder = ButterKnife.bind(this, view);

        // A blank title is set now so provideLoyaltyData can later replace it with the group name.
        builder.setTitle(AppResources.StringRes.blank);

        builder.setNegativeButton(AppResources.StringRes.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // If data is not loaded yet, hide all buttons so nothing can be applied before
                // fields exist.
                if (!dialogHasData) {
                    hideButtons();
                }

                setupAlertButtons(alertDialog);
            }
        });

        // Records a SHOW action each time a dialog is built.
        tracker.track(this, DataTracker.ActionType.SHOW, null);

        return alertDialog;
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        return new TrackingExtra();
    }

    @Override
    public String getTrackedScreenName() {
        return this.getClass().getName();
    }

    @Override
    public void hideMain() {
        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK runs start again, which re-checks the login state. RESULT_CANCELED shows the
        // not-logged-in error and dismisses. Any other result code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            presenter.start();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showError(getString(AppResources.StringRes.error_loyalty_not_logged_in));
            dismiss();
        }
    }

    @Override
    public void onLoyaltyError(String message) {
        showError(message);
    }

    @Override
    public void provideLoyaltyData(LoyaltyGroup loyaltyGroup) {
        // Each field's key is stored as the view tag, which populateFieldMap later uses as the map
        // key. For example, fields [card (NUMBER), name] give two inputs: the first is numeric and
        // takes focus, and the second keeps the layout's input type.
        List<LoyaltyGroupField> fields = loyaltyGroup.getFields();
        for (int i = 0; i < fields.size(); i++) {
            MaterialEditText field =
                    (MaterialEditText) getLayoutInflater().inflate(AppResources.LayoutRes.item_loyalty_field, null);
            field.setFloatingLabelText(fields.get(i).getTitle());
            field.setHint(fields.get(i).getPlaceholder());
            field.setTag(fields.get(i).getKey());

            // Only the NUMBER type changes the input type. Every other type keeps the default from
            // the item layout.
            if (LoyaltyFieldType.NUMBER.equals(fields.get(i).getType())) {
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            LoyaltyFieldsLayout.addView(field);

            if (i == 0) {
                field.requestFocus();
            }
        }

        signInDialog.setTitle(loyaltyGroup.getName());
        loyaltyDescription.setText(loyaltyGroup.getDescription());

        // The flag is set before the buttons are shown, so a later show of the dialog does not
        // hide them again.
        dialogHasData = true;

        showButtons();
    }

    /**
     * Walks the field container's children in order and skips anything that is not a
     * MaterialEditText. It stops at the first empty field and returns null. For example, with
     * three fields and the second one empty, the second gets the please-fill error and the third
     * is never checked. Values are keyed by each view's tag, so a repeated key keeps the later
     * value.
     */
    private Map<String,String> populateFieldMap() {
        Map<String,String> fieldsMap = new ConcurrentHashMap<>();

        for (int i = 0; i < LoyaltyFieldsLayout.getChildCount(); i++) {
            if (LoyaltyFieldsLayout.getChildAt(i) instanceof MaterialEditText) {
                if (((MaterialEditText)LoyaltyFieldsLayout.getChildAt(i)).getText().toString().isEmpty()) {
                    ((MaterialEditText)LoyaltyFieldsLayout.getChildAt(i)).setError(getString(AppResources.StringRes.please_fill));
                    return null;
                }
                fieldsMap.put(LoyaltyFieldsLayout.getChildAt(i).getTag().toString(),
                        ((MaterialEditText)LoyaltyFieldsLayout.getChildAt(i)).getText().toString());
            }
        }

        return fieldsMap;
    }

    @Override
    public void showConfirmation(String description) {
        showButtons();
        signInDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
        signInDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(AppResources.StringRes.continue_button));
        signInDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmLayout.setVisibility(View.VISIBLE);
        confirmDescription.setText(description);

        animateConfirmIcon();
    }

    @Override
    public void showMain() {
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void trackAction(DataTracker.ActionType type, TrackingExtra extra) {
        // Lets the presenter record actions through this fragment's tracker, with this fragment as
        // the tracked screen.
        tracker.track(this, type, extra);
    }
}
