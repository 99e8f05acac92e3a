/*
 * Combines user settings kept in Preferences with user-profile calls on RendaRexApiServiceV3, both
 * injected when the object is built. The permission, date-of-birth and location methods call
 * Preferences directly when invoked, while the profile, logout and venue methods return a Single.
 */
package com.rendarex.data.repository.user

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.Venue
import com.rendarex.data.rxpref.Preference

import io.reactivex.Single

import javax.inject.Inject

/**
 * @suppress
 */
class UserRepository {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    fun getCameraPermission(): Boolean {
        return preferences.getCameraPermission()
    }

    fun getDob(): String = preferences.getDob()

    fun getLocation(): Preference<String> {
        return preferences.getLocation()
    }

    fun getLocationPermission(): Boolean = preferences.getLocationPermission()

    /**
     * fromCallable defers the Preferences read until subscription and delivers any exception it
     * throws as an error of the Single.
     */
    fun getSelectedVenue(): Single<Venue> = Single.fromCallable { preferences.getSelectedVenue() }

    fun getSelfiePermission(): Boolean = preferences.getSelfiePermission()

    fun getUserById(id: String): Single<UserProfile> {
        return rendaRexApiServiceV3.getUserById(id)
    }

    fun logout(): Single<StandardResponse> {
        return rendaRexApiServiceV3.lsLogout()
    }

    /**
     * Takes no value, so it can only record acceptance; the other permission updates work the same
     * way and this class never clears them.
     */
    fun updateCameraPermission() {
        preferences.saveCameraPermissionAccepted()
    }

    fun updateCurrentUser(userProfile: UserProfile): Single<StandardResponse> {

        // The id is read when this method runs, not when the returned Single is subscribed, so a
        // later change to the stored id does not affect it.
        val v3UserId: String = preferences.getV3UserId()

        return rendaRexApiServiceV3.updateUserById(v3UserId, userProfile)
    }

    fun updateDob(dob: String) {
        preferences.saveDob(dob)
    }

    fun updateLocation(location: String) {
        preferences.saveLocation(location)
    }

    fun updateLocationPermission() {
        preferences.saveLocationPermissionAccepted()
    }

    fun updateSelfiePermission() {
        preferences.saveSelfiePermissionAccepted()
    }

    fun updateUserById(id: String, userProfile: UserProfile): Single<StandardResponse> {
        return rendaRexApiServiceV3.updateUserById(id, userProfile)
    }

}
