/*
 * Public facade of the SDK. It builds one TotemRepository from a settings source and an API source
 * that share a single SettingsManager, then forwards each call to it. Nearly every method returns
 * the repository's TotemResponse as it stands. Only isLoggedIn answers with a plain value. Inputs
 * are grouped by what they are keyed on: a homeWifiId, a totemId, a deviceId or a subscriptionId.
 * Instances come only from the companion holder, since the constructor is private.
 */
package com.torsarix.totem.sdk

import android.content.Context
import com.torsarix.totem.sdk.api.data.datasources.TotemApiDataSource
import com.torsarix.totem.sdk.api.data.datasources.TotemSettingsDataSource
import com.torsarix.totem.sdk.api.data.repository.TotemRepository
import com.torsarix.totem.sdk.api.models.AccessPolicy
import com.torsarix.totem.sdk.api.models.DeviceStatus
import com.torsarix.totem.sdk.api.models.Diagnostic
import com.torsarix.totem.sdk.api.models.DiagnosticId
import com.torsarix.totem.sdk.api.models.DiagnosticOptions
import com.torsarix.totem.sdk.api.models.GuestWifi
import com.torsarix.totem.sdk.api.models.IFace
import com.torsarix.totem.sdk.api.models.LedColor
import com.torsarix.totem.sdk.api.models.MainWifi
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.OnboardingStatus
import com.torsarix.totem.sdk.api.models.SoftwareFeature
import com.torsarix.totem.sdk.api.models.SpeedMeasure
import com.torsarix.totem.sdk.api.models.StationProfile
import com.torsarix.totem.sdk.api.models.Subscriber
import com.torsarix.totem.sdk.api.models.TopologyNode
import com.torsarix.totem.sdk.utils.SingletonHolder
import com.torsarix.totem.sdk.utils.extensions.getSettingsManager

/**
 * Entry point of the Totem SDK: one instance per process (TotemSdk.getInstance(context)), every
 * call handed to [TotemRepository] over the API and the stored session.
 */
@Suppress("TooManyFunctions")
class TotemSdk private constructor(context: Context) {

    /**
     * The only collaborator: each public method below hands back the repository's result
     * unchanged, so behaviour and errors come from it.
     */
    private val totemRepository: TotemRepository

    /**
     * Runs once per instance. The constructor's context is not kept as a property, only the
     * objects built from its application context.
     */
    init {
        // Uses the application context, not the caller's, so nothing built here ties the
        // long-lived instance to an Activity's lifetime.
        val settingsManager = context.applicationContext.getSettingsManager()
        // Both data sources are built on this one SettingsManager, so they read and write the same
        // preferences.
        totemRepository = TotemRepository(
            TotemSettingsDataSource(settingsManager),
            TotemApiDataSource(ApiManager(context.applicationContext, settingsManager))
        )
    }

    /**
     * Passes the private constructor to SingletonHolder as its creator. Callers reach the instance
     * through the holder, not by constructing one.
     */
    internal companion object : SingletonHolder<TotemSdk, Context>(::TotemSdk)

    // region Authentication
    fun loginEmail(email: String, password: String): TotemResponse<String> = totemRepository.loginWithEmail(email, password)

    /**
     * Like loginEmail, this yields a String result. The two sign-up calls below yield a Boolean
     * instead.
     */
    fun loginWithGoogle(googleToken: String): TotemResponse<String> = totemRepository.loginWithGoogle(googleToken)

    fun signUp(name: String, email: String, password: String): TotemResponse<Boolean> = totemRepository.signUp(name, email, password)

    fun signUpWithGoogle(googleToken: String): TotemResponse<Boolean> = totemRepository.signUpWithGoogle(googleToken)

    /**
     * The return type here is inferred from the repository's, unlike its neighbours. Changing
     * TotemRepository.logout therefore changes this public signature too.
     */
    fun logout() = totemRepository.logout()

    /**
     * Returns a plain Boolean directly rather than a TotemResponse.
     */
    fun isLoggedIn(): Boolean = totemRepository.isLoggedIn()
    // endregion

    // region Subscriber and wifi
    fun getSubscriber(): TotemResponse<Subscriber> = totemRepository.getSubscription()

    /**
     * Keyed by homeWifiId, as getMainWifi is. The Wi-Fi change and guest calls below take a
     * totemId or a deviceId instead.
     */
    fun getTopology(homeWifiId: String): TotemResponse<List<TopologyNode>> = totemRepository.getTopology(homeWifiId)

    fun getMainWifi(homeWifiId: String): TotemResponse<MainWifi> = totemRepository.getMainWifi(homeWifiId)

    fun changeMainWifi(totemId: String, mainWifiIFaces: List<IFace>): TotemResponse<Boolean> = totemRepository.changeMainWifi(totemId, mainWifiIFaces)

    fun getGuestWifis(totemId: String): TotemResponse<List<GuestWifi>> = totemRepository.getGuestWifis(totemId)

    /**
     * password and timeout may be null and are passed on as null; deviceId, guestWifiId and ssid
     * may not.
     */
    fun startGuestWifi(deviceId: String, guestWifiId: String, ssid: String, password: String?, timeout: Int?): TotemResponse<Boolean> =
        totemRepository.startGuestWifi(deviceId, guestWifiId, ssid, password, timeout)

    fun stopGuestWifi(deviceId: String, guestWifiId: String): TotemResponse<Boolean> = totemRepository.stopGuestWifi(deviceId, guestWifiId)
    // endregion

    // region Members and devices
    fun getMembers(totemId: String): TotemResponse<List<Member>> = totemRepository.getMembers(totemId)

    fun getMemberDetail(totemId: String, memberId: String): TotemResponse<Member> = totemRepository.getMemberDetail(totemId, memberId)

    /**
     * Yields the updated Member rather than a Boolean, as pauseMemberConnection does.
     */
    fun changeMemberAlias(totemId: String, memberId: String, newAlias: String): TotemResponse<Member> =
        totemRepository.changeMemberAlias(totemId, memberId, newAlias)

    /**
     * The paused flag chooses the direction, so this one call both pauses and resumes a member.
     */
    fun pauseMemberConnection(totemId: String, memberId: String, paused: Boolean): TotemResponse<Member> =
        totemRepository.pauseMemberConnection(totemId, memberId, paused)

    /**
     * Answers only online or not, as a Boolean; getDeviceStatus below yields the fuller
     * DeviceStatus for the same deviceId.
     */
    fun isTotemDeviceOnline(deviceId: String): TotemResponse<Boolean> = totemRepository.isTotemDeviceOnline(deviceId)

    fun getDeviceStatus(deviceId: String): TotemResponse<DeviceStatus> = totemRepository.getDeviceStatus(deviceId)

    fun getLedStatus(totemId: String): TotemResponse<LedColor> = totemRepository.getLedStatus(totemId)

    fun updateLedStatus(totemId: String, ledColor: LedColor): TotemResponse<Boolean> = totemRepository.updateLedStatus(totemId, ledColor)

    fun rebootDevice(totemId: String): TotemResponse<Boolean> = totemRepository.rebootDevice(totemId)

    /**
     * Keyed by hardware and software identifiers, not by a totemId or deviceId.
     */
    fun getSoftwareFeature(hardwareIdentifier: String, softwareIdentifier: String): TotemResponse<SoftwareFeature> =
        totemRepository.getSoftwareFeature(hardwareIdentifier, softwareIdentifier)
    // endregion

    // region Claim and onboarding
    fun doClaimWithPin(mac: String, pin: String): TotemResponse<String> = totemRepository.doClaimManually(mac, pin)

    /**
     * Forwards to doClaim, while doClaimWithPin forwards to doClaimManually. Both yield a String
     * result.
     */
    fun doClaimWithQr(qr: String): TotemResponse<String> = totemRepository.doClaim(qr)

    fun startOnboarding(deviceId: String): TotemResponse<String> = totemRepository.startOnboarding(deviceId)

    /**
     * Takes a deviceId, as startOnboarding does, plus a transactionId. cancelOnboarding below
     * takes the same pair.
     */
    fun getOnboardingStatus(deviceId: String, transactionId: String): TotemResponse<OnboardingStatus> =
        totemRepository.getOnboardingStatus(deviceId, transactionId)

    fun cancelOnboarding(deviceId: String, transactionId: String): TotemResponse<Boolean> = totemRepository.cancelOnboarding(deviceId, transactionId)
    // endregion

    // region Push notifications
    fun registerPushNotification(fcmToken: String): TotemResponse<Boolean> = totemRepository.registerPushToken(fcmToken)

    /**
     * Takes no token, unlike registerPushNotification, and calls the repository's plural
     * unregisterPushTokens.
     */
    fun unregisterPushNotifications(): TotemResponse<Boolean> = totemRepository.unregisterPushTokens()
    // endregion

    // region Measures
    fun startSpeedTestOnCAP(subscriptionId: String): TotemResponse<String> = totemRepository.startSpeedTestOnCAP(subscriptionId)

    /**
     * Needs a deviceId besides the subscriptionId, unlike startSpeedTestOnCAP. Both yield a
     * String.
     */
    fun startSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String): TotemResponse<String> =
        totemRepository.startSpeedTestOnRangeExtender(subscriptionId, deviceId)

    fun getHistoricalSpeedTestOnCAP(subscriptionId: String): TotemResponse<List<SpeedMeasure>> = totemRepository.getHistoricalSpeedTestOnCAP(subscriptionId)

    /**
     * Takes a testId next to the subscriptionId and yields one SpeedMeasure. The historical call
     * above takes only the subscription and yields a list.
     */
    fun getSpeedTestOnCAP(subscriptionId: String, testId: String): TotemResponse<SpeedMeasure> = totemRepository.getSpeedTestOnCAP(subscriptionId, testId)

    fun getSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String, testId: String): TotemResponse<SpeedMeasure> =
        totemRepository.getSpeedTestOnRangeExtender(subscriptionId, deviceId, testId)

    /**
     * Yields a DiagnosticId object, whereas getDiagnosticsById below takes its diagnosticId as a
     * String.
     */
    fun startDiagnosticsMeasure(totemId: String, diagnosticOptions: DiagnosticOptions): TotemResponse<DiagnosticId> =
        totemRepository.startDiagnosticsMeasure(totemId, diagnosticOptions)

    fun getDiagnostics(totemId: String): TotemResponse<List<Diagnostic>> = totemRepository.getDiagnostics(totemId)

    fun getDiagnosticsById(totemId: String, diagnosticId: String): TotemResponse<Diagnostic> = totemRepository.getDiagnosticsById(totemId, diagnosticId)
    // endregion

    // region Access policy and station profiles
    fun getAccessPolicy(totemId: String): TotemResponse<AccessPolicy> = totemRepository.getAccessPolicy(totemId)

    fun changeAccessPolicy(totemId: String, accessPolicy: AccessPolicy): TotemResponse<Boolean> = totemRepository.changeAccessPolicy(totemId, accessPolicy)

    fun getStationProfiles(totemId: String): TotemResponse<List<StationProfile>> = totemRepository.getStationProfiles(totemId)

    fun getStationProfileByDeviceId(totemId: String, profileId: String): TotemResponse<StationProfile> =
        totemRepository.getStationProfileByDeviceId(totemId, profileId)

    /**
     * Sends the whole StationProfile for the totemId and gets back only a Boolean.
     */
    fun sendStationProfileByDeviceId(totemId: String, stationProfile: StationProfile): TotemResponse<Boolean> =
        totemRepository.sendStationProfileByDeviceId(totemId, stationProfile)

    /**
     * Takes only the totemId; resumeAllChildrenDevices below mirrors it.
     */
    fun pauseAllChildrenDevices(totemId: String): TotemResponse<Boolean> = totemRepository.pauseAllChildrenDevices(totemId)

    fun resumeAllChildrenDevices(totemId: String): TotemResponse<Boolean> = totemRepository.resumeAllChildrenDevices(totemId)
    // endregion
}
