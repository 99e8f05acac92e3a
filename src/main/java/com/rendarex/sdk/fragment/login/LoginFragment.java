/*
 * Login screen fragment. Its buttons and terms links call LoginPresenter, which answers through
 * the LoginView methods here, and the results reach the host activity through
 * OnFragmentLoginListener.onLoginInteraction as an action string plus, for Facebook only, an
 * AccessToken. The lifecycle sets the order of calls. onAttach casts the host to the listener.
 * onCreate reads the before_payment argument, injects the presenter and wires Facebook's
 * CallbackManager. onCreateView binds views and builds the links, onViewCreated attaches the
 * presenter, and onStart loads the page content. onDestroyView stops the presenter and then
 * unbinds.
 */
package com.rendarex.sdk.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.HtmlUtil;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.navigation.SdkManager;

import java.util.Collection;
import java.util.Locale;

public class LoginFragment extends CliveFragment implements FacebookCallback<LoginResult>, LoginView {

    /**
     * Bound views are set by ButterKnife in onCreateView and set back to null on unbind, so they
     * are usable only between onCreateView and onDestroyView.
     */
    @BindView(AppResources.IdRes.login_content)
    TextView contentTextView;

    @BindView(AppResources.IdRes.skip_button)
    Button skip;

    @BindView(AppResources.IdRes.social_progress)
    ProgressBar socialProgress;

    @BindView(AppResources.IdRes.terms_and_condition)
    TextView termsText;

    /**
     * Package-visible and non-final so it can be assigned from outside, as
     * LoginFragmentMembersInjector.injectPresenter does; it stays null until the injection in
     * onCreate.
     */
    LoginPresenter presenter;

    /**
     * Set in onAttach and cleared in onDetach, which is why every use checks it for null first.
     */
    private OnFragmentLoginListener onFragmentLoginListener;

    /**
     * Created in onCreate; onActivityResult feeds it so that Facebook login results come back to
     * this fragment's FacebookCallback methods.
     */
    private CallbackManager callbackManager;

    /**
     * Comes from the before_payment argument and only changes what getCommonTrackingExtra returns.
     */
    private boolean isBeforePaymentRequest = false;

    private Unbinder unbinder;

    /**
     * Holds the single web dialog opened by presentPPDialog or presentTCsDialog, so that opening
     * one first dismisses the other.
     */
    private android.support.v7.app.AlertDialog dialog;

    public LoginFragment() {}

    public static LoginFragment newInstance(boolean beforePayment) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        // Putting the flag in the arguments Bundle, not a field, lets Android restore it when it
        // recreates the fragment; onCreate reads it back under the same key.
        args.putBoolean("before_payment", beforePayment);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupLinks() {
        // Html.fromHtml turns <u> markup in the string resource into UnderlineSpan objects, and
        // these spans mark the parts that become clickable.
        CharSequence resSequence = Html.fromHtml(getString(AppResources.StringRes.continue_terms_and_conditions));
        SpannableStringBuilder sbBuilder = new SpannableStringBuilder(resSequence);
        UnderlineSpan[] sequenceSpans = sbBuilder.getSpans(0, resSequence.length(), UnderlineSpan.class);
        // Each underlined part opens the privacy policy dialog if it reads as the privacy policy, else the terms dialog
        for (UnderlineSpan span : sequenceSpans) {
            int start = sbBuilder.getSpanStart(span);
            int end = sbBuilder.getSpanEnd(span);
            int flags = sbBuilder.getSpanFlags(span);
            CharSequence sub = resSequence.subSequence(start, end);
            String substring = sub.toString();
            ClickableSpan twitterLink;
            // Both sides are lowercased, so "Privacy Policy" matches "privacy policy". Any other
            // difference, such as extra spaces or punctuation inside the span, sends that part to
            // the terms dialog.
            if (substring.toLowerCase().equals(getString(AppResources.StringRes.privacy_policy).toLowerCase())) {
                twitterLink = new ClickableSpan() {
                    public void onClick(View view) {
                        presenter.showPrivacyDialog();
                    }
                };
            } else {
                twitterLink = new ClickableSpan() {
                    public void onClick(View view) {
                        presenter.showTermsDialog();
                    }
                };
            }
            // The clickable span goes over the same range with the same flags as the underline,
            // which stays in place, so the text keeps its underline and also takes clicks.
            sbBuilder.setSpan(twitterLink, start, end, flags);
        }
        termsText.setText(sbBuilder);
        // Without LinkMovementMethod, a TextView does not pass taps to ClickableSpan, and the
        // links would do nothing.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(AppResources.IdRes.authCliveButton)
    public void authClive() {
        presenter.authClive();
    }

    @OnClick(AppResources.IdRes.authFBButton)
    public void authFb() {
        presenter.authFacebook();
    }

    @OnClick(AppResources.IdRes.authGoogleButton)
    public void authGoogle() {
        presenter.authGoogle();
    }

    @OnClick(AppResources.IdRes.authSSOButton)
    public void authSSO() {
        presenter.authSso();
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        TrackingExtra trackingExtra;
        // Before payment, the whole extra is replaced by a single SCREEN_REFERENCE entry,
        // "before_payment" (lowercasing the literal leaves it unchanged); otherwise the
        // superclass's extra is used as is.
        if (isBeforePaymentRequest) {
            trackingExtra = TrackingExtra.single(TrackingExtra.ExtraName.SCREEN_REFERENCE, "before_payment".toLowerCase(Locale.getDefault()));
        } else {
            trackingExtra = super.getCommonTrackingExtra();
        }
        return trackingExtra;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's LoginManager returns its result through the activity result, so without this
        // forward onSuccess and onError would never be called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnFragmentLoginListener. If it doesn't, attaching fails at
            // once with a ClassCastException that names the context.
            onFragmentLoginListener = (OnFragmentLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentLoginInteractionListener");
        }
    }

    @Override
    public void onCancel() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor instead
        // of newInstance, and then the flag stays false.
        if (getArguments() != null) {
            isBeforePaymentRequest = getArguments().getBoolean("before_payment", false);
        }

        // Injection has to run here, before onViewCreated, onStart and the click handlers use
        // presenter.
        SdkManager.getSdkComponent().injectLoginFragment(this);

        // The Facebook SDK is initialized before the callback manager is created and this fragment
        // is registered with LoginManager as the receiver of login results.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutRes.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, v);
        // The host activity's "login_request" extra hides the skip button, so from this screen the
        // user can only leave by picking a login method.
        boolean isTCRequest = getActivity().getIntent().getBooleanExtra("login_request", false);
        if (isTCRequest) {
            skip.setVisibility(View.GONE);
        }
        // setupLinks writes to termsText, so it must run after ButterKnife.bind has filled that
        // field.
        setupLinks();
        return v;
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before the unbinder sets the bound view fields to null.
        presenter.stop();
        // The unbinder is null if onCreateView never ran to the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentLoginListener = null;
    }

    @Override
    public void onError(FacebookException error) {
        // Facebook login errors are only shown as a short toast; the progress bar is not changed
        // here.
        Toast.makeText(getApplicationContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadLoginContent();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // A successful Facebook login is passed on only while a host is attached, with the action
        // "facebook" and the new token.
        if (onFragmentLoginListener != null) {
            onFragmentLoginListener.onLoginInteraction("facebook", loginResult.getAccessToken());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached only after the views are bound, so its calls such as
        // presentLoginContent from onStart find live views.
        presenter.attachView(this);
    }

    @Override
    public void presentFacebookLogin(Collection<String> permissions) {
        // With no current token, the read-permission login starts from this fragment, and its
        // result comes back through onActivityResult, then callbackManager, then onSuccess or
        // onError. With an existing token the login dialog is skipped and that token goes straight
        // to the host.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, permissions);
        } else {
            if (onFragmentLoginListener != null) {
                onFragmentLoginListener.onLoginInteraction("facebook", AccessToken.getCurrentAccessToken());
            }
        }
    }

    @Override
    public void presentFinishLogin() {
        // Finishing the host activity ends the login screen; the presenter calls this from skip.
        getActivity().finish();
    }

    @Override
    public void presentLogin(String loginAction) {
        // Non-Facebook actions reach the host with a null token; the host must run those login
        // flows itself.
        if (onFragmentLoginListener != null) onFragmentLoginListener.onLoginInteraction(loginAction, null);
    }

    @Override
    public void presentLoginContent(String loginContent) {
        // The content view is made visible only once the presenter has login content to show.
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(HtmlUtil.fromHtml(loginContent));
    }

    @Override
    public void presentPPDialog() {
        // Any open web dialog is closed first, so that `dialog` always refers to the single dialog
        // on screen.
        if (DialogUtils.isDialogShowing(dialog))
            dialog.dismiss();
        // The page URL comes from UrlFactory for the PRIVACY_POLICY page in HTML format; the close
        // label is passed as a string resource.
        dialog = DialogUtils.showWebDialog(getContext(), null, getString(AppResources.StringRes.close), null, null, null,
                new UrlFactory(getContext()).callContentPageURLBuilder(PageType.PRIVACY_POLICY, PageFormat.HTML, null)
                , false);
    }

    @Override
    public void presentTCsDialog() {
        if (DialogUtils.isDialogShowing(dialog))
            dialog.dismiss();
        // Same as presentPPDialog, but for the TERMS_AND_CONDITIONS page.
        dialog = DialogUtils.showWebDialog(getContext(), null, getString(AppResources.StringRes.close), null, null, null,
                new UrlFactory(getContext()).callContentPageURLBuilder(PageType.TERMS_AND_CONDITIONS, PageFormat.HTML, null)
                , false);
    }

    @Override
    public void showProgress(boolean shouldShow) {
        socialProgress.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @OnClick(AppResources.IdRes.skip_button)
    public void skip() {
        presenter.skip();
    }
}
