package com.torsarix.totem.sdk.api.data.datasources

import com.torsarix.totem.sdk.ApiManager
import com.torsarix.totem.sdk.api.models.ClaimBody
import com.torsarix.totem.sdk.api.models.ClaimResponse
import com.torsarix.totem.sdk.api.models.DeviceStatus
import com.torsarix.totem.sdk.api.models.Diagnostic
import com.torsarix.totem.sdk.api.models.DiagnosticId
import com.torsarix.totem.sdk.api.models.DiagnosticOptions
import com.torsarix.totem.sdk.api.models.GoogleSignUp
import com.torsarix.totem.sdk.api.models.GuestWifi
import com.torsarix.totem.sdk.api.models.HomeWifiPolicy
import com.torsarix.totem.sdk.api.models.IFace
import com.torsarix.totem.sdk.api.models.LedColor
import com.torsarix.totem.sdk.api.models.MainWifi
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.OnboardingBody
import com.torsarix.totem.sdk.api.models.OnboardingInit
import com.torsarix.totem.sdk.api.models.OnboardingState
import com.torsarix.totem.sdk.api.models.OnboardingStatus
import com.torsarix.totem.sdk.api.models.PauseAll
import com.torsarix.totem.sdk.api.models.RegisterTokenBody
import com.torsarix.totem.sdk.api.models.SignUp
import com.torsarix.totem.sdk.api.models.SoftwareFeature
import com.torsarix.totem.sdk.api.models.SpeedMeasure
import com.torsarix.totem.sdk.api.models.StationProfile
import com.torsarix.totem.sdk.api.models.Subscriber
import com.torsarix.totem.sdk.api.models.TopologyNode
import com.torsarix.totem.sdk.api.oauth.AccessToken
import com.torsarix.totem.sdk.api.oauth.Credential
import com.torsarix.totem.sdk.api.oauth.GoogleLogin

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Data source wrapping the Totem API services exposed by [ApiManager]
 */
class TotemApiDataSource(
        private val apiManager: ApiManager) {

    /**
     * Handles user login with the given E-Mail and returns access token callback
     * @param email
     * @param password
     * @return
     */
    fun loginWithEmail(email: String, password: String): Flowable<AccessToken> {
        // Like every method here, this returns the service stream as is, with no scheduling,
        // caching or retry added, so callers choose threads and error handling.
        return apiManager.loginService.getAccessToken(Credential(email, password))
    }

    /**
     * Handles user login with the given Google token and returns access token callback
     * @param googleToken
     * @return
     */
    fun loginWithGoogle(googleToken: String): Flowable<AccessToken> {
        return apiManager.loginService.loginWithGoogle(GoogleLogin(googleToken))
    }

    /**
     * Handles user sign-up with the given credentials and returns result callback
     * @param name
     * @param email
     * @param password
     * @return
     */
    fun signUpWithEmail(name: String, email: String, password: String): Completable {
        // SignUp takes email first and name second, unlike this method's (name, email, password)
        // order. Swapping them still compiles because all three are strings.
        return apiManager.loginService.registerWithEmail(SignUp(email, name, password))
    }

    /**
     * Handles user sign up with the given Google token and returns result callback
     * @param googleToken
     * @return
     */
    fun signUpWithGoogle(googleToken: String): Completable {
        return apiManager.loginService.registerWithGoogle(GoogleSignUp(googleToken))
    }

    /**
     * Gets all the information about the main wifi interface attached to main access-point
     * @param deviceId
     * @return
     */
    fun getMainWifi(deviceId: String): Flowable<MainWifi> {
        return apiManager.homeHubService.getMainWifi(deviceId)
    }

    /**
     * Changes current main wifi configuration with the given interfaces
     * @param totemId
     * @param iFaces
     * @return
     */
    fun changeMainWifi(totemId: String, iFaces: List<IFace>): Completable {
        // The MainWifi body is built from the interface list alone, so nothing else about the main
        // wifi is sent in this patch.
        return apiManager.homeHubService.patchMainWifi(totemId, MainWifi(iFaces))
    }

    /**
     * Gets all the information about a subscriber
     * @param userUUID
     * @return
     */
    fun getSubscription(userUUID: String): Flowable<Subscriber> {
        return apiManager.subscribersService.getSubscriber(userUUID)
    }

    /**
     * Gets all the information about the topology managed in the local network
     * @param totemId
     * @return
     */
    fun getTopology(totemId: String): Flowable<List<TopologyNode>> {
        return apiManager.homeHubService.getTopology(totemId)
    }

    /**
     * Handles the manual claim process based on the device's mac address and pin.
     * @param userUUID
     * @param mac
     * @param pin
     * @return
     */
    fun doClaimManually(userUUID: String, mac: String, pin: String): Flowable<ClaimResponse> {
        // The first argument selects the claim method. For "pin", the mac and pin are passed by
        // name. The QR claim passes only the token, positionally.
        return apiManager.subscribersService.claim(userUUID, ClaimBody("pin", mac = mac, pin = pin))
    }

    /**
     * Handles the claim with the given token from the scanned QR code.
     * @param userUUID
     * @param qr
     * @return
     */
    fun doClaim(userUUID: String, qr: String): Flowable<ClaimResponse> {
        // The QR token is the second positional argument of ClaimBody, with no mac or pin set.
        return apiManager.subscribersService.claim(userUUID, ClaimBody("qr", qr))
    }

    /**
     * Initiates the onboarding process.
     * @param deviceId
     * @return
     */
    fun startOnboarding(deviceId: String): Flowable<OnboardingInit> {
        // Onboarding starts with a default OnboardingBody. The returned OnboardingInit is what
        // getOnboardingStatus and cancelOnboarding are polled or cancelled against, by
        // transactionId.
        return apiManager.onboardingService.startOnboarding(deviceId, OnboardingBody())
    }

    /**
     * Gets the status of the onboarding process based on the transactionId.
     * @param deviceId
     * @param transactionId
     * @return
     */
    fun getOnboardingStatus(deviceId: String, transactionId: String): Flowable<OnboardingStatus> {
        return apiManager.onboardingService.getOnboardingStatus(deviceId, transactionId)
    }

    /**
     * Cancels the onboarding process.
     */
    fun cancelOnboarding(deviceId: String, transactionId: String): Completable {
        // Cancelling is a status update, not a separate call. Only state is set to CANCELLED, and
        // the other fields of OnboardingStatus keep their defaults.
        return apiManager.onboardingService.updateOnboardingStatus(
            deviceId,
            transactionId,
            OnboardingStatus(status = OnboardingState.CANCELLED)
        )
    }

    /**
     * Handles getting all the guest WiFis from the API
     * @param totemId
     * @return
     */
    fun getGuestWifis(totemId: String): Flowable<List<GuestWifi>> {
        return apiManager.homeHubService.getGuestWifis(totemId)
    }

    /**
     * Handles fetching the specific guest WiFi
     * @param totemId
     * @param guestWifiId
     * @return
     */
    fun getGuestWifi(totemId: String, guestWifiId: String): Flowable<GuestWifi> {
        return apiManager.homeHubService.getGuestWifi(totemId, guestWifiId)
    }

    /**
     * Handles starting guest wifi with the given parameters
     * @param deviceId
     * @param guestWifiId
     * @param ssid
     * @param type
     * @param password
     * @param timeout
     * @return
     */
    fun startGuestWifi(
        deviceId: String,
        guestWifiId: String,
        ssid: String,
        type: String,
        password: String?,
        timeout: Int
    ): Completable {
        // Starting sends a full GuestWifi with PUT, so every field given here replaces the stored
        // one. password may be null. The trailing true is the flag that stopGuestWifi sends as
        // false.
        return apiManager.homeHubService.putGuestWifi(
            deviceId,
            guestWifiId,
            GuestWifi.CREATOR.create(guestWifiId, ssid, type, password, timeout, true)
        )
    }

    /**
     * Handles stopping the guest WiFi
     * @param deviceId
     * @param guestWifiId
     * @return
     */
    fun stopGuestWifi(deviceId: String, guestWifiId: String): Completable {
        // Stopping uses PATCH with only the id and the false flag, so the ssid, type, password and
        // timeout from the start call are not sent.
        return apiManager.homeHubService.patchGuestWifi(
            deviceId,
            guestWifiId,
            GuestWifi(guestWifiId, false)
        )
    }

    /**
     * Handles getting members for a specific totemId.
     */
    fun getMembers(totemId: String): Flowable<List<Member>> {
        return apiManager.homeHubService.getMembers(totemId)
    }

    /**
     * Handles getting a member for a specific totemId and memberId.
     */
    fun getMember(totemId: String, memberId: String): Flowable<Member> {
        return apiManager.homeHubService.getMember(totemId, memberId)
    }

    /**
     * Handles changing the member's alias with the given new alias
     * @param totemId
     * @param memberId
     * @param newAlias
     * @return
     */
    fun changeMemberAlias(totemId: String, memberId: String, newAlias: String): Flowable<Member> {
        // The patch body carries only the id and the new alias. Other Member fields stay at their
        // defaults, so this call changes one attribute at a time.
        return apiManager.homeHubService.patchMember(
            totemId,
            memberId,
            Member(alias = newAlias, id = memberId)
        )
    }

    /**
     * Handles pausing the member connection by patching the member with the new pause state
     * @param totemId
     * @param memberId
     * @param paused
     * @return
     */
    fun pauseMemberConnection(
        totemId: String,
        memberId: String,
        paused: Boolean
    ): Flowable<Member> {
        // Like the alias patch, only id and paused are set, so pausing does not resend the alias.
        return apiManager.homeHubService.patchMember(
            totemId,
            memberId,
            Member(id = memberId, paused = paused)
        )
    }

    /**
     * Handles checking the totem device availability to the server
     * @param deviceId
     * @return
     */
    fun isTotemDeviceOnline(deviceId: String): Flowable<Boolean> {
        // This makes the same deviceStatus request as getDeviceStatus and keeps only the online
        // flag. Callers that also need other status fields should use getDeviceStatus to avoid a
        // second request.
        return apiManager.deviceManagementService.deviceStatus(deviceId).map { it.online }
    }

    /**
     * Gets the status of the device.
     * @param deviceId
     * @return the [DeviceStatus] of the device
     */
    fun getDeviceStatus(deviceId: String): Flowable<DeviceStatus> {
        return apiManager.deviceManagementService.deviceStatus(deviceId)
    }

    /**
     * Registers the given FCM (Firebase instance) token with the user
     * @param userUuid
     * @param fcmToken
     * @return
     */
    fun registerFcmToken(userUuid: String, fcmToken: String): Completable {
        // The token is wrapped by RegisterTokenBody.register, so it shares its endpoint with
        // unregisterFcmTokens and only the body differs.
        return apiManager.subscribersService.registerToken(userUuid, RegisterTokenBody.register(fcmToken))
    }

    /**
     * Handles unregistering the FCM (Firebase instance) tokens from the user
     * @param userUuid
     * @return
     */
    fun unregisterFcmTokens(userUuid: String): Completable {
        // Unregistering goes through the same registerToken call. RegisterTokenBody.unregister()
        // takes no token, so it cannot target one device's token.
        return apiManager.subscribersService.registerToken(userUuid, RegisterTokenBody.unregister())
    }

    /**
     * Starts an Internet speed test on the totem device acting as the controller (CAP/Master) and returns the test id
     * @param totemId
     * @return
     */

    fun startSpeedMeasureOnCAP(totemId: String): Flowable<String> {
        // The cast runs inside map, so a response without a "test_id" key, or with a non-string
        // value, fails the cast, and RxJava delivers that as onError rather than throwing to the
        // caller. The flags are fixed here: an Internet test only, no in-house test.
        return apiManager.measuresService.testSpeedMeasures(totemId, mapOf(
            "in_house" to false,
            "internet" to true
        )).map { it["test_id"] as String }
    }

    /**
     * Starts a speed test for the specified totem and rangeExtenderId by testing inhouse and/or Internet measures and returns the test id
     * @param totemId
     * @return
     */
    @JvmOverloads
    fun startSpeedMeasuresOnRangeExtender(
        totemId: String,
        rangeExtenderId: String,
        inHouseMeasures: Boolean = false,
        internetMeasures: Boolean = true
    ): Flowable<String> {
        // Same "test_id" cast rule as the CAP variant. The defaults match the CAP call, Internet
        // only. @JvmOverloads gives Java callers the two- and three-argument forms too, so
        // reordering these parameters changes those overloads.
        return apiManager.measuresService.testSpeedMeasures(totemId, rangeExtenderId, mapOf(
            "in_house" to inHouseMeasures,
            "internet" to internetMeasures
        )).map { it["test_id"] as String }
    }

    /**
     * Gets speed measures history from the local totem device that is acting as the controller (CAP/Master) of the whole home hub network
     * @param totemId
     * @return
     */
    fun getSpeedMeasuresHistory(totemId: String): Flowable<List<SpeedMeasure>> {
        return apiManager.measuresService.getSpeedMeasures(totemId)
    }

    /**
     * Gets speed measures history for the specified totem and deviceId
     * @param deviceId
     * @return
     */
    fun getSpeedMeasuresHistory(
        totemId: String,
        deviceId: String
    ): Flowable<List<SpeedMeasure>> {
        // This overload adds deviceId to target one device instead of the controller's own
        // history.
        return apiManager.measuresService.getSpeedMeasures(totemId, deviceId)
    }

    /**
     * Gets speed measures from the local totem device that is acting as the controller (CAP/Master) of the whole home hub network by measures test ID
     * @param totemId
     * @return
     */
    fun getSpeedMeasuresByTestId(totemId: String, testId: String): Flowable<SpeedMeasure> {
        return apiManager.measuresService.getSpeedMeasureByTestId(totemId, testId)
    }

    /**
     * Gets speed measures for the specified totem and deviceId by measures test id
     * @param deviceId
     * @param testId
     * @return
     */
    fun getSpeedMeasuresByTestId(
        totemId: String,
        deviceId: String,
        testId: String
    ): Flowable<SpeedMeasure> {
        // This overload adds deviceId. The testId must come from a test started on that same
        // device.
        return apiManager.measuresService.getSpeedMeasureByTestId(totemId, deviceId, testId)
    }

    /**
     * Starts diagnostics measures with selected options on specified device
     *
     */
    fun startDiagnosticsMeasure(
        totemId: String,
        diagnosticOptions: DiagnosticOptions
    ): Flowable<DiagnosticId> {
        return apiManager.measuresService.startDiagnosticsMeasure(totemId, diagnosticOptions)
    }

    /**
     * Get the complete diagnostics measure information for the specified totem
     */
    fun getDiagnostics(totemId: String): Flowable<List<Diagnostic>> {
        return apiManager.measuresService.getDiagnostics(totemId)
    }

    /**
     * Get the complete diagnostics measure information for the specified totem by diagnostics test ID
     */
    fun getDiagnosticsById(totemId: String, diagnosticId: String): Flowable<Diagnostic> {
        return apiManager.measuresService.getDiagnosticsById(totemId, diagnosticId)
    }

    /**
     * This method gets the access policy for the Home WiFi router device
     *
     * @return
     */
    fun getAccessPolicy(totemId: String): Flowable<String> {
        // Only accessPolicy is kept from the policy response. putAccessPolicy sends it back
        // wrapped in HomeWifiPolicy.
        return apiManager.homeHubService.getPolicy(totemId).map { it.accessPolicy }
    }

    /**
     * this method sets the access policy for the Home WiFi router
     *
     * @param totemId
     * @param accessPolicy
     */
    fun putAccessPolicy(totemId: String, accessPolicy: String): Completable {
        return apiManager.homeHubService.putPolicy(totemId, HomeWifiPolicy(accessPolicy))
    }

    /**
     * Gets the list of all station profiles
     *
     * @param totemId
     * @return
     */
    fun getStationProfiles(totemId: String): Flowable<List<StationProfile>> {
        return apiManager.stationProfileService.getStationProfiles(totemId)
    }

    /**
     * Gets the specific station profile based on the station profile id
     *
     * @param totemId
     * @param profileId
     * @return
     */
    fun getStationProfileByDeviceId(
        totemId: String,
        profileId: String
    ): Flowable<StationProfile> {
        return apiManager.stationProfileService.getStationProfileByDeviceId(totemId, profileId)
    }

    /**
     * Sends a specific station profile update based on the station profile id
     *
     * @param totemId
     * @param stationProfile
     * @return
     */
    fun sendStationProfileByDeviceId(totemId: String, stationProfile: StationProfile): Completable {
        // The path id is taken from stationProfile.id, so the path and the body always name the
        // same profile.
        return apiManager.stationProfileService.sendStationProfileByDeviceId(
            totemId,
            stationProfile.id,
            stationProfile
        )
    }

    /**
     * Gets the LED status for a device
     * @param deviceId
     * @return [LedColor]
     */
    fun getLedStatus(deviceId: String): Flowable<LedColor> {
        return apiManager.deviceHubService.getLedStatus(deviceId)
    }

    /**
     * Updates the LED status on a device
     * @param deviceId
     * @param ledColor
     * @return [Completable]
     */
    fun updateLedStatus(deviceId: String, ledColor: LedColor): Completable {
        return apiManager.deviceHubService.updateLedStatus(deviceId, ledColor)
    }

    /**
     * Pauses all connected devices
     * @param totemId
     * @return
     */
    fun pauseAllChildrenDevices(totemId: String): Completable {
        // PauseAll applies to every child of the totem in one request. Per-member pausing goes
        // through pauseMemberConnection instead.
        return apiManager.stationProfileService.updateAllChildren(totemId, PauseAll(true))
    }

    /**
     * Resumes all connected devices
     * @param totemId
     * @return
     */
    fun resumeAllChildrenDevices(totemId: String): Completable {
        // The same call as pauseAllChildrenDevices, with the flag set to false.
        return apiManager.stationProfileService.updateAllChildren(totemId, PauseAll(false))
    }

    /**
     * Asks the device hub service to reboot the totem. The Completable only signals completion or
     * error, and no device state is returned.
     */
    fun rebootDevice(totemId: String): Completable {
        return apiManager.deviceHubService.rebootDevice(totemId)
    }

    /**
     * A software feature is looked up by both the hardware and the software identifier, and
     * neither can be left out.
     */
    fun getSoftwareFeature(
        hardwareIdentifier: String,
        softwareIdentifier: String
    ): Flowable<SoftwareFeature> {
        return apiManager.deviceCatalogueService.getSoftwareFeature(
            hardwareIdentifier,
            softwareIdentifier
        )
    }
}
