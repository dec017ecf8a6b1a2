/*
 * Declares the onboarding calls. A POST starts onboarding and returns an OnboardingInit, and the
 * GET and PATCH then read or update one onboarding entry by id under the same path.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.OnboardingBody
import com.torsarix.totem.sdk.api.models.OnboardingInit
import com.torsarix.totem.sdk.api.models.OnboardingStatus
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface OnboardingService {
    @GET("onboarding/networks/{deviceId}/onboard/{id}")
    fun getOnboardingStatus(
        @Path("deviceId") deviceId: String,
        @Path("id") id: String
    ): Flowable<OnboardingStatus>

    /**
     * Sends an OnboardingStatus, the same type getOnboardingStatus returns, and completes without
     * decoding a body.
     */
    @PATCH("onboarding/networks/{deviceId}/onboard/{id}")
    fun updateOnboardingStatus(
        @Path("deviceId") deviceId: String,
        @Path("id") id: String,
        @Body onboardingStatus: OnboardingStatus
    ): Completable

    @POST("onboarding/networks/{deviceId}/onboard")
    fun startOnboarding(
        @Path("deviceId") deviceId: String,
        @Body body: OnboardingBody
    ): Flowable<OnboardingInit>
}
