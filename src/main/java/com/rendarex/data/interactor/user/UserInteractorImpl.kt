/*
 * Forwards profile, logout, location, permission, birth-date and venue calls to a UserRepository
 * that each instance builds for itself. Profile, logout and venue calls come back as Singles,
 * permission and date-of-birth calls return plain values or nothing, and getLocation hands back a
 * Preference.
 */
package com.rendarex.data.interactor.user

import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.model.Venue
import com.rendarex.data.repository.user.UserRepository
import com.rendarex.data.rxpref.Preference

import io.reactivex.Single

class UserInteractorImpl : UserInteractor {

    var userRepository: UserRepository

    init {
        userRepository = UserRepository()
    }

    override fun getUserById(id: String): Single<UserProfile> {
        return userRepository.getUserById(id)
    }

    /**
     * Targets the profile with the given id; updateCurrentUser below takes no id and leaves the
     * choice of user to the repository.
     */
    override fun updateUser(
        id: String,
        profile: UserProfile
    ): Single<StandardResponse> {
        return userRepository.updateUserById(
            id,
            profile
        )
    }

    override fun updateCurrentUser(userProfile: UserProfile): Single<StandardResponse> {
        return userRepository.updateCurrentUser(userProfile)
    }

    override fun logout(): Single<StandardResponse> {
        return userRepository.logout()
    }

    /**
     * Returns the repository's Preference object itself, not a read of its current string.
     */
    override fun getLocation(): Preference<String> {
        return userRepository.getLocation()
    }

    override fun updateLocation(location: String) {
        userRepository.updateLocation(location)
    }

    override fun getLocationPermission(): Boolean {
        return userRepository.getLocationPermission()
    }

    /**
     * The permission update methods take no argument, so the value they store is decided by the
     * repository.
     */
    override fun updateLocationPermission() {
        userRepository.updateLocationPermission()
    }

    override fun getCameraPermission(): Boolean {
        return userRepository.getCameraPermission()
    }

    override fun updateCameraPermission() {
        userRepository.updateCameraPermission()
    }

    override fun getSelfiePermission(): Boolean {
        return userRepository.getSelfiePermission()
    }

    override fun updateSelfiePermission() {
        userRepository.updateSelfiePermission()
    }

    /**
     * The birth date is handled as a raw string in both directions, with no parsing or format
     * check here.
     */
    override fun getUserDob(): String {
        return userRepository.getDob()
    }

    override fun updateUserDob(dob: String) {
        userRepository.updateDob(dob)
    }

    override fun getSelectedVenue(): Single<Venue> {
        return userRepository.getSelectedVenue()
    }
}
