/*
 * Sends a date-of-birth change. The value is first stored through updateUserDob, then read back as
 * userDob and packed, together with the interactor's stored location, camera and selfie
 * permissions, into one UserProfile sent by updateCurrentUser. The request runs on the io
 * scheduler, is observed on the main thread and is registered with addDisposable. Its outcome goes
 * to the two singleton consumers below.
 */
package com.rendarex.sdk.fragment.shop

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.common.mvp.MvpView2
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.data.client.model.v2.response.UserInfo
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.interactor.user.UserInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DateOfBirthPresenter : BasePresenter<MvpView2>() {

    private val userInteractor = UserInteractorImpl()

    fun updateDob(dateOfBirth: String) {
        // The order matters: userDob is read back further down, so the profile carries the value
        // as the interactor holds it after this call, not the raw argument.
        userInteractor.updateUserDob(dateOfBirth)

        val locationPermission = userInteractor.locationPermission
        val cameraPermission = userInteractor.cameraPermission
        val selfiePermission = userInteractor.selfiePermission
        // Consent is included alongside the birth date, so the update also carries the current
        // permission values.
        val userConsent = UserConsent(
            location = locationPermission,
            camera = cameraPermission,
            selfie = selfiePermission)

        val userDob = userInteractor.userDob
        val userInfo = UserInfo(dob = userDob)
        val profileUpdate = UserProfile(userInfo = userInfo, consent = userConsent)
        addDisposable(
            userInteractor.updateCurrentUser(profileUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DobUpdateSuccessHandler, DobUpdateErrorHandler)
        )
    }

    /**
     * Both consumers are shared singleton objects. Passing an error consumer means a failed update
     * ends here rather than in RxJava's global error handler.
     */
    object DobUpdateSuccessHandler: Consumer<StandardResponse> {

        @Throws(Exception::class)
        override fun accept(standardResponse: StandardResponse) {
            handleResponse(standardResponse)
        }

        private fun handleResponse(result: StandardResponse) {
            /* NOP */
        }
    }

    object DobUpdateErrorHandler : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            handleError(throwable)
        }

        private fun handleError(error: Throwable) {
            /* NOP */
        }
    }
}
