/*
 * Declares Retrofit calls that reboot a device and write or read its LED colour; the Completable
 * calls decode no response body and report only success or an HTTP error.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.LedColor
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceHubService {
    @POST("devicehub/devices/{device_id}/system/reboot")
    fun rebootDevice(@Path("device_id") deviceId: String): Completable

    /**
     * Sends the same LedColor type that getLedStatus reads back from this path.
     */
    @PATCH("devicehub/devices/{device_id}/led_states/allok")
    fun updateLedStatus(
        @Path("device_id") deviceId: String,
        @Body ledColor: LedColor
    ): Completable

    @GET("devicehub/devices/{device_id}/led_states/allok")
    fun getLedStatus(
        @Path("device_id") deviceId: String,
    ): Flowable<LedColor>
}
