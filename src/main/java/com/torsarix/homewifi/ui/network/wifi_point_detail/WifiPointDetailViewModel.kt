/*
 * Backs the detail screen of one Wi-Fi point: loadWifiPointInfo stores the given station, emits
 * it, asks for its LED colour and keeps refreshing it and its connected devices from the
 * repository. Each stream is a PublishSubject, so a subscriber sees only values emitted after it
 * subscribes. Every repository call that is subscribed to here runs on the io scheduler, delivers
 * on the main thread and is added to disposables. Because wifiPoint is lateinit, loadWifiPointInfo
 * must run before the name, LED or reboot methods, which all read it.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import android.graphics.Color
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.rx.pollUntil
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.torsarix.totem.sdk.api.models.LedColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class WifiPointDetailViewModel @Inject constructor(
        val settingsManager: SettingsManager,
        val homeWifiRepository: HomeWifiRepository
) : BaseViewModel() {

    /**
     * Reading this before loadWifiPointInfo sets it throws UninitializedPropertyAccessException.
     */
    lateinit var wifiPoint: StationEntity

    val wifiPointEvent = PublishSubject.create<StationEntity>()
    val connectedDevicesEvent = PublishSubject.create<List<StationEntity>>()
    val nameAndLedColorChangedEvent = PublishSubject.create<Boolean>()
    val ledColorEvent = PublishSubject.create<Int>()
    val turnOnOffLedEvent = PublishSubject.create<Int>()

    /**
     * A point is the cap when its own id equals the MAC kept in settings.
     */
    fun isCap(wifiPoint: StationEntity) = wifiPoint.id == settingsManager.mac

    fun isCapOnline() = settingsManager.isTotemOnline

    fun loadWifiPointInfo(stationEntity: StationEntity) {
        Timber.i("loadWifiPointInfo() - start: ${stationEntity.id}")
        wifiPoint = stationEntity

        // Emits the passed entity at once, so the screen has data before the first repository
        // result arrives.
        wifiPointEvent.onNext(wifiPoint)

        getLedColor(wifiPoint.extenderId)

        val members = homeWifiRepository.getMembers(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext{
                Timber.i("loadWifiPointInfo() - polling - doOnNext: $it")
                // Swaps in the fresh copy of the same station; first throws NoSuchElementException
                // if the list no longer holds that id, and the error travels down to
                // retryWithDelay.
                wifiPoint = it.first { station -> station.id == wifiPoint.id }

                wifiPointEvent.onNext(wifiPoint)
                // Keeps online non-extender stations whose deviceId equals this point's
                // extenderId, ordered by lastSeen from oldest to newest.
                it.filter { station -> station.deviceId == wifiPoint.extenderId && !station.isExtender && station.isOnline }
                        .sortedBy { station -> station.lastSeen }
                        .also { devices -> connectedDevicesEvent.onNext(devices) }
            }

        // Called with an 8-second delay and Int.MAX_VALUE as the third argument; the members chain
        // only runs once subscribed here.
        members.retryWithDelay(8, TimeUnit.SECONDS, Int.MAX_VALUE)
            .pollUntil()
            .subscribeBy(
                onNext = { Timber.i("loadWifiPointInfo() - polling - onNext: $it") },
                onError = { Timber.i("loadWifiPointInfo() - polling - onError: $it") },
                onComplete = { Timber.i("loadWifiPointInfo() - polling - onComplete") }
            ).addTo(disposables)
    }

    /**
     * Each result is turned into an Int by getIntColor and pushed to ledColorEvent; errors are
     * only logged.
     */
    fun getLedColor(deviceId: String) {
        homeWifiRepository.getLedStateOfDevice(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { Timber.e(it, "ExtenderDetailPresenter - getLedStateOfDevice - error: $it") },
                        onNext = { ledColorEvent.onNext(it.getIntColor()) }
                ).addTo(disposables)
    }

    fun turnOnLedColor(turnedOn: Boolean) {
        // Off is sent as Color.BLACK; turnOnOffLedEvent gets the same value, and only once the
        // device call completes.
        changeLedColor(if (turnedOn) LedColors.BLUE else Color.BLACK) {
            turnOnOffLedEvent.onNext(if (turnedOn) LedColors.BLUE else Color.BLACK)
        }
    }

    fun changeNameAndLedColor(newName: String, ledColor: Int) {
        // Here the cap is matched by extenderId, and its alias is saved in settings and emitted
        // before any network call.
        if (wifiPoint.extenderId == settingsManager.mac) {
            settingsManager.capAlias = newName
            wifiPoint.alias = newName
            wifiPointEvent.onNext(wifiPoint)
        }

        // With a null stationProfile nothing is sent, the LED is left unchanged and
        // nameAndLedColorChangedEvent never fires.
        wifiPoint.stationProfile?.let {

            val newStationProfile = it.copy(name = newName)

            homeWifiRepository.sendStationProfile(settingsManager.mac, newStationProfile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {},
                            onComplete = {
                                updateStationProfile(newStationProfile)

                                changeLedColor(ledColor) {
                                    // Runs only after both the profile send and the LED change
                                    // complete; a failure in either step emits nothing.
                                    nameAndLedColorChangedEvent.onNext(true)
                                    wifiPointEvent.onNext(wifiPoint)
                                }
                            }
                    ).addTo(disposables)
        }
    }

    /**
     * Updates the in-memory point, emits it and stores the profile through the repository, all on
     * the calling thread.
     */
    private fun updateStationProfile(newProfile: StationProfileEntity) {
        wifiPoint.alias = newProfile.name
        wifiPoint.stationProfile = newProfile
        wifiPointEvent.onNext(wifiPoint)
        homeWifiRepository.saveStationProfile(newProfile)
    }

    /**
     * The colour Int goes through LedColor.generateFromColor; completed is optional and runs only
     * on success.
     */
    fun changeLedColor(ledColor: Int, completed: (() -> Unit)? = null) {
        homeWifiRepository.setLedOfDevice(wifiPoint.extenderId, LedColor.generateFromColor(ledColor))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {},
                        onComplete = { completed?.invoke() }
                ).addTo(disposables)
    }

    /**
     * Reboots the device named by extenderId; every outcome is only logged and no event is
     * emitted.
     */
    fun rebootDevice() {
        homeWifiRepository.rebootDevice(wifiPoint.extenderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    Timber.i("rebootDevice() - onNext")
                },
                onError = {
                    Timber.i("rebootDevice() - onError")
                },
                onComplete = {
                    Timber.i("rebootDevice() - onComplete")
                }
            )
            .addTo(disposables)
    }
}
