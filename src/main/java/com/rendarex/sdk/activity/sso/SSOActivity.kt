/*
 * Hosts single sign-on, where a deep link either loads the server's SSO redirect page in a web
 * view or carries an authorization code that the presenter exchanges for a login. After a
 * successful login the presenter asks for the consent fragment, whose onContinue answer goes back
 * to the presenter to save. Saving ends the screen with RESULT_OK through goToMainIntent. Failures
 * show a message and finish the screen after two seconds.
 */
package com.rendarex.sdk.activity.sso

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.transition.Slide
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.common.base.KeyboardUtils
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.fragment.login.RegisterSocialFragment

class SSOActivity : CliveAppCompatActivity(), SSOView, RegisterSocialFragment.OnRegisterSocialListener {

    private lateinit var presenter: SSOPresenter

    override fun goToMainIntent() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this, currentFocus)
        // Back finishes the screen only when the consent fragment, found by the tag used in
        // presentRegisterSocialFragment, is absent, and while that fragment is shown back does
        // nothing here.
        supportFragmentManager.findFragmentByTag("marketing-pref-frag") ?: finish()
    }

    override fun onContinue(consent: Boolean, optIn: Boolean) {
        presenter.saveConsent(consent, optIn)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutRes.activity_sso)

        presenter = SSOPresenter(Preferences(applicationContext))
        presenter.attachView(this)

        val mWebView = findViewById<WebView>(AppResources.IdRes.sso_web_view)!!

        // Non-web URLs (such as the app's own deep links) are handed to the system instead of the web view.
        val mWebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets the web view load http and https pages itself.
                return if (URLUtil.isNetworkUrl(request.url.toString())) {
                    false
                } else {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                    // The BROWSABLE category together with the cleared component and selector
                    // limits the intent to activities that accept links from a browser, so the
                    // link cannot be steered to an explicit component.
                    i.addCategory(Intent.CATEGORY_BROWSABLE)
                    i.component = null
                    i.selector = null
                    try {
                        startActivity(i)
                        // Once another app takes the link this screen is done, and when no app can
                        // handle it the error path shows the failure text instead.
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        onError()
                    }
                    true
                }
            }
        }
        mWebView.webViewClient = mWebViewClient


        if (getDeepLinkPath().contains("redirect")) {
            val webSettings: WebSettings = findViewById<WebView>(AppResources.IdRes.sso_web_view)!!.settings
            webSettings.javaScriptEnabled = true
            val v3Url = getString(AppResources.StringRes.rendarex_api_v3_url)
            // The incoming deep link's encoded query is forwarded unchanged to the redirect
            // endpoint under the configured v3 base URL.
            val ssoUrl = "$v3Url/v3/users/sso/redirect?" + intent.data!!.encodedQuery
            findViewById<WebView>(AppResources.IdRes.sso_web_view)!!.loadUrl(ssoUrl)
        }

        if (getDeepLinkPath().contains("authorization")) {
            var authCode = getDeepLinkPath()
            // Example: a path of "authorizationcode/XYZ" yields the code "XYZ".
            authCode = authCode.replace("authorizationcode/", "")
            presenter.login(authCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stop()
    }

    override fun onError() {
        findViewById<TextView>(AppResources.IdRes.sso_login_text)!!.text =
            getString(AppResources.StringRes.login_sso_failed)
        findViewById<ProgressBar>(AppResources.IdRes.sso_progress_bar)!!.visibility = View.GONE
        // The delay leaves the failure message visible for 2000 ms before the screen closes.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 2000)
    }

    override fun presentRegisterSocialFragment() {
        val transition = Slide()
            .apply {
                setDuration(200L)
                setStartDelay(200L)
            }
        val marketingPrefsDialog = RegisterSocialFragment.newInstance()
            .apply {
                enterTransition = transition
            }
        // The tag given here must match the one onBackPressed looks up.
        supportFragmentManager
            .beginTransaction()
            .replace(AppResources.IdRes.container, marketingPrefsDialog, "marketing-pref-frag")
            .addToBackStack(null)
            .commit()
    }

    companion object

}
