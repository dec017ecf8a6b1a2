/*
 * Backs a device detail screen for one network station by keeping a current StationEntity in
 * device and publishing every new version through deviceEvent. Data flows in from the repository:
 * the caller first passes the starting entity to setDeviceFromParam, then loadDeviceInfo refreshes
 * it from the API. Profile edits, pausing and the not-new flag each send a changed copy to the
 * repository and on success update device, which the UI sees again through deviceEvent. Other
 * one-shot subjects report dialogs and results, and every subscription is added to the base
 * class's disposables.
 */
package com.torsarix.homewifi.ui.network.device_detail

import com.torsarix.homewifi.common.NetworkDevice
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.rx.pollUntil
import com.torsarix.homewifi.util.rx.retryWithDelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class DeviceDetailViewModel @Inject constructor(
    val settingsManager: SettingsManager,
    val homeWifiRepository: HomeWifiRepository,
    val networkDevice: NetworkDevice
) : BaseViewModel() {

    /**
     * Stays uninitialized until setDeviceFromParam runs, so calling any other method first throws
     * UninitializedPropertyAccessException; later it is replaced by API results or mutated in
     * place.
     */
    lateinit var device: StationEntity

    /**
     * Carries each new snapshot of device to the UI; an onError sent here, as getStationProfile
     * does, ends the subject, and items sent after that are dropped.
     */
    val deviceEvent = PublishSubject.create<StationEntity>()
    val showPauseConfirmDialog = PublishSubject.create<Boolean>()
    val parentalControlChangedEvent = PublishSubject.create<Boolean>()
    val nameAndTypeChangedEvent = PublishSubject.create<Boolean>()
    val pauseResultEvent = PublishSubject.create<Boolean>()

    fun setDeviceFromParam(stationEntity: StationEntity) {
        Timber.i("setDeviceFromParam() - start: ${stationEntity.id}")
        this.device = stationEntity
    }

    fun loadDeviceInfo() {
        Timber.i("loadDeviceInfo()")
        // Emits the entity already held, so the screen can show data before the API answers.
        deviceEvent.onNext(device)
        val mac = settingsManager.mac
        // The third argument is false here and true in updateStationProfile; the repository
        // decides what it changes.
        homeWifiRepository.getMemberFromApi(mac, device.id, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                Timber.i("loadDeviceInfo() - doOnNext: $it")
                // Runs on the main thread because of observeOn, so writes to device are not mixed
                // with the other main-thread callbacks.
                device = it
                deviceEvent.onNext(device)
            }
            .retryWithDelay(8, TimeUnit.SECONDS, Int.MAX_VALUE)
            .pollUntil()
            .subscribeBy(
                onError = {
                    Timber.i("loadDeviceInfo() - onError: $it")
                },
                onComplete = {
                    Timber.i("loadDeviceInfo() - onComplete")
                },
                onNext = {
                    Timber.i("loadDeviceInfo() - onNext: $it")
                }
            )
            .addTo(disposables)
    }

    /**
     * Only acts when the device has a station profile; with a null profile nothing is sent and no
     * event fires.
     */
    fun sendStationProfileNotNew() {
        val profile = device.stationProfile
        if (profile != null) {
            // A copy with state set to UNREGISTERED is sent; the cached profile stays unchanged
            // until the send succeeds.
            val newProfile = profile.copy(state = StationProfileEntity.State.UNREGISTERED)

            homeWifiRepository.sendStationProfile(settingsManager.mac, newProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    //we will try to also fetch the active station profile
                    homeWifiRepository.getStationProfileByDevice(settingsManager.mac, device.profileId)
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(onError = { Timber.i("getStationProfileByDevice() - onError: $it") })
                        .addTo(disposables)
                }
                .subscribeBy(
                    onError = {
                        Timber.i("sendStationProfileUnregistered() - onError: $it")
                    },
                    onNext = {
                        Timber.i("sendStationProfileUnregistered() - onNext")

                        updateStationProfile(newProfile) //ui response
                    }
                )
                .addTo(disposables)

        }
    }

    /**
     * Unlike the other calls, a failure here is forwarded to deviceEvent, which ends that stream
     * for the rest of the view model's life.
     */
    fun getStationProfile() {
        homeWifiRepository.getStationProfileByDevice(settingsManager.mac, device.profileId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.i("getStationProfile() - onError: $it")
                    deviceEvent.onError(it)
                },
                onNext = {
                    device.stationProfile = it
                    deviceEvent.onNext(device)
                }
            )
            .addTo(disposables)
    }

    fun changeParentalControl(parentalControl: Boolean) {
        val profile = device.stationProfile
        if (profile != null) {
            // Only parentalControl changes in the copy; other profile fields are kept.
            val newProfile = profile.copy(parentalControl = parentalControl)

            homeWifiRepository.sendStationProfile(settingsManager.mac, newProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.i("changeParentalControl($parentalControl) - onError: $it")
                    },
                    onNext = {
                        Timber.i("changeParentalControl($parentalControl) - onNext")

                        updateStationProfile(newProfile) //ui response
                        parentalControlChangedEvent.onNext(true)
                    }
                )
                .addTo(disposables)
        }

    }

    fun changeNameAndType(name: String, type: StationProfileEntity.DeviceType) {
        val profile = device.stationProfile
        if (profile != null) {
            val newProfile =
                profile.copy(state = StationProfileEntity.State.REGISTERED, name = name, type = type)

            homeWifiRepository.sendStationProfile(settingsManager.mac, newProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.i("changeNameAndType() - onError: $it")
                    },
                    onNext = {
                        Timber.i("changeNameAndType() - onNext")

                        updateStationProfile(newProfile) //ui response

                        nameAndTypeChangedEvent.onNext(true)
                    }
                )
                .addTo(disposables)
        }
    }

    /**
     * Applies a change the server accepted: the new profile is shown at once, stored locally, and
     * then replaced by a fresh member fetched from the API.
     */
    private fun updateStationProfile(newProfile: StationProfileEntity) {

        device.stationProfile = newProfile
        deviceEvent.onNext(device) //model is updated

        homeWifiRepository.saveStationProfile(newProfile)

        // When this returns, device is swapped for the fetched entity, so profile fields the
        // server changed win over newProfile.
        homeWifiRepository.getMemberFromApi(settingsManager.mac, device.id, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.i("getMemberFromApi() - onError: $it")
                },
                onComplete = {
                    Timber.i("getMemberFromApi() - onComplete")
                },
                onNext = {
                    Timber.i("getMemberFromApi() - onNext: $it")
                    device = it
                    deviceEvent.onNext(device) //model is updated
                }
            )
            .addTo(disposables)

    }

    /**
     * Pausing the station whose id equals this phone's MAC address needs confirmation. For
     * example, with pause true and a matching id the dialog event fires and nothing is sent until
     * confirmPause; pause false, or any other id, goes straight to the API.
     */
    fun pauseDevice(pause: Boolean) {
        if (pause && device.id == networkDevice.getMacAddress()) {
            showPauseConfirmDialog.onNext(true)
        } else {
            pauseDeviceInApi(pause)
        }
    }

    /**
     * Meant as the dialog's positive action; it always sends pause true.
     */
    fun confirmPause() {
        pauseDeviceInApi(true)
    }

    private fun pauseDeviceInApi(pause: Boolean) {
        val mac = settingsManager.mac

        homeWifiRepository.pauseMemberConnection(mac, device.id, pause)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWithDelay(1, TimeUnit.SECONDS, 10)
            .subscribeBy(
                onError = {
                    pauseResultEvent.onNext(false)
                },
                onNext = {
                    pauseResultEvent.onNext(true)

                    val member = device
                    member.isPaused = pause

                    homeWifiRepository.saveMember(member)
                    deviceEvent.onNext(device) //model is updated
                }
            )
            .addTo(disposables)
    }
}
