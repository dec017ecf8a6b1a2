/*
 * Loads the guest Wi-Fi settings for the device identified by settingsManager.mac and keeps them
 * as one mutable entity that the edit methods change in place. Each edit that emits pushes that
 * same entity through guestWifi, so observers see its current state. startGuestWifi and
 * stopGuestWifi send the entity to the repository and emit it on updatedGuestWifi when the call
 * succeeds. When a call fails, they undo the enabled flag and emit an error string resource. All
 * edits and requests need loadGuestWifi to have delivered an entity first.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.ApiErrors
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.torsarix.totem.sdk.api.models.WifiPassType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import retrofit2.HttpException

import timber.log.Timber

class ShareGuestWifiViewModel @Inject constructor(
    val homeWifiRepositoryImpl: HomeWifiRepository,
    val settingsManager: SettingsManager
): BaseViewModel() {

    /**
     * Null until the first load emits; setSsid and setPassword throw if called before then.
     */
    private var guestWifiSaved: GuestWifiEntity? = null

    /**
     * Remembers the last minutes given to setTimeLimit, so the time limit can come back after it
     * is switched off. For example, setTimeLimit(60), then enableTimeout(false), gives a timeout
     * of 0, and enableTimeout(true) gives 60 again. It starts at 0.
     */
    private var lastTimeout: Int = 0

    /**
     * Passed to retryWithDelay as the wait between attempts, in seconds.
     */
    private val DEFAULT_DELAY: Long = 7

    private val DEFAULT_ERROR_RETRIES = 26

    /**
     * Emits true when the load subscribes and false when it terminates. A load that completes
     * emits false twice, because onComplete also sends false.
     */
    val loading = PublishSubject.create<Boolean>()
    /**
     * These are PublishSubjects, so late subscribers miss earlier values; getSavedGuestWifi
     * returns the current one.
     */
    val guestWifi = PublishSubject.create<GuestWifiEntity>()
    val updatedGuestWifi = PublishSubject.create<GuestWifiEntity>()
    /**
     * A string resource explaining a failed start or stop.
     */
    val error = PublishSubject.create<Int>()

    fun getSavedGuestWifi(): GuestWifiEntity? = guestWifiSaved

    /**
     * doOnSubscribe sits after the retry, so loading goes true once, not once per attempt. A final
     * error is only logged.
     */
    fun loadGuestWifi() {
        homeWifiRepositoryImpl.getGuestWifi(
            settingsManager.mac
        )
            // Retry only while the request is answered with HTTP 423 (Locked)
            .retryWithDelay(DEFAULT_DELAY, TimeUnit.SECONDS,
                DEFAULT_ERROR_RETRIES) { it is HttpException && it.code() == ApiErrors.LOCKED }
            .doOnSubscribe { loading.onNext(true) }
            .doOnTerminate { loading.onNext(false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.i("getGuestWifi() - onError") },
                onComplete = {
                    Timber.i("getGuestWifi() - onComplete")
                    loading.onNext(false)
                },
                onNext = {
                    Timber.i("getGuestWifi() - onNext")
                    Timber.d("Called load guest wifi with $it")
                    guestWifiSaved = it
                    guestWifi.onNext(it)
                }
            ).addTo(disposables)
    }

    fun setSsid(ssid: String) {
        guestWifiSaved?.ssid = ssid
        // Emits the same instance that was mutated, not a copy.
        guestWifi.onNext(guestWifiSaved!!)
    }

    fun setPassword(newPassword: String) {
        guestWifiSaved?.password = newPassword
        guestWifi.onNext(guestWifiSaved!!)
    }

    /**
     * Emits nothing; the new type takes effect when startGuestWifi reads it.
     */
    fun enablePassword(isEnabled: Boolean) {
        guestWifiSaved?.type = (if (isEnabled) WifiPassType.WPA2 else WifiPassType.OPEN).value
    }

    fun setTimeLimit(minutes: Int) {
        lastTimeout = minutes
        guestWifiSaved?.timeout = minutes
        guestWifiSaved?.run { guestWifi.onNext(this) }
    }

    fun enableTimeout(isEnabled: Boolean) {
        // Emits nothing; a value of 0 is sent unchanged by startGuestWifi.
        guestWifiSaved?.timeout = if (isEnabled) lastTimeout else 0
    }

    fun stopGuestSignal() {
        // The local flag flips before the request; a failed call sets it back and reports the
        // error.
        guestWifiSaved?.enabled = false
        // On success, it emits the saved entity with enabled still false.
        guestWifiSaved?.let { gw ->
            homeWifiRepositoryImpl.stopGuestWifi(settingsManager.mac, gw.guestWifiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.i("stopGuestWifi() - onError()")
                        gw.enabled = true
                        error.onNext(R.string.auth_login_generic_error)
                    },
                    onComplete = { Timber.i("stopGuestWifi() - onComplete()") },
                    onNext = {
                        Timber.i("stopGuestWifi() - onNext($it)")
                        updatedGuestWifi.onNext(guestWifiSaved!!)
                    }
                ).addTo(disposables)
        }
    }

    fun startGuestWifi() {
        guestWifiSaved?.enabled = true
        guestWifiSaved?.let { gw ->
            val password = when(gw.type) {
                WifiPassType.WPA2.value -> gw.password
                WifiPassType.OPEN.value -> ""
                else -> gw.password
            }
            homeWifiRepositoryImpl.startGuestWifi(settingsManager.mac, gw.guestWifiId,
                gw.ssid, password, gw.timeout)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.i("startGuestWifi() - onError()")
                        gw.enabled = false
                        error.onNext(R.string.auth_login_generic_error)
                    },
                    onComplete = { Timber.i("startGuestWifi() - onComplete()") },
                    onNext = {
                        Timber.i("startGuestWifi() - onNext($it)")
                        updatedGuestWifi.onNext(guestWifiSaved!!)
                    }
                ).addTo(disposables)
        }
    }

}
