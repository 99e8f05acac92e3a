/*
 * Logs a user in through Google or Facebook in three sequential steps: register with
 * AlriZaApiService and keep the first returned profile, request an OAuth token through
 * OAuthManager, then fetch the full profile by that profile's id from RendaRexApiServiceV3. Each
 * step starts only after the previous one succeeds. The final profile and the login type are then
 * saved to Preferences.
 */
package com.rendarex.data.interactor.login

import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.OAuthManager
import io.reactivex.Flowable
import javax.inject.Inject

internal class LoginSocialInteractorImpl(
    private val alriZaApiService: AlriZaApiService,
    private val preferences: Preferences
) : LoginSocialInteractor {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    private val oAuthManager = OAuthManager()

    init {
        // Fills rendaRexApiServiceV3; any login call before this would throw for an
        // uninitialised lateinit.
        RendaRexData.component.inject(this)
    }

    /**
     * Turns the Flowable of profile lists into a Single of the first profile, ignoring any later
     * entries. If nothing is emitted, firstOrError fails with NoSuchElementException.
     */
    private fun loginGoogleCliveV1(googleUserId: String) = alriZaApiService.userRegistrationGoogle(googleUserId)
        .flatMap { userProfiles -> Flowable.fromIterable(userProfiles) }
        .firstOrError()

    /**
     * Uses the same first-profile unwrapping as the Google path, with the same error when no
     * profile is emitted.
     */
    private fun loginFacebookCliveV1(
        userId: String,
        accessToken: String,
        accessTokenExpires: String,
        userEmail: String
    ) = alriZaApiService.userRegistrationFacebook(userId, accessToken, accessTokenExpires, userEmail)
        .flatMap { userProfiles -> Flowable.fromIterable(userProfiles) }
        .firstOrError()

    override fun loginWithFacebook(
        userId: String,
        accessToken: String,
        accessTokenExpires: String,
        userEmail: String
    ) =
        loginFacebookCliveV1(userId, accessToken, accessTokenExpires, userEmail)
            // after the user registers, request oauth token
            .flatMap { userProfile ->
                oAuthManager.requestTokenFacebookSignIn(userId, accessToken, accessTokenExpires, userEmail)
                    .map { userProfile }
            }
            // after oauth token is retrieved, request user profile
            .flatMap { userProfile ->
                val id = userProfile.id
                // Only the registration profile's id reaches this step, because the preceding map
                // drops the token response. This fetch starts only after the token request
                // succeeds.
                rendaRexApiServiceV3.getUserById(id)
            }
            // store user profile and login type
            .doOnSuccess { preferences.saveUserProfile(it) }
            .doOnSuccess { preferences.saveLatestLoginType("facebook") }

    /**
     * Follows the same chain as Facebook. A failure at any step errors the Single and skips both
     * saves.
     */
    override fun loginWithGoogle(googleUiD: String) =
        loginGoogleCliveV1(googleUiD)
            // after the user registers, request oauth token
            .flatMap { userProfile ->
                oAuthManager.requestTokenGoogleSignIn(googleUiD)
                    .map { userProfile }
            }
            .flatMap { userProfile ->
                val id = userProfile.id
                rendaRexApiServiceV3.getUserById(id)
            }
            // store user profile and login type
            .doOnSuccess { preferences.saveUserProfile(it) }
            .doOnSuccess { preferences.saveLatestLoginType("google") }
}
