/*
 * Loads station profiles for the stored mac. Whether that load completes or fails, it then starts
 * two polls, one for the member list and one for wifi point online status. Both polls write into
 * the shared currentMembers list and call notifyNewMembers. That method posts the whole list to
 * membersEvent and the filtered, ordered extenders to wifiPointsEvent. Every subscription goes
 * into disposables, which loadStationProfiles clears first, so a new load replaces the polls
 * started by the previous one.
 */
package com.torsarix.homewifi.ui.network.extender_list

import android.arch.lifecycle.MutableLiveData

import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.rx.pollUntil
import com.torsarix.homewifi.util.rx.retryWithDelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class NetworkWifiPointsViewModel @Inject constructor(
    val homeWifiRepositoryImpl: HomeWifiRepository,
    val settingsManager: SettingsManager
) : BaseViewModel() {

    val wifiPointsEvent = MutableLiveData<List<StationEntity>>()
    val membersEvent = MutableLiveData<List<StationEntity>>()

    /**
     * This single list instance is posted by reference to membersEvent, so observers hold a list
     * that later polls clear, refill or change in place.
     */
    val currentMembers = mutableListOf<StationEntity>()

    fun loadStationProfiles() {
        // Each resume loads again, so the polls of the previous load are disposed first.
        disposables.clear()
        val macAddress = settingsManager.mac
        homeWifiRepositoryImpl.getStationProfiles(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.i("loadStationProfiles - onError($it)")
                    fetchMembers()
                    fetchTotemOnline()
                },
                onNext = {
                    Timber.i("loadStationProfiles - onNext: $it")
                },
                onComplete = {
                    Timber.i("loadStationProfiles - onComplete")
                    fetchMembers()
                    fetchTotemOnline()
                }
            ).addTo(disposables)
    }

    private fun fetchMembers() {
        val macAddress = settingsManager.mac
        homeWifiRepositoryImpl.getMembers(macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Members are stored before notifying, so notifyNewMembers and the online-state
                // mirror in fetchTotemOnline both see the latest list.
                setCurrentMembers(it)
                notifyNewMembers()
            }
            .retryWithDelay(8, TimeUnit.SECONDS, Int.MAX_VALUE)
            .pollUntil()
            .subscribe()
            .addTo(disposables)
    }

    fun fetchTotemOnline() {
        Timber.i("getWifiPointsStatus() - call")
        homeWifiRepositoryImpl.getWifiPointsStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                Timber.i("getWifiPointsStatus() - onNext: $it")
                val macAddress = settingsManager.mac
                // first throws NoSuchElementException when no wifi point's id equals the stored
                // mac. That emission then sets nothing, and the error passes on to retryWithDelay.
                val wifiPoint = it.first { wp -> wp.id == macAddress }
                settingsManager.isTotemOnline = wifiPoint.online
                // Mirror the online state onto the first member's wifi point
                if (currentMembers.isNotEmpty()) {
                    val totemStationEntity = currentMembers.first()
                    // If this member has no wifiPoint, nothing changes here, but the list is still
                    // posted again.
                    totemStationEntity.wifiPoint?.online = wifiPoint.online
                    notifyNewMembers()
                }
            }
            .retryWithDelay(8, TimeUnit.SECONDS, Int.MAX_VALUE)
            .pollUntil()
            .subscribe()
            .addTo(disposables)
    }

    private fun notifyNewMembers() {
        // postValue hands the value to the main thread later, so when two posts arrive before it
        // runs, observers get only the last one.
        membersEvent.postValue(currentMembers)
        val extenders = StationEntityHelper.getExtendersFilteredAndOrdered(currentMembers, settingsManager.mac)
        wifiPointsEvent.postValue(extenders)
    }

    private fun setCurrentMembers(newMembers: List<StationEntity>) {
        currentMembers.clear()
        // Replacing the contents instead of the list keeps the same instance that membersEvent
        // already holds.
        currentMembers.addAll(newMembers)
    }
}
