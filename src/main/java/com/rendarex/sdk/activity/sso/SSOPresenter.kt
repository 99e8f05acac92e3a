/*
 * Runs the two network steps of single sign-on for SSOView: exchanging an authorization code for a
 * login, then saving the user's consent choices. Both calls run on the io scheduler, report on the
 * main thread and are registered with addDisposable. The user id from the login is kept so the
 * consent update can address that user.
 */
package com.rendarex.sdk.activity.sso

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl
import com.rendarex.data.interactor.user.UserInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SSOPresenter(preferences: Preferences) : BasePresenter<SSOView>() {

    private val loginInteractor = LoginSSOInteractorImpl(preferences)
    private val userInteractor = UserInteractorImpl()
    /**
     * Filled by a successful login, and saveConsent sends it as text, so saveConsent has to run
     * after login has succeeded.
     */
    private var userId: Int? = 0

    fun login(authCode: String) {
        addDisposable(
            loginInteractor.loginWithSSO(authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isViewAttached) {
                        userId = it.id
                        view.presentRegisterSocialFragment()
                    }
                }) {
                    if (isViewAttached) {
                        view.onError()
                    }
                }
        )
    }

    fun saveConsent(consent: Boolean, optIn: Boolean) {
        // consent fills two positions of UserConsent, while the device permissions come from the
        // user interactor.
        addDisposable(
            loginInteractor.updateUser(
                userId.toString(),
                UserProfile(
                    null,
                    null,
                    null,
                    null,
                    UserConsent(
                        consent,
                        optIn,
                        consent,
                        userInteractor.locationPermission,
                        userInteractor.cameraPermission,
                        null,
                        userInteractor.selfiePermission
                    )
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isViewAttached) {
                        view.goToMainIntent()
                    }
                }) {
                    // An error still leads to goToMainIntent, so the screen closes with RESULT_OK
                    // whether or not the consent was saved.
                    if (isViewAttached) {
                        view.goToMainIntent()
                    }
                }
        )
    }
}
