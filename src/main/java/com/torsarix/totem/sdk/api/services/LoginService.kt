/*
 * Declares the Retrofit calls for sign-up and for getting access tokens. Several share one URL and
 * differ only by body type, and Kotlin uses that body type to pick the overload.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.GoogleSignUp
import com.torsarix.totem.sdk.api.models.SignUp
import com.torsarix.totem.sdk.api.oauth.AccessToken
import com.torsarix.totem.sdk.api.oauth.Credential
import com.torsarix.totem.sdk.api.oauth.GoogleLogin
import com.torsarix.totem.sdk.api.oauth.RefreshToken
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {
    @POST("auth/credentials/subscribers")
    fun registerWithEmail(@Body signUp: SignUp): Completable

    @POST("auth/credentials/subscribers")
    fun registerWithGoogle(@Body googleSignUp: GoogleSignUp): Completable

    @POST("auth/token")
    fun getAccessToken(@Body credential: Credential): Flowable<AccessToken>

    /**
     * Returns a Call rather than a Flowable, so nothing is sent until the caller runs execute() or
     * enqueue().
     */
    @POST("auth/token")
    fun getAccessToken(@Body refreshToken: RefreshToken): Call<AccessToken>

    @POST("auth/token")
    fun loginWithGoogle(@Body googleLogin: GoogleLogin): Flowable<AccessToken>
}
