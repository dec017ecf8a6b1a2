/*
 * Loads the stations for the network given by settingsManager.mac and splits them into extenders,
 * kept in a mutable list, and other devices, pushed through devicesEvent. Both fetches run on an
 * IO thread and deliver on the main thread. loadStationProfiles calls loadDevices on each
 * emission. Errors are only logged, so observers get nothing on failure.
 */
package com.torsarix.homewifi.ui.network.device_list

import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.StationEntityHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class NetworkDevicesListViewModel @Inject constructor(val homeWifiRepository: HomeWifiRepository, val settingsManager: SettingsManager) : BaseViewModel() {

    /**
     * PublishSubject keeps no last value, so only observers subscribed before loadDevices emits
     * receive the list.
     */
    val devicesEvent = PublishSubject.create<List<StationEntity>>()
    val extenders = mutableListOf<StationEntity>()

    /**
     * Each profile emission starts a fresh loadDevices fetch; the emitted value itself is only
     * logged.
     */
    fun loadStationProfiles() {
        val observable = homeWifiRepository.getStationProfiles(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
            onNext = {
                Timber.i("loadStationProfiles - onNext($it)")
                loadDevices()
            },
            onError = {
                Timber.i("loadStationProfiles - onError($it)")
            },
            onComplete = {
                Timber.i("loadStationProfiles - onComplete")
            }
        ).addTo(disposables)
    }

    fun loadDevices() {

        Timber.i("loadDevices - start")

        val observable = homeWifiRepository.getMembers(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // extenders is refilled before devicesEvent fires, so an observer of the event reads
        // matching extenders.
        observable.subscribeBy(
            onNext = {

                Timber.i("loadDevices - onNext($it)")
                extenders.clear()
                extenders.addAll(StationEntityHelper.getExtendersFilteredAndOrdered(it, settingsManager.mac))
                val orderedList = it.filter { it.isExtender.not() }.sortedBy {
                    StationEntityHelper.decorateAlias(it)
                }.sortedBy {
                    it.lastSeen
                }.sortedBy {
                    // sortedBy is stable, so the last key ranks highest: after asReversed, online
                    // devices come first, then the latest lastSeen, then alias in descending
                    // order.
                    it.isOnline
                }.asReversed()

                devicesEvent.onNext(orderedList)

            },
            onError = {
                Timber.i("loadDevices - onError($it)")
            },
            onComplete = {
                Timber.i("loadDevices - onComplete")
            }
        ).addTo(disposables)
    }
}
