/*
 * Adapts calls on the injected TotemSdk into RxJava Flowable streams for the repository layer,
 * covering accounts, devices, Wi-Fi networks, members, diagnostics, onboarding, speed tests, LEDs
 * and profiles. All methods except logout and isLoggedIn convert the SDK's reactive result with
 * toFlowable. Guest Wi-Fi, main Wi-Fi and member results pass through the injected mappers into
 * app entities; the other results pass through as SDK models. No state is kept here beyond the
 * injected collaborators, so session state comes from the SDK, and the network work starts only
 * when a subscriber attaches.
 */
package com.torsarix.homewifi.data.repository.datasource

import com.torsarix.homewifi.data.mapper.GuestWifiEntityMapper
import com.torsarix.homewifi.data.mapper.MainWifiEntityMapper
import com.torsarix.homewifi.data.mapper.StationEntityMapper
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.totem.sdk.TotemSdk
import com.torsarix.totem.sdk.api.models.AccessPolicy
import com.torsarix.totem.sdk.api.models.DeviceStatus
import com.torsarix.totem.sdk.api.models.Diagnostic
import com.torsarix.totem.sdk.api.models.DiagnosticId
import com.torsarix.totem.sdk.api.models.DiagnosticOptions
import com.torsarix.totem.sdk.api.models.IFace
import com.torsarix.totem.sdk.api.models.LedColor
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.OnboardingInit
import com.torsarix.totem.sdk.api.models.OnboardingStatus
import com.torsarix.totem.sdk.api.models.SoftwareFeature
import com.torsarix.totem.sdk.api.models.SpeedMeasure
import com.torsarix.totem.sdk.api.models.StationProfile
import com.torsarix.totem.sdk.api.models.Subscriber
import com.torsarix.totem.sdk.api.models.TopologyNode

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * The collaborators come from dependency injection; the three mappers are used only by the guest
 * Wi-Fi, main Wi-Fi and member methods.
 */
class TotemSdkDataSource @Inject constructor(
    private val totemSdk: TotemSdk,
    private val guestWifiEntityMapper: GuestWifiEntityMapper,
    private val mainWifiEntityMapper: MainWifiEntityMapper,
    private val stationEntityMapper: StationEntityMapper
) {
    /**
     * Emits the String that the SDK's email login yields, or its error, as a Flowable.
     */
    fun loginEmail(email: String, password: String): Flowable<String> {
        return totemSdk.loginEmail(email, password).toFlowable()
    }

    fun loginWithGoogle(googleToken: String): Flowable<String> {
        return totemSdk.loginWithGoogle(googleToken).toFlowable()
    }

    fun signUp(name: String, email: String, password: String): Flowable<Boolean> {
        return totemSdk.signUp(name, email, password).toFlowable()
    }

    fun signUpWithGoogle(googleToken: String): Flowable<Boolean> {
        return totemSdk.signUpWithGoogle(googleToken).toFlowable()
    }

    /**
     * Runs synchronously on the caller's thread with no stream to subscribe to, so the SDK's
     * logout takes effect as soon as this returns.
     */
    fun logout() {
        totemSdk.logout()
    }

    /**
     * A blocking, synchronous query that reports the SDK's current session state rather than a
     * stream.
     */
    fun isLoggedIn(): Boolean = totemSdk.isLoggedIn()

    /**
     * Emits the SDK's online flag for the device, despite the broader method name.
     */
    fun getStatus(homeWifiId: String): Flowable<Boolean> {
        return totemSdk.isTotemDeviceOnline(homeWifiId).toFlowable()
    }

    fun getDeviceStatus(homeWifiId: String): Flowable<DeviceStatus> {
        return totemSdk.getDeviceStatus(homeWifiId).toFlowable()
    }

    fun getSubscriptions(): Flowable<Subscriber> {
        return totemSdk.getSubscriber().toFlowable()
    }

    fun getTopology(homeWifiId: String): Flowable<List<TopologyNode>> {
        return totemSdk.getTopology(homeWifiId).toFlowable()
    }

    fun getGuestWifi(homeWifiId: String): Flowable<GuestWifiEntity> {
        // Only the first guest network in the SDK's list is mapped; an empty list makes first()
        // throw NoSuchElementException, which RxJava's map turns into an onError on the returned
        // stream.
        return totemSdk.getGuestWifis(homeWifiId)
            .toFlowable()
            .map { guestWifiEntityMapper.transform(it.first()) }
    }

    fun getMembers(homeWifiId: String): Flowable<List<StationEntity>> {
        // The whole list is converted by the mapper's transformList, so the emitted list holds one
        // StationEntity per element the mapper returns.
        return totemSdk.getMembers(homeWifiId)
            .toFlowable()
            .map { stationEntityMapper.transformList(it) }
    }

    fun getMember(homeWifiId: String, memberId: String): Flowable<StationEntity> {
        return totemSdk.getMemberDetail(homeWifiId, memberId)
            .toFlowable()
            .map { stationEntityMapper.transform(it) }
    }

    fun changeMemberAlias(
        homeWifiId: String,
        memberId: String,
        alias: String
    ): Flowable<Member> {
        // Emits the SDK's Member model unmapped, unlike getMember which yields a StationEntity.
        return totemSdk.changeMemberAlias(homeWifiId, memberId, alias).toFlowable()
    }

    fun pauseMemberConnection(
        homeWifiId: String,
        memberId: String,
        paused: Boolean
    ): Flowable<Member> {
        // The paused flag is forwarded unchanged, so the same call both pauses and resumes a
        // member.
        return totemSdk.pauseMemberConnection(homeWifiId, memberId, paused).toFlowable()
    }

    fun startGuestWifi(
        homeWifiId: String,
        guestWifiId: String,
        ssid: String,
        password: String?,
        timeout: Int?
    ): Flowable<Boolean> {
        // Password and timeout may be null and are passed to the SDK as they are, with no defaults
        // applied here.
        return totemSdk.startGuestWifi(
            homeWifiId,
            guestWifiId,
            ssid,
            password,
            timeout
        ).toFlowable()
    }

    fun stopGuestWifi(homeWifiId: String, guestWifiId: String): Flowable<Boolean> {
        return totemSdk.stopGuestWifi(homeWifiId, guestWifiId).toFlowable()
    }

    fun getMainWifi(homeWifiId: String): Flowable<List<MainWifiEntity>> {
        // Unlike getGuestWifi, the mapper receives the SDK's whole result and itself returns the
        // list of MainWifiEntity.
        return totemSdk.getMainWifi(homeWifiId)
            .toFlowable()
            .map { mainWifiEntityMapper.transform(it) }
    }

    fun changeMainWifi(homeWifiId: String, mainWifiIFaces: List<IFace>): Flowable<Boolean> {
        // The interface list is sent unchanged; the stream emits the SDK's Boolean result.
        return totemSdk.changeMainWifi(
            homeWifiId,
            mainWifiIFaces
        ).toFlowable()
    }

    /**
     * The device is addressed by totemId here, while the access policy, onboarding and LED methods
     * below take a deviceId.
     */
    fun startDiagnosticsMeasure(
        totemId: String,
        diagnosticOptions: DiagnosticOptions
    ): Flowable<DiagnosticId> =
        totemSdk.startDiagnosticsMeasure(totemId, diagnosticOptions).toFlowable()

    fun getDiagnostics(totemId: String): Flowable<List<Diagnostic>> =
        totemSdk.getDiagnostics(totemId).toFlowable()

    fun getDiagnosticsById(totemId: String, diagnosticId: String): Flowable<Diagnostic> =
        totemSdk.getDiagnosticsById(totemId, diagnosticId).toFlowable()

    fun getAccessPolicy(deviceId: String): Flowable<AccessPolicy> =
        totemSdk.getAccessPolicy(deviceId).toFlowable()

    fun updateAccessPolicy(
        deviceId: String,
        accessPolicy: AccessPolicy
    ): Flowable<Boolean> =
        totemSdk.changeAccessPolicy(deviceId, accessPolicy).toFlowable()

    fun getOnboardingStatus(deviceId: String, id: String): Flowable<OnboardingStatus> =
        totemSdk.getOnboardingStatus(deviceId, id).toFlowable()

    fun cancelOnboarding(deviceId: String, id: String): Flowable<Boolean> =
        totemSdk.cancelOnboarding(deviceId, id).toFlowable()

    fun startOnboarding(deviceId: String): Flowable<OnboardingInit> =
        totemSdk.startOnboarding(deviceId)
            .toFlowable()
            .map { OnboardingInit(it) }

    fun claimPin(mac: String, pin: String): Flowable<String> =
        totemSdk.doClaimWithPin(mac, pin).toFlowable()

    fun claimQr(qr: String): Flowable<String> =
        totemSdk.doClaimWithQr(qr).toFlowable()

    fun registerNotificationToken(token: String): Flowable<Boolean> =
        totemSdk.registerPushNotification(token).toFlowable()

    fun unregisterNotificationToken(): Flowable<Boolean> =
        totemSdk.unregisterPushNotifications().toFlowable()

    fun startSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String):
            Flowable<String> =
        totemSdk.startSpeedTestOnRangeExtender(subscriptionId, deviceId)
            .toFlowable()

    fun startSpeedTestOnCAP(subscriptionId: String): Flowable<String> =
        totemSdk.startSpeedTestOnCAP(subscriptionId)
            .toFlowable()

    fun getAllSpeedTestsBySubscriptionId(subscriptionId: String): Flowable<List<SpeedMeasure>> =
        totemSdk.getHistoricalSpeedTestOnCAP(subscriptionId)
            .toFlowable()

    fun getSpeedTestByTestId(subscriptionId: String, deviceId: String, testId: String):
            Flowable<SpeedMeasure> =
        if (subscriptionId == deviceId) totemSdk.getSpeedTestOnCAP(subscriptionId, testId)
            .toFlowable() else totemSdk.getSpeedTestOnRangeExtender(
            subscriptionId, deviceId,
            testId
        )
            .toFlowable()

    fun getLedStateOfDevice(deviceId: String): Flowable<LedColor> =
        totemSdk.getLedStatus(deviceId).toFlowable()

    fun setLedOfDevice(deviceId: String, ledColor: LedColor): Flowable<Boolean> =
        totemSdk.updateLedStatus(deviceId, ledColor).toFlowable()

    fun getStationProfiles(deviceId: String): Flowable<List<StationProfile>> =
        totemSdk.getStationProfiles(deviceId).toFlowable()

    fun getStationProfileByDeviceId(
        deviceId: String,
        profileId: String
    ): Flowable<StationProfile> =
        totemSdk.getStationProfileByDeviceId(deviceId, profileId).toFlowable()

    fun sendStationProfile(deviceId: String, stationProfile: StationProfile): Flowable<Boolean> =
        totemSdk.sendStationProfileByDeviceId(deviceId, stationProfile).toFlowable()

    fun pauseAllChildrenDevices(deviceId: String): Flowable<Boolean> =
        totemSdk.pauseAllChildrenDevices(deviceId).toFlowable()

    fun resumeAllChildrenDevices(deviceId: String): Flowable<Boolean> =
        totemSdk.resumeAllChildrenDevices(deviceId).toFlowable()

    fun rebootDevice(extenderId: String): Flowable<Boolean> =
        totemSdk.rebootDevice(extenderId).toFlowable()

    fun getSoftwareFeature(
        hardwareIdentifier: String,
        softwareIdentifier: String
    ): Flowable<SoftwareFeature> =
        totemSdk.getSoftwareFeature(hardwareIdentifier, softwareIdentifier).toFlowable()
}
