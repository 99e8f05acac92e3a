/*
 * Handles sign-in and sign-up against two backends: AlriZaApiService for login checks and some
 * registration calls, and the injected RendaRexApiServiceV3 for login, profile fetch, registration
 * and updates. login and register also fetch an OAuth token through a private OAuthManager.
 * Successful login or AlriZa registration records the login type in Preferences. AlriZa calls
 * return collections that are flattened and reduced to their first element. rendaRexApiServiceV3
 * is filled during construction by the init block, so it is ready before any method runs.
 */
package com.rendarex.data.interactor.login

import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.LoginCheckResponse
import com.rendarex.data.client.model.v2.body.LoginBody
import com.rendarex.data.client.model.v2.body.RegisterBody
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UserProfile
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.OAuthManager

import io.reactivex.Single
import io.reactivex.Flowable

import javax.inject.Inject

class LoginCliveInteractorImpl(private val alriZaApiService: AlriZaApiService,
                               private val preferences: Preferences) : LoginCliveInteractor {

    @Inject lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    /**
     * Each interactor holds its own OAuthManager, which login and register share.
     */
    private val oAuthManager = OAuthManager()

    /**
     * Field injection must finish here, before any method touches rendaRexApiServiceV3, or the
     * lateinit access throws.
     */
    init {
        RendaRexData.component.inject(this)
    }

    private fun loginV3(username: String, password: String): Single<UserProfile> {
        val loginBody: LoginBody = LoginBody(username, password)
        return rendaRexApiServiceV3.loginUser(loginBody)
    }

    /**
     * Returns the first element the registration call emits across its lists; if none arrive,
     * firstOrError fails with NoSuchElementException.
     */
    private fun registerCliveV1(username: String, password: String, name: String, phone: String, gender: String): Single<com.rendarex.data.model.UserProfile> {
        return alriZaApiService
                .userRegistrationAlriZa(username, password, name, phone, gender)
                .flatMap { Flowable.fromIterable(it) }.firstOrError()
    }

    override fun checkLogin(username: String): Single<LoginCheckResponse> {
        return alriZaApiService
                .userLoginCheck(username)
                .flatMap { Flowable.fromIterable(it) }.firstOrError()
    }

    override fun getUserById(id: String): Single<UserProfile> {
        return rendaRexApiServiceV3.getUserById(id)
    }

    /**
     * zip subscribes to both the profile login and the token request and succeeds only if both do.
     * The token is discarded, and the profile is saved before the login type. Either failure skips
     * both writes.
     */
    override fun login(username: String, password: String): Single<UserProfile> {
        return Single.zip(loginV3(username, password),
                oAuthManager.requestToken(username, password),
                { userProfile: UserProfile, _: OAuthToken -> userProfile }
        )
                .doOnSuccess { profile -> preferences.saveUserProfile(profile) }
                .doOnSuccess { preferences.saveLatestLoginType("concert_live") }
    }

    override fun register(username: String, password: String, name: String, phone: String, gender: String): Single<com.rendarex.data.model.UserProfile> {
        // Runs in sequence: the token is requested only after registration succeeds. Unlike login,
        // this path does not save the profile to Preferences.
        return registerCliveV1(username, password, name, phone, gender)
                .flatMap { userProfile ->
                    oAuthManager.requestToken(username, password).map { _ ->
                        userProfile
                    }
                }
                .doOnSuccess { preferences.saveLatestLoginType("concert_live") }
    }


    override fun registerThirdParty(fullName: String, email: String, gender: String): Single<com.rendarex.data.model.UserProfile> {
        // Only the first returned profile is kept, and the login type is stored only on success.
        return alriZaApiService.userThirdPartyRegistrationAlriZa(
                1,
                fullName,
                email,
                gender
        ).flatMap { Flowable.fromIterable(it) }.firstOrError()
                .doOnSuccess { preferences.saveLatestLoginType("concert_live") }
    }

    override fun registerV3(email: String,
                            password: String,
                            firstName: String,
                            lastName: String,
                            gender: String,
                            phone: String,
                            acceptedTerms: Boolean,
                            marketingOptIn: Boolean): Single<StandardResponse> {
        // Unlike register, this writes nothing to Preferences and requests no OAuth token.
        val registerBody: RegisterBody = RegisterBody(email, password, firstName,lastName, gender, phone, acceptedTerms, marketingOptIn)

        return rendaRexApiServiceV3.registerUser(registerBody)
    }

    override fun updateUser(id: String, profile: UserProfile): Single<StandardResponse> {
        return rendaRexApiServiceV3.updateUserById(id, profile)
    }


}
