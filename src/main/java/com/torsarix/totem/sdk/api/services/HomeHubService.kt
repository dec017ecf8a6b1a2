/*
 * Declares Retrofit calls against one home network, keyed by homeWifiId, for guest and main Wi-Fi,
 * access points, policies, topology and members. Each Flowable is cold, so every subscription
 * sends a new request. Each Completable ignores the response body and signals only success or an
 * HTTP error.
 */
package com.torsarix.totem.sdk.api.services

import com.torsarix.totem.sdk.api.models.GuestWifi
import com.torsarix.totem.sdk.api.models.HomeWifiPolicy
import com.torsarix.totem.sdk.api.models.MainWifi
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.TopologyNode
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path

interface HomeHubService {

    /**
     * This PATCH and the PUT below share one path; by HTTP convention PATCH changes only the
     * fields sent, while PUT replaces the whole guest network.
     */
    @PATCH("homehub/networks/{homeWifiId}/guest_wifis/{id}")
    fun patchGuestWifi(
        @Path("homeWifiId") homeWifiId: String, @Path("id") id: String,
        @Body guestWifi: GuestWifi
    ): Completable

    @PUT("homehub/networks/{homeWifiId}/guest_wifis/{id}")
    fun putGuestWifi(
        @Path("homeWifiId") homeWifiId: String, @Path("id") id: String,
        @Body guestWifi: GuestWifi
    ): Completable

    @GET("homehub/networks/{homeWifiId}/guest_wifis/{id}")
    fun getGuestWifi(
        @Path("homeWifiId") homeWifiId: String, @Path("id") id: String
    ): Flowable<GuestWifi>

    @GET("homehub/networks/{homeWifiId}/guest_wifis")
    fun getGuestWifis(
        @Path("homeWifiId") homeWifiId: String
    ): Flowable<List<GuestWifi>>

    @PATCH("homehub/networks/{homeWifiId}/main_wifi")
    fun patchMainWifi(
        @Path("homeWifiId") homeWifiId: String, @Body mainWifi: MainWifi
    ): Completable

    @GET("homehub/networks/{homeWifiId}/main_wifi")
    fun getMainWifi(
        @Path("homeWifiId") homeWifiId: String
    ): Flowable<MainWifi>

    /**
     * The response is read as a flat map of string keys to string values rather than as a model
     * type.
     */
    @GET("homehub/networks/{homeWifiId}/wifi/vaps")
    fun getVirtualAccessPoints(
        @Path("homeWifiId") homeWifiId: String
    ): Flowable<HashMap<String, String>>

    @PUT("homehub/networks/{homeWifiId}/policies")
    fun putPolicy(
        @Path("homeWifiId") homeWifiId: String,
        @Body homeWifiPolicy: HomeWifiPolicy
    ): Completable

    @GET("homehub/networks/{homeWifiId}/policies")
    fun getPolicy(
        @Path("homeWifiId") homeWifiId: String
    ): Flowable<HomeWifiPolicy>

    @GET("homehub/networks/{homeWifiId}/topology")
    fun getTopology(
        @Path("homeWifiId") homeWifiId: String
    ): Flowable<List<TopologyNode>>

    @GET("homehub/networks/{homeWifiId}/members")
    fun getMembers(
        @Path("homeWifiId") homeWifiId: String
    ): Flowable<List<Member>>

    /**
     * Unlike the other PATCH calls here, this one decodes a Member from the response body instead
     * of returning a Completable.
     */
    @PATCH("homehub/networks/{homeWifiId}/members/{id}")
    fun patchMember(
        @Path("homeWifiId") homeWifiId: String,
        @Path("id") id: String,
        @Body member: Member
    ): Flowable<Member>

    @GET("homehub/networks/{homeWifiId}/members/{id}")
    fun getMember(
        @Path("homeWifiId")
        homeWifiId: String,
        @Path("id") id: String
    ): Flowable<Member>

}
