/*
 * Declares Retrofit calls that store, list and read member profiles of one network. One PATCH
 * sends a PauseAll body for all of the network's children in a single request.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.PauseAll
import com.torsarix.totem.sdk.api.models.StationProfile
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path

interface StationProfileService {
    /**
     * By HTTP convention this PUT replaces the profile stored under this profile id, and
     * getStationProfileByDeviceId reads it back from the same path.
     */
    @PUT("station-profiles/networks/{subscription_id}/member_profiles/{profile_id}")
    fun sendStationProfileByDeviceId(
        @Path("subscription_id") subscriptionId: String, // it is the homeWifiId
        @Path("profile_id") profileId: String, // it is the deviceId we want to apply the profile (rule)
        @Body stationProfile: StationProfile
    ): Completable

    @GET("station-profiles/networks/{subscription_id}/member_profiles")
    fun getStationProfiles(@Path("subscription_id") subscriptionId: String): Flowable<List<StationProfile>>

    /**
     * One request covers every child, so callers need not patch each profile in turn.
     */
    @PATCH("station-profiles/networks/{subscription_id}/children")
    fun updateAllChildren(@Path("subscription_id") subscriptionId: String, @Body pauseAll: PauseAll): Completable

    @GET("station-profiles/networks/{subscription_id}/member_profiles/{profile_id}")
    fun getStationProfileByDeviceId(@Path("subscription_id") subscriptionId: String, @Path("profile_id") profileId: String): Flowable<StationProfile>
}
