/*
 * Repository that fronts the remote API data source for the SDK and uses the settings data source
 * for login state and the stored user UUID. Each method calls one API data source method and
 * sometimes reshapes the result, for example by emitting a single field. Some methods translate
 * HTTP error codes into SDK exceptions. Every stream is then turned into a TotemResponse by
 * toTotemResponse. The login methods write to the settings source, and the claim, subscription and
 * push-token calls read getUserUuid from that same source.
 */
package com.torsarix.totem.sdk.api.data.repository

import com.torsarix.totem.sdk.TotemResponse
import com.torsarix.totem.sdk.api.data.datasources.TotemApiDataSource
import com.torsarix.totem.sdk.api.data.datasources.TotemSettingsDataSource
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
import com.torsarix.totem.sdk.utils.exceptions.TotemInvalidArgumentsException
import com.torsarix.totem.sdk.utils.exceptions.TotemInvalidCredentialsException
import com.torsarix.totem.sdk.utils.exceptions.TotemProcessIsNotFinishedYetException
import com.torsarix.totem.sdk.utils.exceptions.TotemUserAlreadyExistsException
import com.torsarix.totem.sdk.utils.exceptions.UserHasntSubscriptionsException
import com.torsarix.totem.sdk.utils.extensions.toTotemResponse

import io.reactivex.Completable
import io.reactivex.Flowable

import retrofit2.HttpException

/**
 * The data sources are injected through the constructor, and the repository holds no other state,
 * so every call goes straight to them.
 */
@Suppress("TooManyFunctions")
class TotemRepository(
    private val totemSettingsDataSource: TotemSettingsDataSource,
    private val totemApiDataSource: TotemApiDataSource
) {

    // region Authentication

    fun loginWithEmail(email: String, password: String): TotemResponse<String> {
        // Because doOnNext runs before flatMap, the full login result is saved to settings first;
        // the caller then receives only its userUuid.
        return totemApiDataSource.loginWithEmail(email, password)
            .doOnNext { token ->
                totemSettingsDataSource.setLoggedIn(token)
            }
            .flatMap {
                Flowable.just(it.userUuid)
            }
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is HttpException && throwable.code().equals(401)) {
                    Flowable.error(TotemInvalidCredentialsException())
                } else {
                    Flowable.error(throwable)
                }
            }
            .toTotemResponse()
    }

    fun loginWithGoogle(googleToken: String): TotemResponse<String> {
        // Unlike email login, every failure here becomes TotemInvalidArgumentsException, whatever
        // its HTTP code or cause. The original throwable is not passed on.
        return totemApiDataSource.loginWithGoogle(googleToken)
            .doOnNext { token ->
                totemSettingsDataSource.setLoggedIn(token)
            }
            .map {
                it.userUuid
            }
            .onErrorResumeNext { _: Throwable ->
                Flowable.error(TotemInvalidArgumentsException())
            }
            .toTotemResponse()
    }

    fun isLoggedIn(): Boolean {
        // Login state is read only from the settings source; no network call is made.
        return totemSettingsDataSource.isLoggedIn()
    }

    fun logout() {
        // Only the local settings are cleared; the server is not called.
        totemSettingsDataSource.setLoggedOut()
    }

    fun signUp(name: String, email: String, password: String): TotemResponse<Boolean> {
        // The sign-up Completable has no value, so success is shown only as completion, which
        // toTotemResponse turns into the Boolean response.
        return totemApiDataSource.signUpWithEmail(name, email, password)
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is HttpException) {
                    // Example: a 409 reply reaches the caller as TotemUserAlreadyExistsException,
                    // a 400 as TotemInvalidArgumentsException and a 401 as
                    // TotemInvalidCredentialsException. Any other code is rethrown as the raw
                    // HttpException.
                    when (throwable.code()) {
                        409 -> Completable.error(TotemUserAlreadyExistsException())
                        400 -> Completable.error(TotemInvalidArgumentsException())
                        401 -> Completable.error(TotemInvalidCredentialsException())
                        else -> Completable.error(throwable)
                    }
                } else {
                    Completable.error(throwable)
                }
            }
            .toTotemResponse()
    }

    fun signUpWithGoogle(googleToken: String): TotemResponse<Boolean> {
        return totemApiDataSource.signUpWithGoogle(googleToken)
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is HttpException) {
                    // This mapping has no 401 case, unlike email sign-up, so a 401 here reaches
                    // the caller as the plain HttpException.
                    when (throwable.code()) {
                        400 -> Completable.error(TotemInvalidArgumentsException())
                        409 -> Completable.error(TotemUserAlreadyExistsException())
                        else -> Completable.error(throwable)
                    }
                } else {
                    Completable.error(throwable)
                }
            }
            .toTotemResponse()
    }

    // endregion

    // region MainWifi

    fun getSubscription(): TotemResponse<Subscriber> {
        // The user UUID comes from settings, so it reflects whatever the last login stored there.
        return totemApiDataSource.getSubscription(totemSettingsDataSource.getUserUuid())
            .flatMap { subscriber: Subscriber ->
                if (subscriber.home_wifis!!.isEmpty()) {
                    return@flatMap Flowable.error<Subscriber>(UserHasntSubscriptionsException())
                }

                Flowable.just(subscriber)
            }
            .toTotemResponse()
    }

    fun getTopology(homeWifiId: String): TotemResponse<List<TopologyNode>> {
        return totemApiDataSource.getTopology(homeWifiId)
            .toTotemResponse()
    }

    fun getMainWifi(homeWifiId: String): TotemResponse<MainWifi> {
        return totemApiDataSource.getMainWifi(homeWifiId)
            .toTotemResponse()
    }

    fun changeMainWifi(totemId: String, mainWifiIFaces: List<IFace>): TotemResponse<Boolean> {
        return totemApiDataSource.changeMainWifi(totemId, mainWifiIFaces)
            .toTotemResponse()
    }

    // endregion

    // region GuestWifi
    fun getDefaultGuestWifi(totemId: String): TotemResponse<GuestWifi> {
        // Reuses the list endpoint and keeps only its first element as the default guest network.
        return totemApiDataSource.getGuestWifis(totemId)
            .map {
                // If the list is empty, first() throws NoSuchElementException, and map delivers it
                // as an error rather than an empty result.
                it.first()
            }
            .toTotemResponse()
    }

    fun getGuestWifis(totemId: String): TotemResponse<List<GuestWifi>> {
        return totemApiDataSource.getGuestWifis(totemId)
            .toTotemResponse()
    }

    fun getGuestWifi(totemId: String, guestWifiId: String): TotemResponse<GuestWifi> {
        return totemApiDataSource.getGuestWifi(totemId, guestWifiId)
            .toTotemResponse()
    }

    fun startGuestWifi(deviceId: String, guestWifiId: String, ssid: String, password: String?, timeout: Int?): TotemResponse<Boolean> {
        // The security mode is derived from the password: null or "" gives "open", and anything
        // else gives "wpa2". For example, password "abc" gives "wpa2".
        val security = if (password.isNullOrEmpty()) "open" else "wpa2"
        // A null timeout is sent as 0. For example, timeout null with password null sends "open"
        // and 0.
        return totemApiDataSource.startGuestWifi(deviceId, guestWifiId, ssid, security, password, timeout ?: 0)
            .toTotemResponse()
    }

    fun stopGuestWifi(deviceId: String, guestWifiId: String): TotemResponse<Boolean> {
        // The guest network to stop is named by deviceId and guestWifiId, the same pair used to
        // start it.
        return totemApiDataSource.stopGuestWifi(deviceId, guestWifiId)
            .toTotemResponse()
    }

    // endRegion

    // region Member

    fun getMembers(totemId: String): TotemResponse<List<Member>> {
        // Members of the given totem are passed through without any filtering or error mapping.
        return totemApiDataSource.getMembers(totemId)
            .toTotemResponse()
    }

    fun getMemberDetail(totemId: String, memberId: String): TotemResponse<Member> {
        return totemApiDataSource.getMember(totemId, memberId)
            .toTotemResponse()
    }

    fun changeMemberAlias(totemId: String, memberId: String, newAlias: String): TotemResponse<Member> {
        return totemApiDataSource.changeMemberAlias(totemId, memberId, newAlias)
            .toTotemResponse()
    }

    fun pauseMemberConnection(totemId: String, memberId: String, paused: Boolean): TotemResponse<Member> {
        // The paused flag goes to the API as given, and the updated Member it returns is emitted.
        return totemApiDataSource.pauseMemberConnection(totemId, memberId, paused)
            .toTotemResponse()
    }

    fun isTotemDeviceOnline(deviceId: String): TotemResponse<Boolean> {
        // The online check and the status below both pass the API data source result straight
        // through.
        return totemApiDataSource.isTotemDeviceOnline(deviceId)
            .toTotemResponse()
    }

    fun getDeviceStatus(deviceId: String): TotemResponse<DeviceStatus> {
        return totemApiDataSource.getDeviceStatus(deviceId)
            .toTotemResponse()
    }

    // endregion

    // region Onboard

    fun doClaimManually(mac: String, pin: String): TotemResponse<String> {
        // Manual claiming uses the stored user UUID together with the device MAC and PIN.
        return totemApiDataSource.doClaimManually(
            totemSettingsDataSource.getUserUuid(),
            mac,
            pin
        )
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is HttpException && throwable.code().equals(404)) {
                    Flowable.error(TotemProcessIsNotFinishedYetException())
                } else {
                    Flowable.error(throwable)
                }
            }
            .map {
                // Only the deviceId field of the claim response is emitted.
                it.deviceId
            }
            .toTotemResponse()
    }

    fun doClaim(qr: String): TotemResponse<String> {
        // This QR claim does no error translation, so every HTTP error reaches the caller as the
        // raw exception.
        return totemApiDataSource.doClaim(totemSettingsDataSource.getUserUuid(), qr)
            .flatMap {
                Flowable.just(it.deviceId)
            }
            .toTotemResponse()
    }

    fun startOnboarding(deviceId: String): TotemResponse<String> {
        // Only the id field of the onboarding start response is emitted to the caller.
        return totemApiDataSource.startOnboarding(deviceId)
            .flatMap {
                Flowable.just(it.id)
            }
            .toTotemResponse()
    }

    fun getOnboardingStatus(deviceId: String, transactionId: String): TotemResponse<OnboardingStatus> {
        // Status and cancel both address an onboarding run by the deviceId and transactionId pair.
        return totemApiDataSource.getOnboardingStatus(deviceId, transactionId)
            .toTotemResponse()
    }

    fun cancelOnboarding(deviceId: String, transactionId: String): TotemResponse<Boolean> {
        return totemApiDataSource.cancelOnboarding(deviceId, transactionId)
            .toTotemResponse()
    }

    // endregion

    fun registerPushToken(fcmToken: String): TotemResponse<Boolean> {
        // The push token is registered under the stored user UUID, so it is tied to the account
        // stored by login.
        return totemApiDataSource.registerFcmToken(totemSettingsDataSource.getUserUuid(), fcmToken)
            .toTotemResponse()
    }

    fun unregisterPushTokens(): TotemResponse<Boolean> {
        // Removes the push tokens held under the stored user UUID; no single token is passed.
        return totemApiDataSource.unregisterFcmTokens(totemSettingsDataSource.getUserUuid())
            .toTotemResponse()
    }

    // region Measures

    // region SpeedMeasures
    fun startSpeedTestOnCAP(subscriptionId: String): TotemResponse<String> {
        // The speed test start calls emit a String from the data source; the CAP calls take only
        // the subscription, and the range extender calls also take a deviceId.
        return totemApiDataSource.startSpeedMeasureOnCAP(subscriptionId)
            .toTotemResponse()
    }

    fun startSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String): TotemResponse<String> {
        return totemApiDataSource.startSpeedMeasuresOnRangeExtender(subscriptionId, deviceId)
            .toTotemResponse()
    }

    fun getHistoricalSpeedTestOnCAP(subscriptionId: String): TotemResponse<List<SpeedMeasure>> {
        return totemApiDataSource.getSpeedMeasuresHistory(subscriptionId)
            .toTotemResponse()
    }

    fun getSpeedTestOnCAP(subscriptionId: String, testId: String): TotemResponse<SpeedMeasure> {
        return totemApiDataSource.getSpeedMeasuresByTestId(subscriptionId, testId)
            .toTotemResponse()
    }

    /**
     * This calls the getSpeedMeasuresHistory overload that takes a deviceId, so it returns that
     * device's history rather than the CAP history.
     */
    fun getHistoricalSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String): TotemResponse<List<SpeedMeasure>> {
        return totemApiDataSource.getSpeedMeasuresHistory(subscriptionId, deviceId)
            .toTotemResponse()
    }

    fun getSpeedTestOnRangeExtender(subscriptionId: String, deviceId: String, testId: String): TotemResponse<SpeedMeasure> {
        return totemApiDataSource.getSpeedMeasuresByTestId(subscriptionId, deviceId, testId)
            .toTotemResponse()
    }

    // endregion

    // region Diagnostics
    fun startDiagnosticsMeasure(totemId: String, diagnosticOptions: DiagnosticOptions): TotemResponse<DiagnosticId> {
        // The options object is forwarded unchanged, and the DiagnosticId from the API is emitted.
        return totemApiDataSource.startDiagnosticsMeasure(totemId, diagnosticOptions)
            .toTotemResponse()
    }

    fun getDiagnostics(totemId: String): TotemResponse<List<Diagnostic>> {
        return totemApiDataSource.getDiagnostics(totemId)
            .toTotemResponse()
    }

    fun getDiagnosticsById(totemId: String, diagnosticId: String): TotemResponse<Diagnostic> {
        // A single diagnostic is fetched by its id within the given totem.
        return totemApiDataSource.getDiagnosticsById(totemId, diagnosticId)
            .toTotemResponse()
    }
    // endregion

    // endregion

    // region AccessPolicy
    fun getAccessPolicy(totemId: String): TotemResponse<AccessPolicy> {
        // The API returns a raw value that is mapped here onto the AccessPolicy enum.
        return totemApiDataSource.getAccessPolicy(totemId)
            .map {
                // If fromValue finds no match and returns null, the policy falls back to
                // ALLOW_AND_IGNORE instead of failing.
                AccessPolicy.fromValue(it) ?: AccessPolicy.ALLOW_AND_IGNORE
            }
            .toTotemResponse()
    }

    fun changeAccessPolicy(totemId: String, accessPolicy: AccessPolicy): TotemResponse<Boolean> {
        // The enum is sent as its value field, the same raw form that fromValue reads back in
        // getAccessPolicy.
        return totemApiDataSource.putAccessPolicy(totemId, accessPolicy.value)
            .toTotemResponse()
    }
    // endregion

    // region StationProfiles

    fun getStationProfiles(totemId: String): TotemResponse<List<StationProfile>> {
        return totemApiDataSource.getStationProfiles(totemId)
            .toTotemResponse()
    }

    fun getStationProfileByDeviceId(totemId: String, profileId: String): TotemResponse<StationProfile> {
        // The profileId argument is passed through as given to the data source method named for a
        // device id.
        return totemApiDataSource.getStationProfileByDeviceId(totemId, profileId)
            .toTotemResponse()
    }

    fun sendStationProfileByDeviceId(totemId: String, stationProfile: StationProfile): TotemResponse<Boolean> {
        // The whole StationProfile is sent as given, and only success or failure comes back.
        return totemApiDataSource.sendStationProfileByDeviceId(totemId, stationProfile)
            .toTotemResponse()
    }
    // endregion

    // region CapInfo
    fun getLedStatus(totemId: String): TotemResponse<LedColor> {
        // The LED colour is read and written through the data source as a LedColor with no
        // conversion.
        return totemApiDataSource.getLedStatus(totemId)
            .toTotemResponse()
    }

    fun updateLedStatus(totemId: String, ledColor: LedColor): TotemResponse<Boolean> {
        return totemApiDataSource.updateLedStatus(totemId, ledColor)
            .toTotemResponse()
    }

    fun pauseAllChildrenDevices(totemId: String): TotemResponse<Boolean> {
        // Pausing and resuming act on all child devices of the totem in a single call.
        return totemApiDataSource.pauseAllChildrenDevices(totemId)
            .toTotemResponse()
    }

    fun resumeAllChildrenDevices(totemId: String): TotemResponse<Boolean> {
        return totemApiDataSource.resumeAllChildrenDevices(totemId)
            .toTotemResponse()
    }

    fun rebootDevice(totemId: String): TotemResponse<Boolean> {
        // Only the reboot request is confirmed here; the response does not report when the device
        // is back online.
        return totemApiDataSource.rebootDevice(totemId)
            .toTotemResponse()
    }

    // endregion

    // region Settings

    fun getSoftwareFeature(hardwareIdentifier: String, softwareIdentifier: String): TotemResponse<SoftwareFeature> {
        // The feature lookup is keyed by the hardware and software identifiers as given, and the
        // result is passed through.
        return totemApiDataSource.getSoftwareFeature(hardwareIdentifier, softwareIdentifier)
            .toTotemResponse()
    }

    // endregion
}
