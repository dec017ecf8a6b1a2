/*
 * Declares a Retrofit endpoint that reads a SoftwareFeature for one hardware and software
 * identifier pair, both placed as URL-encoded path segments.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.SoftwareFeature
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

interface DeviceCatalogueService {
    @GET("devices-catalogue/hardwares/{hardware_identifier}/softwares/{software_identifier}")
    fun getSoftwareFeature(@Path("hardware_identifier") hardwareIdentifier: String, @Path("software_identifier") softwareIdentifier: String): Flowable<SoftwareFeature>
}
