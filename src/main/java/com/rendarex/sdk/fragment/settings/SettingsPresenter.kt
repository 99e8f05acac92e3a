/*
 * Drives a settings screen. Each public method starts one Rx request through the user or location
 * interactor, runs it on the io scheduler, delivers the result on the Android main thread, and
 * registers the subscription with addDisposable. Results reach the view only after an
 * isViewAttached check, so a response that arrives after detach never touches the view. The
 * outcome of each write goes to one of the singleton Consumer objects at the bottom of the class.
 * The presenter is also the LocationSelectListener, so choosing a location saves it remotely and
 * then records its name through the user interactor.
 */
package com.rendarex.sdk.fragment.settings

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.interactor.location.LocationInteractorImpl
import com.rendarex.data.interactor.user.UserInteractorImpl
import com.rendarex.sdk.fragment.location.LocationSelectListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SettingsPresenter : BasePresenter<SettingsView>(), LocationSelectListener {

    /**
     * One instance of each interactor is kept for the presenter's lifetime and serves every
     * request it makes.
     */
    private val userInteractor = UserInteractorImpl()
    private val locationInteractor = LocationInteractorImpl()

    fun loadLocations() {
        if (isViewAttached)
            // The dialog is shown before subscribing, so it is up while the request runs; without
            // an attached view this step is skipped and the request still starts.
            view.showDialog()

        addDisposable(
            locationInteractor
                .getLocations(200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ location ->
                    if (isViewAttached)
                        view.showLocation(location)
                }, LocationFetchErrorHandler)
        )
    }

    override fun onLocationSelected(location: Location) {
        // Latitude and longitude are converted with toFloat before they go to setUserLocation with
        // the location id.
        addDisposable(
            locationInteractor
                .setUserLocation(location.id, location.latitude.toFloat(), location.longitude.toFloat())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs only in the success callback, so the name is stored through
                    // updateLocation only after the remote save has succeeded; on failure
                    // SetLocationErrorHandler receives the error and the name is not stored.
                    userInteractor.updateLocation(location.name)
                }, SetLocationErrorHandler)
        )
    }

    fun loadUser(userId: String) {
        // The profile is shown only if a view is still attached when the response arrives on the
        // main thread.
        addDisposable(
            userInteractor
                .getUserById(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userProfile ->
                    if (isViewAttached)
                        view.showProfile(userProfile)
                }, UserFetchErrorHandler)
        )
    }

    fun updateConsent(userId: String, key: String, enabled: Boolean) {
        // The consent block is rebuilt from the location, camera and selfie permission values the
        // user interactor currently holds, and is sent as a profile update for userId.
        val profileUpdate = UserProfile(
            consent = UserConsent(
                location = userInteractor.locationPermission,
                camera = userInteractor.cameraPermission,
                selfie = userInteractor.selfiePermission))

        addDisposable(
            userInteractor
                .updateUser(userId, profileUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdatePermissionsSuccessHandler, UpdatePermissionsErrorHandler)
        )
    }

    fun updateMarketingConsent(userId: String, enabled: Boolean) {
        // Marketing takes the enabled argument, while location, camera and selfie are re-sent from
        // the interactor's stored values, so all four values travel in the same update.
        val profileUpdate = UserProfile(
            consent = UserConsent(
                marketing = enabled,
                location = userInteractor.locationPermission,
                camera = userInteractor.cameraPermission,
                selfie = userInteractor.selfiePermission))

        addDisposable(
            userInteractor
                .updateUser(userId, profileUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateConsentSuccessHandler, UpdateConsentErrorHandler)
        )
    }

    fun logout() {
        // The outcome goes to LogoutSuccessHandler or LogoutErrorHandler; nothing here touches the
        // view.
        addDisposable(userInteractor.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LogoutSuccessHandler, LogoutErrorHandler)
        )
    }

    /**
     * Each handler is a Kotlin object, so a single instance is shared by every subscription that
     * names it, and accept only forwards to a private method.
     */
    object UpdatePermissionsSuccessHandler : Consumer<StandardResponse> {

        @Throws(Exception::class)
        override fun accept(standardResponse: StandardResponse) {
            handleResponse(standardResponse)
        }

        private fun handleResponse(result: StandardResponse) {
            //Nothing to do
        }
    }

    /**
     * Because an error consumer is passed to subscribe, a failed request is delivered here instead
     * of going to RxJava's global error handler as an undeliverable error.
     */
    object UpdatePermissionsErrorHandler : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            handleError(throwable)
        }

        private fun handleError(error: Throwable) {
            //Nothing
        }
    }

    object UpdateConsentSuccessHandler : Consumer<StandardResponse> {
        @Throws(Exception::class)
        override fun accept(userProfile: StandardResponse) {
            handleResponse(userProfile)
        }

        private fun handleResponse(result: StandardResponse) {
            //Nothing to do
        }
    }

    object UpdateConsentErrorHandler : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            handleError(throwable)
        }

        private fun handleError(error: Throwable) {
        }
    }

    object LocationFetchErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            handleError(throwable)
        }

        private fun handleError(error: Throwable) {
        }
    }

    object SetLocationErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            handleError(throwable)
        }

        private fun handleError(error: Throwable) {
        }
    }

    object UserFetchErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            handleError(throwable)
        }

        private fun handleError(error: Throwable) {
        }
    }

    /**
     * Unlike the handlers above, accept is written as an expression body, but it forwards in the
     * same way.
     */
    object LogoutSuccessHandler : Consumer<StandardResponse> {
        override fun accept(standardResponse: StandardResponse) = handleResponse(standardResponse)
        private fun handleResponse(result: StandardResponse) {
        }
    }

    object LogoutErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = handleError(throwable)
        private fun handleError(error: Throwable) {
        }
    }

}
