/*
 * Polls the Wi-Fi point status for the network screen and publishes three values through
 * PublishSubjects: the Wi-Fi point count, whether the stored totem is online, and the count of
 * online devices. The device count is fetched only after a status reports the totem online. All
 * subscriptions go into the shared disposables, which clear() empties when the fragment pauses.
 * Because PublishSubjects do not replay, observers must subscribe before checkCapStatus runs.
 */
package com.torsarix.homewifi.ui.network

import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import com.torsarix.homewifi.util.rx.pollUntil
import com.torsarix.homewifi.util.rx.retryWithDelay

import timber.log.Timber

class NetworkViewModel @Inject constructor(
        val settingsManager: SettingsManager,
        val repositoryImpl: HomeWifiRepository
) : BaseViewModel() {

    /**
     * Hot subjects: a value reaches only observers that are subscribed when it is emitted.
     */
    val wifiPointsCount: PublishSubject<Int> = PublishSubject.create<Int>()
    val devicesCount: PublishSubject<Int> = PublishSubject.create<Int>()
    val isOnline: PublishSubject<Boolean> = PublishSubject.create<Boolean>()


    /**
     * Each status emission publishes the list size, finds the entry whose id equals the stored
     * mac, saves its online flag in settings, publishes it, and loads members if it is online.
     * Errors are logged in doOnError before retryWithDelay with a delay of 8 seconds.
     */
    fun checkCapStatus() {
        Timber.i("getWifiPointsStatus() - call")
        repositoryImpl.getWifiPointsStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    Timber.i("getWifiPointsStatus() - onNext: " + it)
                    wifiPointsCount.onNext(it.size)
                    val mac = settingsManager.mac
                    // first throws when no entry has the stored mac; the exception becomes an
                    // error on this stream.
                    val currentTotem = it.first { it.id == mac }
                    val isOnline = currentTotem.online
                    settingsManager.isTotemOnline = isOnline
                    this.isOnline.onNext(isOnline)
                    // While the totem is offline, devicesCount gets no new value, so the fragment
                    // keeps its last count text.
                    if (isOnline)
                        fetchMembers()
                }
                .doOnError {
                    Timber.i("getWifiPointsStatus() - onError")
                }
                .retryWithDelay(
                        maxRetries = Int.MAX_VALUE,
                        delay = 8, timeUnit = TimeUnit.SECONDS
                )
                .pollUntil()
                .subscribe()
                .addTo(disposables)
    }

    /**
     * Counts members that are online and are not extenders. Example: 5 members, 4 online, 1 of
     * those an extender gives 3. The empty onError stops RxKotlin from throwing on an unhandled
     * error.
     */
    private fun fetchMembers() {
        val mac = settingsManager.mac
        repositoryImpl.getMembers(mac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                        },
                        onNext = { members: List<StationEntity> ->

                            val devices = members.filter { it.isOnline }
                            devicesCount.onNext(devices.filter { !it.isExtender }.size)
                        }
                )
                .addTo(disposables)
    }

    /**
     * clear() rather than dispose() keeps the CompositeDisposable usable, so a later
     * checkCapStatus can add new subscriptions to it.
     */
    fun clear() {
        disposables.clear()
    }

}
