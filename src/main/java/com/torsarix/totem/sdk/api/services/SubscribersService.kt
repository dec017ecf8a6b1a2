/*
 * Declares calls for one subscriber, identified by uuid: reading the subscriber, claiming with a
 * ClaimBody, and registering a token. The token goes to the notifications path rather than the
 * subscribers one.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.ClaimBody
import com.torsarix.totem.sdk.api.models.ClaimResponse
import com.torsarix.totem.sdk.api.models.RegisterTokenBody
import com.torsarix.totem.sdk.api.models.Subscriber
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface SubscribersService {
    /**
     * This is a PUT, so by HTTP convention sending the same token again should leave the same
     * state.
     */
    @PUT("notifications/subscribers/{uuid}/register")
    fun registerToken(
        @Path("uuid") uuid: String,
        @Body registerTokenBody: RegisterTokenBody
    ): Completable

    @GET("subscribers/subscribers/{uuid}")
    fun getSubscriber(@Path("uuid") uuid: String): Flowable<Subscriber>

    @POST("subscribers/subscribers/{uuid}/claim")
    fun claim(
        @Path("uuid") uuid: String, @Body claimBody: ClaimBody
    ): Flowable<ClaimResponse>
}
