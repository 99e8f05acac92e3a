/*
 * Drives login and registration through LoginCliveInteractor with RxJava. Each request runs on the
 * io scheduler, delivers its result on the Android main thread, and is added to the presenter's
 * disposables. checkLogin chooses the register or login screen from the email check. register
 * creates the account and then chains into login, whose success calls updateUser to send consent
 * flags and the stored date of birth before the view is finished. Every view call is checked with
 * isViewAttached, so results that arrive after the view detaches change nothing on screen.
 */
package com.rendarex.sdk.fragment.loginClive

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.data.client.model.v2.response.UserInfo
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.interactor.login.LoginCliveInteractor
import com.rendarex.data.interactor.user.UserInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.HttpException

class LoginClivePresenter(loginInteractor: LoginCliveInteractor) : BasePresenter<LoginCliveView>() {
    private val interactor = loginInteractor
    /**
     * Built directly rather than injected. It supplies the stored permissions and date of birth
     * that updateUser sends.
     */
    private val userInteractor = UserInteractorImpl()

    fun checkLogin(username: String) {
        addDisposable(interactor
                .checkLogin(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({loginCheck ->
                    if (isViewAttached()) {
                        // If isEmailAvailable is true, the register screen is shown; if false, the
                        // login screen is shown.
                        if (loginCheck.isEmailAvailable) {
                            getView().switchView(LoginCliveView.ScreenState.REGISTER)
                        } else {
                            getView().switchView(LoginCliveView.ScreenState.LOGIN)
                        }
                    }
                },{ e ->
                    if (isViewAttached()) {
                        getView().showMessage(e.localizedMessage)
                    }
                }))
    }

    fun registerThirdParty(fullName: String, email: String, gender: String) {
        // On success the view finishes at once, with no follow-up login or consent update, unlike
        // register.
        addDisposable(interactor.registerThirdParty(fullName, email, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isViewAttached()) {
                        getView().showProgress()
                    }
                }
                .subscribe({userProfile ->
                    if (isViewAttached()) {
                        getView().hideProgress()
                        getView().finish()
                    }
                },{ e ->
                    if (isViewAttached()) {
                        getView().hideProgress()
                        getView().showMessage(e.localizedMessage)
                    }
                }))
    }

    fun register(email: String, password: String, firstName: String, lastName: String, phone: String, gender: String, emailContents: Boolean, thirdPartyEmail: Boolean) {
        // registerV3 receives gender before phone, which is a different order from this method's
        // own parameters.
        addDisposable(interactor.registerV3(email, password, firstName, lastName, gender, phone, emailContents, thirdPartyEmail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isViewAttached()) {
                        getView().showProgress()
                    }
                }
                .subscribe({
                    // The registration email is used as the login username, and the consent flags
                    // are passed along for updateUser. The view is not touched here, so the
                    // progress indicator keeps showing.
                    login(email, password, emailContents, thirdPartyEmail)
                },{ e ->
                    if (isViewAttached()) {
                        getView().hideProgress()
                        // For HTTP errors with a response body, the server's JSON "message" is
                        // preferred. If that message is empty or cannot be read, the exception's
                        // own text is shown instead.
                        val exception = e as? HttpException
                        val body = exception?.response()?.errorBody()
                        if (body != null) {
                            // For example, the body {"message":"Email taken"} shows "Email taken".
                            // A body that is not JSON throws inside the try and yields "". A JSON
                            // body without the key also yields "" from optString.
                            val message = try { JSONObject(body.string()).optString("message") } catch (ex: Exception) { "" }
                            if (message.isNotEmpty())
                                getView().showMessage(message)
                            else
                                getView().showMessage(e.localizedMessage)
                        } else {
                            getView().showMessage(e.localizedMessage)
                        }
                    }
                }))
    }

    private fun updateUser(id: Int?, emailContents: Boolean, thirdPartyEmail: Boolean) {
        // emailContents fills both the first and the third consent slots. The location, camera and
        // selfie values come from userInteractor.
        val consent = UserConsent(emailContents, thirdPartyEmail, emailContents, userInteractor.locationPermission, userInteractor.cameraPermission, null, userInteractor.selfiePermission)
        val info = UserInfo(null, null, null, userInteractor.userDob, null)
        val profile = UserProfile(null, null, null, info, consent, null)
        // When the logged-in profile has no id, no update request is made and the view is not
        // finished by this method.
        if (id != null) {
            addDisposable(interactor.updateUser(id.toString(), profile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (isViewAttached()) {
                    getView().hideProgress()
                    getView().finish()
                }
            }, {
                // Failure is handled exactly like success, so a failed consent update still ends
                // the flow.
                if (isViewAttached()) {
                    getView().hideProgress()
                    getView().finish()
                }
            }))
        }
    }

    fun login(username: String, password: String, emailContents: Boolean, thirdPartyEmail: Boolean) {
        addDisposable(interactor.login(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isViewAttached()) {
                        getView().showProgress()
                    }
                }
                .subscribe({userProfile ->
                    updateUser(userProfile.id, emailContents, thirdPartyEmail)
                },{ e ->
                    if (isViewAttached()) {
                        getView().hideProgress()
                        getView().showMessage(e.localizedMessage)
                    }
                }))
    }

    companion object
}
