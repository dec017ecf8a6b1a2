/*
 * Drives claiming a device by MAC and PIN or by QR code, then the setup steps that follow, and
 * reports progress, errors and the final outcome through three PublishSubjects. A successful claim
 * stores the device id, registers a notification token and starts a speed test on the device. Once
 * that test ends, fails or cannot start, the main Wi-Fi is updated with the ssid and password
 * given to the claim call. Each step starts the next from its subscriber, and every subscription
 * is added to the inherited disposables. Credentials and alias live in fields because later steps
 * read them long after the claim call returns.
 */
package com.torsarix.homewifi.ui.claim

import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.rx.pollUntil
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.torsarix.totem.sdk.api.models.SpeedMeasure
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ClaimViewModel @Inject constructor(
        private val repositoryImpl: HomeWifiRepository,
        private val settingsManager: SettingsManager) : BaseViewModel() {

    /**
     * Set only after the main Wi-Fi update completes; sendResultEvent checks it before
     * defaultMainWifiEntity.
     */
    private var customMainWifiEntity: MainWifiEntity? = null
    private var defaultMainWifiEntity: MainWifiEntity? = null

    /**
     * Filled by the speed-test poll; stays null if starting or polling the test fails, and the
     * result events carry it either way.
     */
    private var speedMeasure: SpeedMeasure? = null
    /**
     * PublishSubject delivers only to current subscribers, so the view must subscribe before a
     * claim call to see ClaimCompleted and SpeedTestCompleted.
     */
    val claimConfigStepsEvent: PublishSubject<ClaimConfigSteps> = PublishSubject.create()
    val claimErrorEvent: PublishSubject<ClaimError> = PublishSubject.create()
    val claimResultEvent: PublishSubject<ClaimResult> = PublishSubject.create()

    /**
     * deviceId is set by claimSuccess and read later by checkSpeedTest and patchMainWifi(); ssid
     * and password are kept for the main Wi-Fi update, alias for patchAlias.
     */
    private var deviceId = ""
    private var ssid = ""
    private var password = ""
    private var alias = ""

    fun doClaim(
            manualMac: String,
            manualPin: String,
            ssid: String,
            password: String,
            alias: String) {
        // Stored before the request because every step after a successful claim reads these fields
        // instead of taking parameters.
        this.ssid = ssid
        this.password = password
        this.alias = alias

        // retryWithDelay gets 24 retries at 5-second delays; onError sees only the error left
        // after it.
        repositoryImpl.claimPin(manualMac, manualPin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWithDelay(
                        maxRetries = 24,
                        delay = 5,
                        timeUnit = TimeUnit.SECONDS)
                .subscribeBy(
                        onNext = {
                            Timber.i("onNext: $it")
                            if (it.deviceId.isNotEmpty()) {
                                // An empty deviceId counts as a failed claim; a non-empty one
                                // saves the alias first and then starts the follow-up chain.
                                patchAlias()
                                claimSuccess(it.deviceId)
                            } else {
                                claimErrorEvent.onNext(ClaimManualError())
                            }
                        },
                        onError = {
                            Timber.e(it, "Claim error (Manual): $it")
                            if (it is HttpException && it.code() == HttpURLConnection.HTTP_CONFLICT) {
                                // HTTP 409 Conflict is reported as no claimable device; any other
                                // failure, including non-HTTP errors, becomes the generic manual
                                // error.
                                claimErrorEvent.onNext(NoClaimableDeviceError())
                            } else {
                                claimErrorEvent.onNext(ClaimManualError())
                            }
                        }
                )
                .addTo(disposables)
    }

    fun doClaimWithQr(qr: String, ssid: String, password: String, alias: String) {
        this.ssid = ssid
        this.password = password
        this.alias = alias

        // Same flow as doClaim, except that failures map to ClaimQrError and the retry sits before
        // subscribeOn and observeOn.
        repositoryImpl.claimQr(qr)
                .retryWithDelay(
                        maxRetries = 24,
                        delay = 5,
                        timeUnit = TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            if (it.deviceId.isNotEmpty()) {
                                patchAlias()
                                claimSuccess(it.deviceId)
                            } else {
                                claimErrorEvent.onNext(ClaimQrError())
                            }

                        },
                        onError = {
                            Timber.e(it, "Claim error (with QR): ")
                            if (it is HttpException && it.code() == HttpURLConnection.HTTP_CONFLICT) {
                                claimErrorEvent.onNext(NoClaimableDeviceError())
                            } else {
                                claimErrorEvent.onNext(ClaimQrError())
                            }
                        }
                ).addTo(disposables)
    }

    /**
     * deviceId must be stored before startSpeedTest, since checkSpeedTest and patchMainWifi() read
     * the field instead of taking it as an argument; the same id is also saved as the mac setting.
     */
    private fun claimSuccess(deviceId: String) {
        this.deviceId = deviceId
        settingsManager.mac = deviceId
        claimConfigStepsEvent.onNext(ClaimCompleted())
        subscribeNotification()
        startSpeedTest(deviceId)
    }

    fun patchMainWifi(capMac: String, ssid: String, password: String) {
        // A single entity with the new ssid and password; it is remembered on success so the final
        // event can carry it.
        val list = listOf(MainWifiEntity.update(ssid, password))

        // A failed update, after up to 15 retries, ends the flow at once through sendResultEvent
        // without customMainWifiEntity; a completed update stores the entity and waits 20 seconds
        // before sendResultEvent.
        repositoryImpl.changeMainWifi(capMac, list)
                .retryWithDelay(
                        maxRetries = 15,
                        delay = 5,
                        timeUnit = TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e(it, "Update main wifi: $it")
                            sendResultEvent()
                        },
                        onComplete = {
                            customMainWifiEntity = list.first()
                            Observable.timer(20L, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeBy(
                                            onError = { Timber.e(it, "ClaimViewModel $it") },
                                            onNext = { sendResultEvent() }
                                    ).addTo(disposables)
                        }
                ).addTo(disposables)
    }

    /**
     * Called from claimSuccess with the device id. The emitted value is the test id passed to
     * checkSpeedTest; if starting fails, the flow skips to the Wi-Fi update so a result is still
     * sent.
     */
    fun startSpeedTest(subscriptionId: String) {

        repositoryImpl.startSpeedTestOnCAP(subscriptionId)
                .retryWithDelay(
                        maxRetries = 10,
                        delay = 5,
                        timeUnit = TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { checkSpeedTest(it) },
                        onError = {
                            Timber.e(it, "Start speed error: $it")
                            patchMainWifi()
                        }
                ).addTo(disposables)
    }

    /**
     * Delegates to the repository and leaves the claim state held here untouched.
     */
    fun logout() {
        repositoryImpl.logout()
    }

    private fun checkSpeedTest(testId: String) {
        // Polls by device id and test id until the status is COMPLETED or FAILED. Both statuses
        // and any error lead to patchMainWifi(), so a failed test still reaches the Wi-Fi step.
        // retryWithDelay gets no retry count here, so its default applies.
        repositoryImpl.getSpeedTestOnCAP(deviceId, testId)
                .retryWithDelay(
                        delay = 5,
                        timeUnit = TimeUnit.SECONDS)
                .pollUntil(predicate = { it.status == "COMPLETED" || it.status == "FAILED" })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { speedMeasure = it; Timber.d("CheckSpeedTest - SpeedMeasure: $speedMeasure"); patchMainWifi() },
                        onError = { Timber.e(it, "CheckSpeedTest - SpeedMeasure fail: $it"); patchMainWifi() }
                )
                .addTo(disposables)
    }

    /**
     * Links the speed-test step to the Wi-Fi step: emits SpeedTestCompleted, then passes the
     * stored deviceId as capMac.
     */
    private fun patchMainWifi() {
        claimConfigStepsEvent.onNext(SpeedTestCompleted())
        patchMainWifi(deviceId, ssid, password)
    }

    /**
     * Failures here are only logged and never stop the claim flow. Without a token yet nothing is
     * sent; the token refresh registers it once it is made.
     */
    private fun subscribeNotification() {
        val notificationToken = FirebaseInstanceId.getInstance().token ?: return
        repositoryImpl.registerNotificationToken(notificationToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWithDelay(
                        maxRetries = 3,
                        delay = 3,
                        timeUnit = TimeUnit.SECONDS)
                .subscribeBy(
                        onComplete = { Timber.i("subscribeNotification - complete") },
                        onError = { Timber.e(it, "subscribeNotification - error: $it") }
                ).addTo(disposables)

    }

    /**
     * Saves the alias given to the claim call; it runs just before claimSuccess on each successful
     * claim.
     */
    private fun patchAlias() {
        settingsManager.capAlias = alias
    }

    private fun sendResultEvent() {
        // Picks the most specific outcome: a completed update gives ClaimFinished with the new
        // entity, while a failed update with no default entity gives ClaimFinishedWithoutWifi;
        // speedMeasure may be null in any branch.
        when {
            // The !! follows the null check in the same branch, on the main thread where the field
            // is set.
            customMainWifiEntity != null -> claimResultEvent.onNext(ClaimFinished(speedMeasure, customMainWifiEntity!!))
            defaultMainWifiEntity != null -> claimResultEvent.onNext(ClaimFinishedWithDefaultWifi(speedMeasure, defaultMainWifiEntity!!))
            else -> claimResultEvent.onNext(ClaimFinishedWithoutWifi(speedMeasure))
        }
    }
}
