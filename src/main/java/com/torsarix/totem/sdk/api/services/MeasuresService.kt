/*
 * Declares Retrofit calls for network diagnostics and speed tests. Diagnostics are started with a
 * POST and read back by id under the same network path. Speed tests come in network-wide and
 * per-device overloads that differ only by an extra deviceId path segment.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.Diagnostic
import com.torsarix.totem.sdk.api.models.DiagnosticId
import com.torsarix.totem.sdk.api.models.DiagnosticOptions
import com.torsarix.totem.sdk.api.models.SpeedMeasure
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MeasuresService {
    /**
     * Lists all diagnostics of the network; the POST below creates one at this same path.
     */
    @GET("measures/networks/{homeWifiId}/diagnostics")
    fun getDiagnostics(@Path(value = "homeWifiId") homeWifiId: String): Flowable<List<Diagnostic>>

    @GET("measures/networks/{homeWifiId}/diagnostics/{diagnosticId}")
    fun getDiagnosticsById(
        @Path(value = "homeWifiId") homeWifiId: String,
        @Path(value = "diagnosticId") diagnosticId: String
    ): Flowable<Diagnostic>

    @POST("measures/networks/{homeWifiId}/diagnostics")
    fun startDiagnosticsMeasure(
        @Path(value = "homeWifiId") homeWifiId: String,
        @Body body: DiagnosticOptions
    ): Flowable<DiagnosticId>

    @POST("measures/networks/{subscriptionId}/tests")
    fun testSpeedMeasures(
        @Path(value = "subscriptionId") subscriptionId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Flowable<Map<String, Any>>

    /**
     * Same request as above but scoped to one device; the response is also an untyped map rather
     * than a SpeedMeasure.
     */
    @POST("measures/networks/{subscriptionId}/devices/{deviceId}/tests")
    fun testSpeedMeasures(
        @Path(value = "subscriptionId") subscriptionId: String,
        @Path(value = "deviceId") deviceId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Flowable<Map<String, Any>>

    @GET("measures/networks/{subscriptionId}/tests")
    fun getSpeedMeasures(@Path(value = "subscriptionId") subscriptionId: String): Flowable<List<SpeedMeasure>>

    @GET("measures/networks/{subscriptionId}/devices/{deviceId}/tests")
    fun getSpeedMeasures(
        @Path(value = "subscriptionId") subscriptionId: String,
        @Path(value = "deviceId") deviceId: String
    ): Flowable<List<SpeedMeasure>>

    /**
     * Reads back a single SpeedMeasure by testId; the overload below adds the device segment.
     */
    @GET("measures/networks/{subscriptionId}/tests/{testId}")
    fun getSpeedMeasureByTestId(
        @Path(value = "subscriptionId") subscriptionId: String,
        @Path(value = "testId") testId: String
    ): Flowable<SpeedMeasure>

    @GET("measures/networks/{subscriptionId}/devices/{deviceId}/tests/{testId}")
    fun getSpeedMeasureByTestId(
        @Path(value = "subscriptionId") subscriptionId: String,
        @Path(value = "deviceId") deviceId: String,
        @Path(value = "testId") testId: String
    ): Flowable<SpeedMeasure>
}
