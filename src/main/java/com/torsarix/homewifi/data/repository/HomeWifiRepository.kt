/*
 * Declares the operations callers use for a home Wi-Fi network: account login and registration,
 * claiming and onboarding devices, main and guest Wi-Fi, members and their profiles, speed tests,
 * diagnostics, LEDs, reboots and notifications. Most methods return an RxJava Flowable, so callers
 * get results by subscribing. The save and insert methods, isLoggedIn and logout return directly
 * instead of emitting. refreshToken alone hands back a Retrofit Call, which the caller must
 * execute or enqueue itself.
 */
package com.torsarix.homewifi.data.repository

import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.model.SpeedTestEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.data.model.WifiPointEntity
import com.torsarix.totem.sdk.api.models.AccessPolicy
import com.torsarix.totem.sdk.api.models.ClaimResponse
import com.torsarix.totem.sdk.api.models.GoogleSignUp
import com.torsarix.totem.sdk.api.models.LedColor
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.OnboardingInit
import com.torsarix.totem.sdk.api.models.OnboardingStatus
import com.torsarix.totem.sdk.api.models.SignUp
import com.torsarix.totem.sdk.api.models.SpeedMeasure
import com.torsarix.totem.sdk.api.models.Subscriber
import com.torsarix.totem.sdk.api.oauth.AccessToken
import com.torsarix.totem.sdk.api.oauth.Credential
import com.torsarix.totem.sdk.api.oauth.GoogleLogin

import io.reactivex.Flowable

import retrofit2.Call

interface HomeWifiRepository {
    /**
     * Returns Unit, so unlike the Flowable methods, there is no stream a caller can watch for
     * completion.
     */
    fun saveMainWifi(mainWifiEntities: List<MainWifiEntity>)

    fun saveMember(stationEntity: StationEntity)

    fun saveStationProfile(stationProfileEntity: StationProfileEntity)

    fun saveSpeedTest(speedTest: SpeedMeasure)

    /**
     * password and timeout are nullable, so a caller may pass null for either, while ssid must
     * always be given.
     */
    fun startGuestWifi(homeWifiId: String, guestWifiId: String, ssid: String, password: String?, timeout: Int?): Flowable<Boolean>

    fun stopGuestWifi(homeWifiId: String, guestWifiId: String): Flowable<Boolean>

    fun changeMainWifi(homeWifiId: String, mainWifiEntities: List<MainWifiEntity>): Flowable<Boolean>

    /**
     * Emits the SDK's Member model, not the StationEntity that getMembers emits, so callers
     * needing the stored type must convert it.
     */
    fun changeMemberAlias(homeWifiId: String, memberId: String, alias: String): Flowable<Member>

    fun pauseMemberConnection(homeWifiId: String, memberId: String, paused: Boolean): Flowable<Member>

    /**
     * Takes no network or member id, unlike pauseMemberConnection, so it names no target itself.
     */
    fun pauseAllChildrenDevices(): Flowable<Boolean>

    fun resumeAllChildrenDevices(): Flowable<Boolean>

    fun getGuestWifi(homeWifiId: String): Flowable<GuestWifiEntity>

    fun getMainWifi(homeWifiId: String): Flowable<List<MainWifiEntity>>

    /**
     * Takes no homeWifiId, while getMembers below needs one.
     */
    fun getMembersFromDisk(): Flowable<List<StationEntity>>

    fun getMembers(homeWifiId: String): Flowable<List<StationEntity>>

    fun loginWithGoogle(googleLogin: GoogleLogin): Flowable<String>

    fun loginWithEmail(credential: Credential): Flowable<String>

    /**
     * Returns a Retrofit Call rather than a Flowable, so nothing is sent until the caller executes
     * or enqueues it.
     */
    fun refreshToken(refreshToken: String): Call<AccessToken>

    fun registerWithGoogle(googleSignUp: GoogleSignUp): Flowable<Boolean>

    fun registerWithEmail(signUp: SignUp): Flowable<Boolean>

    fun getSubscriptions(): Flowable<Subscriber>

    fun claimPin(mac: String, pin: String): Flowable<ClaimResponse>

    fun claimQr(qr: String): Flowable<ClaimResponse>

    fun startOnboarding(deviceId: String): Flowable<OnboardingInit>

    /**
     * Takes the same deviceId and id pair that cancelOnboarding takes.
     */
    fun getOnboardingStatus(deviceId: String, id: String): Flowable<OnboardingStatus>

    fun cancelOnboarding(deviceId: String, id: String): Flowable<Boolean>

    fun registerNotificationToken(token: String): Flowable<Boolean>

    /**
     * Takes the same subscriptionId and deviceId as startSpeedTestOnRangeExtender, plus a testId.
     */
    fun getSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String, testId: String): Flowable<SpeedMeasure>

    fun startSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String): Flowable<String>

    /**
     * Unlike the range-extender variant, it takes no deviceId, only subscriptionId and testId.
     */
    fun getSpeedTestOnCAP(subscriptionId: String, testId: String): Flowable<SpeedMeasure>

    fun startSpeedTestOnCAP(subscriptionId: String): Flowable<String>

    fun getLastSpeedTestFromDisk(deviceId:String): Flowable<SpeedTestEntity>

    /**
     * Answers synchronously with a plain Boolean, so it can be called without subscribing.
     */
    fun isLoggedIn(): Boolean

    fun logout()

    fun setAccessPolicy(deviceId: String, accessPolicy: AccessPolicy): Flowable<Boolean>

    fun getAccessPolicy(deviceId: String): Flowable<AccessPolicy>

    fun getHistoricSpeedTest(deviceId: String): Flowable<List<SpeedTestEntity>>

    fun fetchSpeedTests(subscriptionId: String): Flowable<List<SpeedTestEntity>>

    fun getStationProfiles(deviceId: String): Flowable<List<StationProfileEntity>>

    fun sendStationProfile(deviceId: String, stationProfile: StationProfileEntity): Flowable<Boolean>

    fun unregisterNotifications(): Flowable<Boolean>

    fun rebootDevice(extenderId: String): Flowable<Boolean>

    fun getLedStateOfDevice(deviceId: String): Flowable<LedColor>

    fun setLedOfDevice(deviceId: String, ledColor: LedColor): Flowable<Boolean>

    /**
     * Each Boolean flag selects one of four measure kinds, and any combination can be passed.
     */
    fun startDiagnosticMeasure(totemId: String, internetQuality: Boolean, wifiQuality: Boolean, wifiChannelScore: Boolean, serviceQuality: Boolean): Flowable<String>

    fun getDiagnostics(totemId: String): Flowable<List<DiagnosticEntity>>

    fun getDiagnosticById(totemId: String, diagnosticId: String): Flowable<DiagnosticEntity>

    fun getDiagnosticsFromDB(): Flowable<List<DiagnosticEntity>>

    fun getDiagnosticByIdFromDB(diagnosticId: String): Flowable<DiagnosticEntity>

    /**
     * profilesFromApi is an extra Boolean that getMembers has no counterpart for.
     */
    fun getMemberFromApi(homeWifiId: String, memberId: String, profilesFromApi:Boolean): Flowable<StationEntity>

    fun insertGuestWifi(guestWifi: GuestWifiEntity)

    /**
     * Takes no parameters, unlike the other status reads, which all name a network or device.
     */
    fun getWifiPointsStatus(): Flowable<List<WifiPointEntity>>

    /**
     * Needs both deviceId and profileId, whereas getStationProfiles takes only the deviceId.
     */
    fun getStationProfileByDevice(deviceId: String, profileId: String): Flowable<StationProfileEntity>
}
