/*
 * Shows one form that serves for both login and registration, switching between the two modes by
 * changing field visibility and the label of one shared action button, and passes validated input
 * to the injected presenter. The presenter is injected in onCreate, attached to this view in
 * onViewCreated and stopped in onDestroyView. It calls back through showProgress, hideProgress,
 * showMessage, switchView and finish. A debounced watcher on the e-mail field asks the presenter
 * to check each well-formed address. Resource flags decide whether the up arrow, phone, gender and
 * password fields appear, and finish reports success to the hosting activity.
 */
package com.rendarex.sdk.fragment.loginClive;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.KeyboardUtils;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LoginCLiveFragment extends CliveFragment implements
    LoginCliveView {

  private RadioGroup genderRadioGroup;
  private Button loginButton;
  private Button registerButton;
  private Button forgotPasswordButton;
  private Button alreadyAccountButton;
  private EditText editTextLogin;
  private EditText passwordEditText;
  private EditText firstNameEditText;
  private EditText lastNameEditText;
  private EditText phoneEditText;
  private OnFragmentLoginCLiveInteractionListener fragmentLoginListener;
  /**
   * Current mode, which the shared action button reads to choose between login and registration.
   * It is set to LOGIN on each view creation and changed only by switchView.
   */
  private ScreenState screenState;
  /**
   * Subscription to the e-mail text watcher, kept so onDestroy can dispose it.
   */
  private Disposable disposable;
  /**
   * Holds whichever dialog was shown last, either the progress dialog or the forgot-password web
   * dialog; hideProgress and onDestroy both act on this one reference.
   */
  private Dialog dialog;
  private View root;
  /**
   * Read from the arguments in onCreate; when true, tracking reports a fixed before_payment screen
   * reference instead of the base class value.
   */
  private boolean isBeforePaymentRequest = false;

  /**
   * Package-private so the injector in this package can assign it; it stays null until onCreate
   * runs injection.
   */
  LoginClivePresenter presenter;

  private boolean isEmailValid(CharSequence email) {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  /**
   * Arguments survive re-creation of the fragment by the system, and onCreate reads the flag back
   * from them.
   */
  public static LoginCLiveFragment newInstance(boolean beforePayment) {
    LoginCLiveFragment fragment = new LoginCLiveFragment();
    Bundle args = new Bundle();
    args.putBoolean("before_payment", beforePayment);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stops at the first failing check, so only one error shows at a time. The password is checked
   * only while its field is visible. In fast-register mode the field is GONE and any password
   * passes. Gender is required only for registration, and only while its group is visible.
   */
  private boolean validateForm(boolean isRegister) {
    if (!isEmailValid(editTextLogin.getText().toString())) {
      editTextLogin.setError(
          getResources().getString(AppResources.string.invalid_email));
      return false;
    }
    // Length is counted in characters, so "abcde" fails and "abcdef" passes.
    if (passwordEditText.getVisibility() == View.VISIBLE
        && passwordEditText.getText().length() < 6) {
      passwordEditText.setError(
          getResources().getString(AppResources.string.invalid_password));
      return false;
    }

    if (isRegister && genderRadioGroup.getVisibility() == View.VISIBLE) {
      // Returns -1 when no button is checked, which fails all three comparisons and shows the
      // toast.
      int radioButtonID = genderRadioGroup.getCheckedRadioButtonId();
      if (radioButtonID != AppResources.id.radio_female
          && radioButtonID != AppResources.id.radio_male
          && radioButtonID != AppResources.id.radio_not_say) {

        Toast.makeText(
            getActivity(),
            AppResources.string.select_gender,
            Toast.LENGTH_SHORT).show();
        return false;
      }
    }

    return true;
  }

  /**
   * Reports success to the host activity; after onDetach the listener is null and this does
   * nothing.
   */
  @Override
  public void finish() {
    if (fragmentLoginListener != null) {
      fragmentLoginListener.onCLiveLogin();
    }
  }

  @Override
  public TrackingExtra getCommonTrackingExtra() {
    if (isBeforePaymentRequest) {
      return TrackingExtra.single(TrackingExtra.ExtraName.SCREEN_REFERENCE,
          "before_payment".toLowerCase(Locale.getDefault()));
    }
    return super.getCommonTrackingExtra();
  }

  @Override
  public void hideProgress() {
    // Returns early when detached or when no dialog has been shown yet; otherwise it hides
    // whatever dialog the field last received.
    if (!isAdded() || dialog == null) {
      return;
    }
    dialog.hide();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws for any host that does not implement the listener, and the exception is
    // rethrown with a message naming the required interface, so attaching to such a host crashes.
    try {
      fragmentLoginListener = (OnFragmentLoginCLiveInteractionListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          context.toString() + " must implement OnFragmentLoginCLiveInteractionListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      isBeforePaymentRequest = getArguments().getBoolean("before_payment", false);
    }
    // Injection has to happen here, before onCreateView and onViewCreated use the presenter.
    SdkManager.getSdkComponent().injectLoginCLiveFragment(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    root = inflater.inflate(AppResources.layout.fragment_login_clive, container, false);
    // Each new view starts in login mode, even if the previous view was in register mode.
    screenState = ScreenState.LOGIN;

    // The host must also be a CliveAppCompatActivity, or this cast throws.
    Toolbar myToolbar = (Toolbar) root.findViewById(AppResources.id.toolbar);
    ((CliveAppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
    // When the login_clive_only flag is set, the up arrow is not enabled.
    if (!getResources().getBoolean(AppResources.bool.login_clive_only)) {
      ActionBar actionBar = ((CliveAppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    loginButton = root.findViewById(AppResources.id.clive_login_button);
    registerButton = root.findViewById(AppResources.id.clive_sign_up_button);
    forgotPasswordButton = root.findViewById(AppResources.id.clive_forgot_password_button);
    alreadyAccountButton = root.findViewById(AppResources.id.clive_already_account_button);
    editTextLogin = root.findViewById(AppResources.id.email_edit_text);
    firstNameEditText = root.findViewById(AppResources.id.register_first_name);
    lastNameEditText = root.findViewById(AppResources.id.register_last_name);
    passwordEditText = root.findViewById(AppResources.id.password_edit_text);
    phoneEditText = root.findViewById(AppResources.id.phone_edit_text);
    genderRadioGroup = root.findViewById(AppResources.id.radio_group_gender);

    TextView pushDescView = root.findViewById(AppResources.id.push_description);
    TextView dataDescView = root.findViewById(AppResources.id.data_description);
    final Switch pushSwitch = root.findViewById(AppResources.id.push_switch);
    final Switch dataSwitch = root.findViewById(AppResources.id.data_switch);

    // Check each valid e-mail the user types in
    disposable = com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(editTextLogin)
        .debounce(400, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent>() {
          @Override
          public void accept(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
            // Runs on the main thread only after 400 ms without further typing, so an address
            // typed quickly triggers a single check; text that is not a valid address is ignored
            // here.
            if (isEmailValid(textViewTextChangeEvent.text().toString())) {
              presenter.checkLogin(textViewTextChangeEvent.text().toString());
            }
          }
        });

    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The same button either logs in or registers, depending on screenState.
        if (screenState == ScreenState.LOGIN) {
          if (validateForm(false)) {
            KeyboardUtils.hideKeyboard(getContext(), getView());
            presenter
                .login(editTextLogin.getText().toString(),
                    passwordEditText.getText().toString(), pushSwitch.isChecked(), false);
          }
        } else if (screenState == ScreenState.REGISTER) {
          if (validateForm(true)) {
            String sexType;
            int checkedRadioButtonId = genderRadioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == AppResources.id.radio_male) {
              sexType = "MALE";
            } else if (checkedRadioButtonId == AppResources.id.radio_female) {
              sexType = "FEMALE";
            } else {
              // radio_not_say maps to "OTHER". validateForm has already rejected the case where
              // nothing is selected while the gender group is shown.
              sexType = "OTHER";
            }

            // In fast-register mode only the e-mail and gender are sent, with a fixed display
            // name; the password, name and phone fields are not read.
            if (getResources().getBoolean(AppResources.bool.fast_register_clive_only)) {
              KeyboardUtils.hideKeyboard(getContext(), getView());
              presenter.registerThirdParty("My Name",
                  editTextLogin.getText().toString(),
                  sexType);
            } else {
              KeyboardUtils.hideKeyboard(getContext(), getView());
              presenter
                  .register(editTextLogin.getText().toString(),
                      passwordEditText.getText().toString(),
                      firstNameEditText.getText().toString(),
                      lastNameEditText.getText().toString(),
                      phoneEditText.getText().toString(),
                      sexType,
                      pushSwitch.isChecked(),
                      false);
            }
          }
        }
      }
    });

    registerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switchView(ScreenState.REGISTER);
      }
    });

    forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opens the forgot-password URL in a web dialog and stores it in the shared dialog field,
        // so onDestroy dismisses it as well.
        UrlFactory factory = new UrlFactory(getActivity());

        dialog = DialogUtils.showWebDialog(getActivity(), "", null, null, null, null,
            factory.callForgotPasswordURL(), true);
      }
    });

    alreadyAccountButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switchView(ScreenState.LOGIN);
      }
    });

    // Fast-register mode opens straight in register mode and hides the password field, so
    // validateForm skips the password check.
    if (getResources().getBoolean(AppResources.bool.fast_register_clive_only)) {
      switchView(ScreenState.REGISTER);
      passwordEditText.setVisibility(View.GONE);
      forgotPasswordButton.setVisibility(View.GONE);
      loginButton.setVisibility(View.VISIBLE);
    }

    // Both descriptions are format strings whose placeholder is filled with the client name.
    pushDescView
        .setText(String.format(getString(AppResources.string.push_notification_permission),
            getString(AppResources.string.client_name)));
    dataDescView
        .setText(String.format(getString(AppResources.string.data_permission),
            getString(AppResources.string.client_name)));

    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing stops the e-mail watcher from calling the presenter after the fragment is gone.
    if (disposable != null) {
      disposable.dispose();
    }
    // A dialog that is still showing is dismissed so it does not outlive the fragment.
    if (DialogUtils.isDialogShowing(dialog)) {
      dialog.dismiss();
    }
  }

  @Override
  public void onDestroyView() {
    // Stopping the presenter before the view is torn down pairs with attachView in onViewCreated.
    presenter.stop();
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so that finish does nothing once the fragment is detached.
    fragmentLoginListener = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Attached only after the view exists, so callbacks such as showMessage find root already set.
    presenter.attachView(this);
  }

  @Override
  public void showMessage(String message) {
    if (isAdded()) {
      // The snackbar is anchored to root, which onCreateView sets.
      Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
    }
  }

  @Override
  public void showProgress() {
    if (isAdded()) {
      // Indeterminate and not cancelable, so the user cannot dismiss it; it stays until
      // hideProgress.
      dialog = ProgressDialog.show(getActivity(),
          getString(AppResources.string.loading),
          getString(AppResources.string.please_wait),
          true,
          false);
    }
  }

  @Override
  public void switchView(ScreenState newScreenState) {
    // Returns early when detached, because getResources would throw in that state.
    if (!isAdded()) {
      return;
    }

    // Register mode shows the name fields and, depending on resource flags, the phone and gender
    // fields; login mode hides all of them. The password field is never touched here, so in
    // fast-register mode it stays hidden after switching back to login.
    if (newScreenState == ScreenState.REGISTER) {
      loginButton.setText(AppResources.string.register);

      registerButton.setVisibility(View.GONE);
      forgotPasswordButton.setVisibility(View.GONE);
      firstNameEditText.setVisibility(View.VISIBLE);
      lastNameEditText.setVisibility(View.VISIBLE);
      alreadyAccountButton.setVisibility(View.VISIBLE);

      if (getResources().getBoolean(AppResources.bool.login_clive_phone)) {
        phoneEditText.setVisibility(View.VISIBLE);
      }

      if (getResources().getBoolean(AppResources.bool.login_clive_gender)) {
        genderRadioGroup.setVisibility(View.VISIBLE);
      }

      screenState = ScreenState.REGISTER;
    } else if (newScreenState == ScreenState.LOGIN) {
      loginButton.setText(AppResources.string.login);

      registerButton.setVisibility(View.VISIBLE);
      forgotPasswordButton.setVisibility(View.VISIBLE);
      phoneEditText.setVisibility(View.GONE);
      genderRadioGroup.setVisibility(View.GONE);
      firstNameEditText.setVisibility(View.GONE);
      lastNameEditText.setVisibility(View.GONE);
      alreadyAccountButton.setVisibility(View.GONE);

      screenState = ScreenState.LOGIN;
    }
  }
}
