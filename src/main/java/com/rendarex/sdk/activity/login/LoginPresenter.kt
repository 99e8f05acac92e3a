/*
 * Drives the login screen. It opens SSO in a web page, and it turns Google and Facebook sign-in
 * results into a login through LoginSocialInteractor. It also updates the user's consent through
 * LoginCliveInteractor. Every RxJava call subscribes on the io scheduler, observes on the main
 * thread and is registered with addDisposable, and it touches the view only while the view is
 * attached. A Facebook login starts in fetchFacebookProfile and continues in the Graph callback
 * onCompleted. A consent update starts in fetchUserAndUpdateConsent, which looks up the user
 * before calling sendUserConsent.
 */
package com.rendarex.sdk.activity.login

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.gson.Gson
import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.request.SSOState
import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.login.LoginCliveInteractor
import com.rendarex.data.interactor.login.LoginSocialInteractor
import com.rendarex.data.interactor.user.UserInteractorImpl
import com.rendarex.data.util.DateUtil
import com.rendarex.data.util.Strings
import com.rendarex.sdk.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class LoginPresenter(private val preferences: Preferences,
                     private val socialInteractor: LoginSocialInteractor,
                     private val cliveInteractor: LoginCliveInteractor,
                     private val context: Context) :
    BasePresenter<LoginView>(), GraphRequest.GraphJSONObjectCallback {

  /**
   * Must be set before startSsoLogin, which reads it into the SSO state; reading it earlier
   * throws.
   */
  lateinit var appCode: String

  private val userInteractor = UserInteractorImpl()

  private fun base64Encode(data: String): String {
    val bytes = data.toByteArray(Charsets.UTF_8)
    // NO_WRAP keeps the encoded text on one line so it fits in a single query parameter.
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
  }

  private fun sendUserConsent(userId: String, termsAndConditions: Boolean, marketingConsent: Boolean) {
    // The location, camera and selfie flags are the current values from UserInteractorImpl, and
    // smsConsent is sent as null.
    addDisposable(cliveInteractor.updateUser(
        userId, UserProfile(consent = UserConsent(
        consent = termsAndConditions,
        privatePolicy = marketingConsent,
        marketingConsent = termsAndConditions,
        locationPermission = userInteractor.locationPermission,
        cameraPermission = userInteractor.cameraPermission,
        smsConsent = null,
        selfiePermission = userInteractor.selfiePermission)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // On success the app moves straight to the main screen; progress is hidden only on
          // failure.
          if (isViewAttached) {
            view.goToMainIntent()
          }
        }, {
          if (isViewAttached) {
            view.presentMessage(it.localizedMessage)
            view.hideProgress()
          }
        }))
  }

  fun startSsoLogin() {
    // The state JSON holds appCode, a fixed label and the device id, and it is Base64-encoded
    // below before it goes into the URL.
    val ssoState = Gson().toJson(SSOState(appCode, "ACME", preferences.deviceId))

    val ssoScheme = context.getString(R.string.app_url_scheme)
    val ssoRedirect = context.getString(R.string.sso_redirect)

    // The redirect URI is the app URL scheme directly followed by the redirect path.
    val formatUrl = String.format("$ssoScheme$ssoRedirect")

    val ssoUrl = context.getString(R.string.sso_url)

    // Builds an OAuth authorization-code request with openid scope, the app redirect and the
    // encoded state.
    val uri = Uri.parse(ssoUrl).buildUpon()
        .appendQueryParameter("scope", "openid")
        .appendQueryParameter("client_id", "client")
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("redirect_uri", formatUrl)
        .appendQueryParameter("state", base64Encode(ssoState))
        .build()

    if (isViewAttached) {
      view.showWebPage(uri.toString())
    }
  }

  companion object {
  }

  fun fetchFacebookProfile(token: AccessToken) {
    // This presenter is the callback, so the result arrives in onCompleted.
    val request = GraphRequest.newMeRequest(token, this)
    val parameters = Bundle()
    // Only id and email are requested, and onCompleted needs both of them to go on.
    parameters.putString("fields", "id,email")
    request.parameters = parameters
    request.executeAsync()
  }

  fun onGoogleSignInResult(result: GoogleSignInResult) {
    if (result.isSuccess) {
      val acct = result.signInAccount
      // A successful result with no ID token does nothing, and progress is not hidden.
      if (acct?.idToken != null) {
        addDisposable(socialInteractor.loginWithGoogle(acct.idToken!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              if (isViewAttached) {
                // A successful social login leads to the social registration screen, not to the
                // main screen.
                view.presentRegisterSocialFragment()
              }
            }, {
              if (isViewAttached) {
                view.presentMessage(it.localizedMessage)
                view.hideProgress()
              }
            })
        )
      }
    } else {
      if (isViewAttached) {
        view.presentError()
        view.hideProgress()
      }
    }
  }

  fun showLoginScreen(clive: Boolean) {
    if (clive) {
      if (isViewAttached) {
        view.presentLoginCLiveFragment()
      }
    } else {
      if (isViewAttached) {
        view.presentLoginFragment()
      }
    }
  }

  fun fetchUserAndUpdateConsent(privacyConsent: Boolean,
                                termsAndConditions: Boolean) {
    // The user comes from the stored v3 user id, not from any sign-in result.
    val userId = preferences.v3UserId
    addDisposable(cliveInteractor.getUserById(userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ (id) ->
          if (id != null) {
            // Reached only when the fetched user's first component is non-null; otherwise nothing
            // happens and progress stays visible.
            val userIdStr = id.toString()
            sendUserConsent(userIdStr, privacyConsent, termsAndConditions)
          }
        }, {
          if (isViewAttached) {
            view.presentMessage(it.localizedMessage)
            view.hideProgress()
          }
        }))
  }

  fun proceedIfLoggedIn() {
    // Lets the screen skip login when preferences already mark the user as logged in.
    if (preferences.isUserLoggedIn && isViewAttached) {
      view.proceedFinish()
    }
  }

  override fun onCompleted(`object`: JSONObject?, response: GraphResponse) {
    if (`object` != null) {
      // optString returns an empty string for a missing key, so this check also catches absent
      // fields.
      if (!Strings.isNullOrEmpty(`object`.optString("email")) && !Strings.isNullOrEmpty(`object`.optString("id"))) {
        val facebookId = `object`.optString("id")
        // The token and its expiry come from the access token on the Graph request, not from the
        // JSON.
        val token = response.request.accessToken.token
        // The expiry is sent as text in the yyyy-MM-dd HH:mm:ss pattern, and the !! below throws
        // if DateUtil returns null.
        val expiry = DateUtil.dateToString(response.request.accessToken.expires, "yyyy-MM-dd HH:mm:ss")
        val email = `object`.optString("email")

        addDisposable(socialInteractor.loginWithFacebook(facebookId, token, expiry!!, email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              if (isViewAttached) {
                view.presentRegisterSocialFragment()
              }
            }, {
              if (isViewAttached) {
                view.presentMessage(it.localizedMessage)
                view.hideProgress()
              }
            })
        )
      } else if (isViewAttached) {
        // The profile came without the email (or id): the user is told access was not granted.
        view.presentFacebookNotGranted()
        view.hideProgress()
      }
    } else {
      if (isViewAttached) {
        // A null object means the Graph call gave no profile, and it is handled the same way as
        // missing fields.
        view.presentFacebookNotGranted()
        view.hideProgress()
      }
    }
  }
}
