/*
 * Completes a single sign-on login by requesting an SSO token for the auth code through
 * OAuthManager and fetching the user profile. On success, the profile and the login type are saved
 * to Preferences, and user updates are passed straight to the API.
 */
package com.rendarex.data.interactor.login

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.OAuthManager
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject

internal class LoginSSOInteractorImpl(
    private val preferences: Preferences
) : LoginSSOInteractor {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    private val oAuthManager = OAuthManager()

    init {
        // Must run before any method call, or the lateinit rendaRexApiServiceV3 throws on first
        // access.
        RendaRexData.component.inject(this)
    }

    /**
     * Zip subscribes to both requests without making the profile fetch wait for the token. If
     * either fails, the combined Single errors and neither doOnSuccess runs, so nothing is saved.
     */
    override fun loginWithSSO(authCode: String): Single<UserProfile> =
        Single.zip(
            oAuthManager.requestSSOToken(authCode, "/"),
            rendaRexApiServiceV3.getUserProfile(),
            // only the user profile is passed on from the zipped results
            BiFunction<OAuthToken, UserProfile, UserProfile> { _, userProfile -> userProfile }
        )
            .doOnSuccess {
                preferences.saveUserProfile(it)
            }
            .doOnSuccess {
                // doOnSuccess callbacks run in the order they are chained, so the login type is
                // written after the profile.
                preferences.saveLatestLoginType("concert_live")
            }

    /**
     * Unlike the login path, the result is not written to Preferences here.
     */
    override fun updateUser(id: String, profile: UserProfile): Single<StandardResponse> =
        rendaRexApiServiceV3.updateUserById(id, profile)
}
