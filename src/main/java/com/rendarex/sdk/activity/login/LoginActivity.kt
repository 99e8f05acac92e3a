/*
 * Acts as LoginPresenter's view. The presenter decides which screen to show and what follows each
 * login, then calls back into the present methods, hideProgress and the two finishing methods
 * here. Fragments report user choices through the listener interfaces, and the activity forwards
 * them to the presenter. Google sign-in is the exception: it is started here and its result handed
 * over in onActivityResult. The presenter is attached after injection and stopped in onDestroy.
 * Both success exits set RESULT_OK with an empty intent.
 */
package com.rendarex.sdk.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.facebook.AccessToken
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.common.helper.WebLinkHelper
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.login.LoginFragment
import com.rendarex.sdk.fragment.login.OnFragmentLoginListener
import com.rendarex.sdk.fragment.login.RegisterSocialFragment
import com.rendarex.sdk.fragment.loginClive.LoginCLiveFragment
import com.rendarex.sdk.fragment.loginClive.OnFragmentLoginCLiveInteractionListener
import com.rendarex.sdk.navigation.SdkManager
import javax.inject.Inject

/**
 * Login screen host. It shows the login options (or, for login-only apps, the in-app login form),
 * runs the social and SSO logins through LoginPresenter and asks for consent after a social
 * login. It finishes with RESULT_OK once the user is logged in.
 */
class LoginActivity : CliveAppCompatActivity(), LoginView, OnFragmentLoginListener,
    OnFragmentLoginCLiveInteractionListener, RegisterSocialFragment.OnRegisterSocialListener {

    @Inject
    lateinit var presenter: LoginPresenter

    /**
     * From the "before_payment" extra; passed on to the login fragments for their tracking.
     */
    private var beforePayment = false

    override fun isUsingDynamicTheme(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // presenter is lateinit, so injection must come before attachView and every later use.
        SdkManager.getSdkComponent().injectLoginActivity(this)

        beforePayment = intent.getBooleanExtra(EXTRA_BEFORE_PAYMENT, false)
        presenter.attachView(this)

        // After recreation the fragment manager restores the shown screen.
        if (savedInstanceState == null) {
            // The boolean resource chooses the first screen. The same call with true is made when
            // the user picks concert_live.
            presenter.showLoginScreen(resources.getBoolean(R.bool.login_clive_only))
        }
    }

    override fun onResume() {
        super.onResume()
        // A login finished elsewhere (the SSO screen) closes this screen on return; while the
        // consent screen is up the user is already logged in, so it stays.
        if (supportFragmentManager.findFragmentByTag(TAG_REGISTER_SOCIAL) == null) {
            presenter.proceedIfLoggedIn()
        }
    }

    override fun onDestroy() {
        presenter.stop()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            // A missing intent or result is shown as a login error and the spinner is hidden. Any
            // result that is present, failed or not, goes to the presenter to judge.
            val result = if (data != null) Auth.GoogleSignInApi.getSignInResultFromIntent(data) else null
            if (result != null) {
                presenter.onGoogleSignInResult(result)
            } else {
                presentError()
                hideProgress()
            }
        }
    }

    override fun onLoginInteraction(loginAction: String, accessToken: AccessToken?) {
        // Unknown actions are ignored, and a Facebook action without a token does nothing at all.
        when (loginAction) {
            "facebook" -> accessToken?.let { presenter.fetchFacebookProfile(it) }
            "google" -> startGoogleSignIn()
            "sso" -> presenter.startSsoLogin()
            "concert_live" -> presenter.showLoginScreen(true)
        }
    }

    private fun startGoogleSignIn() {
        // The web client id makes the returned account carry an ID token for that server client,
        // and requestEmail adds the account's address.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // The request code routes the result back to onActivityResult; other request codes pass
        // through it untouched.
        startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent, REQUEST_GOOGLE_SIGN_IN)
    }

    override fun onCLiveLogin() {
        presenter.proceedIfLoggedIn()
    }

    override fun onContinue(allowPushNotifications: Boolean, allowDataCollection: Boolean) {
        // !! throws if the layout lacks login_progress. The spinner stays up until hideProgress
        // runs or the activity finishes.
        findViewById<ProgressBar>(R.id.login_progress)!!.visibility = View.VISIBLE
        presenter.fetchUserAndUpdateConsent(allowPushNotifications, allowDataCollection)
    }

    override fun presentLoginFragment() {
        showFragment(LoginFragment.newInstance(beforePayment), TAG_LOGIN)
    }

    override fun presentLoginCLiveFragment() {
        showFragment(LoginCLiveFragment.newInstance(beforePayment), TAG_LOGIN_CLIVE)
    }

    override fun presentRegisterSocialFragment() {
        // Progress is hidden first, because the consent screen replaces the login that was in
        // progress.
        hideProgress()
        showFragment(RegisterSocialFragment.newInstance(), TAG_REGISTER_SOCIAL)
    }

    /**
     * The first screen is added as is; a later one goes on the back stack, so Back returns to the
     * login options.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, tag)
        // The container is checked before the commit runs. On first launch it is empty, so Back
        // from the first screen leaves the activity, while a later switch, such as to the in-app
        // form, is stacked.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    override fun showWebPage(url: String) {
        WebLinkHelper(this).openWebLink(url)
    }

    override fun presentMessage(message: String?) {
        Toast.makeText(this, message ?: getString(R.string.login_error), Toast.LENGTH_LONG).show()
    }

    override fun presentError() {
        Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show()
    }

    override fun presentFacebookNotGranted() {
        Toast.makeText(this, R.string.error_facebook_fail, Toast.LENGTH_LONG).show()
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.login_progress)!!.visibility = View.GONE
        (supportFragmentManager.findFragmentByTag(TAG_LOGIN) as? LoginFragment)?.showProgress(false)
    }

    override fun goToMainIntent() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun proceedFinish() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * stop runs before super.onDestroy, while the view it was attached to still exists.
     */
    companion object {
        private const val EXTRA_BEFORE_PAYMENT = "before_payment"
        private const val REQUEST_GOOGLE_SIGN_IN = 9001
        private const val TAG_LOGIN = "login"
        private const val TAG_LOGIN_CLIVE = "login-clive"
        /**
         * Also checked by onResume to tell whether the consent screen is showing.
         */
        private const val TAG_REGISTER_SOCIAL = "register-social"

        /**
         * beforePayment marks a login asked for by the checkout.
         */
        @JvmStatic
        fun newIntent(context: Context, beforePayment: Boolean): Intent {
            return Intent(context, LoginActivity::class.java)
                .putExtra(EXTRA_BEFORE_PAYMENT, beforePayment)
        }
    }
}
