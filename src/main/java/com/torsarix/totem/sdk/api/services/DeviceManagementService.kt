/*
 * Declares one Retrofit GET that fetches a DeviceStatus for the device id placed in the path.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.DeviceStatus
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

interface DeviceManagementService {
    @GET("dev_mng/devices/{device_id}/status")
    fun deviceStatus(@Path("device_id") deviceId: String): Flowable<DeviceStatus>
}
