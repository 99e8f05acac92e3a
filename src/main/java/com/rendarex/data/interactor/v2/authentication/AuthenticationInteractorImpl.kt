/*
 * Exchanges several kinds of sign-in proof (a username and password, an SSO authorization code,
 * app-only client credentials, a Facebook or Google identity, or a refresh token) for an
 * OAuthToken. Each method builds a request body, calls one of two injected API services and maps
 * the response into an OAuthToken with a blank scope and a locally computed expiry time. The
 * Facebook and Google paths make two chained calls: the first returns a refresh token and user,
 * and the second trades those for an access token. The init block fills every injected field, so
 * it has to run before any method reads them.
 */
package com.rendarex.data.interactor.v2.authentication

import android.content.Context
import com.rendarex.data.R
import com.rendarex.data.client.RendaRexApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.body.AccessTokenBody
import com.rendarex.data.client.model.v2.body.AuthTokenBody
import com.rendarex.data.client.model.v2.body.FacebookAccessTokenBody
import com.rendarex.data.client.model.v2.body.GoogleAccessTokenBody
import com.rendarex.data.client.model.v2.body.SSOTokenBody
import com.rendarex.data.client.model.v2.body.SocialAccessTokenBody
import com.rendarex.data.client.model.v2.body.V3RefreshTokenBody
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.di.RendaRexData
import io.reactivex.Single
import java.util.Calendar
import javax.inject.Inject

class AuthenticationInteractorImpl : AuthenticationInteractor {

    /**
     * Both API services and the Context are lateinit fields set only by the injection call in
     * init. Reading one before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var rendaRexApiService: RendaRexApiService

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    @Inject
    lateinit var context: Context

    init {
        // Injection runs during construction, so each new instance is fully wired by the time the
        // constructor returns.
        RendaRexData.component.inject(this)
    }

    /**
     * Password grant. The client id and secret are read from string resources on every call, so
     * they follow the app's resources rather than being cached here.
     */
    override fun getAuthToken(username: String, password: String): Single<OAuthToken> {
        return rendaRexApiServiceV3.getAuthToken(
            AuthTokenBody(
                "password",
                context.getString(R.string.client_credential_id),
                context.getString(R.string.client_credential_secret),
                username,
                password
            )
        ).map { response ->
            // The token is treated as valid for 14 days minus a 2 hour margin
            val expiry = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 14) }
            // Worked example: a response received at 10:00 on day 1 gets an expiryTime of 08:00 on
            // day 15. The server's expiresIn is copied into the token but plays no part in
            // computing expiryTime.
            expiry.add(Calendar.HOUR_OF_DAY, -2)
            OAuthToken(
                accessToken = response.accessToken,
                expiresIn = response.expiresIn,
                tokenType = response.tokenType,
                scope = "",
                refreshToken = response.refreshToken,
                expiryTime = expiry.time
            )
        }
    }

    /**
     * Authorization-code grant. The code and redirectUri are passed through unchanged, together
     * with the same client id and secret from resources.
     */
    override fun getSSOAuthToken(
        code: String,
        redirectUri: String
    ): Single<OAuthToken> {
        return rendaRexApiServiceV3.getSSOToken(
            SSOTokenBody(
                context.getString(R.string.client_credential_id),
                context.getString(R.string.client_credential_secret),
                "authorization_code",
                code,
                redirectUri
            )
        ).map { response ->
            // The token is treated as valid for 14 days minus a 2 hour margin
            val expiry = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 14) }
            expiry.add(Calendar.HOUR_OF_DAY, -2)
            OAuthToken(
                accessToken = response.accessToken,
                expiresIn = response.expiresIn,
                tokenType = response.tokenType,
                scope = "",
                refreshToken = response.refreshToken,
                expiryTime = expiry.time
            )
        }
    }

    /**
     * Client-credentials grant with no user. Whatever refresh token the response holds is copied
     * as it is.
     */
    override fun getToken(): Single<OAuthToken> {
        return rendaRexApiServiceV3.getAccessToken(
            AccessTokenBody(
                "client_credentials",
                context.getString(R.string.client_credential_id),
                context.getString(R.string.client_credential_secret)
            )
        ).map { response ->
            // The token is treated as valid for 14 days minus a 2 hour margin
            val expiry = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 14) }
            expiry.add(Calendar.HOUR_OF_DAY, -2)
            OAuthToken(
                accessToken = response.accessToken,
                expiresIn = response.expiresIn,
                tokenType = response.tokenType,
                scope = "",
                refreshToken = response.refreshToken,
                expiryTime = expiry.time
            )
        }
    }

    /**
     * The first call's result is destructured by position into refreshToken and user. The second
     * call starts only if the first succeeds, and an error from either call ends the Single with
     * that error.
     */
    override fun getTokenFacebook(
        uid: String,
        accessToken: String,
        accessTokenExpires: String,
        email: String
    ): Single<OAuthToken> {
        return rendaRexApiService.getFacebookAccessToken(
            FacebookAccessTokenBody(
                uid,
                accessToken,
                accessTokenExpires,
                email
            )
        ).flatMap { (refreshToken, user) ->
            rendaRexApiService.getSocialAccessToken(
                SocialAccessTokenBody(
                    "client_credentials",
                    refreshToken,
                    user
                )
            ).map {
                // The token is treated as valid for 14 days minus a 2 hour margin
                val expiry = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 14) }
                expiry.add(Calendar.HOUR_OF_DAY, -2)
                // The arguments are positional, in the same order as the named ones in the other
                // methods. The refresh token kept here comes from the first (Facebook) response,
                // not from the social token response.
                OAuthToken(
                    it.accessToken,
                    it.expiresIn,
                    it.tokenType,
                    "",
                    refreshToken,
                    expiry.time
                )
            }
        }
    }

    /**
     * Follows the same two-step chain as the Facebook path, but the first request carries only the
     * Google uid.
     */
    override fun getTokenGoogleSignIn(googleUid: String): Single<OAuthToken> {
        return rendaRexApiService.getGoogleAccessToken(GoogleAccessTokenBody(googleUid))
            .flatMap { (refreshToken, user) ->
                rendaRexApiService.getSocialAccessToken(
                    SocialAccessTokenBody(
                        "client_credentials",
                        refreshToken,
                        user
                    )
                ).map {
                    // The token is treated as valid for 14 days minus a 2 hour margin
                    val expiry = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 14) }
                    expiry.add(Calendar.HOUR_OF_DAY, -2)
                    OAuthToken(
                        it.accessToken,
                        it.expiresIn,
                        it.tokenType,
                        "",
                        refreshToken,
                        expiry.time
                    )
                }
            }
    }

    /**
     * Refresh-token grant. The new OAuthToken carries the refresh token returned in this response,
     * and its expiry is counted again from the current time, not from the old token's expiry.
     */
    override fun refreshToken(refreshToken: String): Single<OAuthToken> {
        return rendaRexApiServiceV3.refreshToken(
            V3RefreshTokenBody(
                "refresh_token",
                refreshToken,
                context.getString(R.string.client_credential_id),
                context.getString(R.string.client_credential_secret)
            )
        ).map { response ->
            // The token is treated as valid for 14 days minus a 2 hour margin
            val expiry = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 14) }
            expiry.add(Calendar.HOUR_OF_DAY, -2)
            OAuthToken(
                accessToken = response.accessToken,
                expiresIn = response.expiresIn,
                tokenType = response.tokenType,
                scope = "",
                refreshToken = response.refreshToken,
                expiryTime = expiry.time
            )
        }
    }

    companion object {
    }
}
