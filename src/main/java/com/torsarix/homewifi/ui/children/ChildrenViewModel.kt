/*
 * Loads the router's members, keeps a deduplicated list of its extenders and publishes the other
 * members in display order through subjects the screen observes. Each repository call runs on the
 * io scheduler, its result is delivered on the main thread, and its subscription is added to the
 * base class's disposables. Pausing a device, pausing or resuming all children, and finishing a
 * parental-control edit each trigger a refetch or status event afterwards. Parental-control edits
 * move the screen through applying, error and success states on stateEvent.
 */
package com.torsarix.homewifi.ui.children

import android.support.v4.util.ArrayMap
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.rx.retryWithDelay
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * ViewModel for the children screen: lists the members, edits their parental control
 * and pauses or resumes their connection.
 */
class ChildrenViewModel @Inject constructor(
    private val homeWifiRepository: HomeWifiRepository,
    private val settingsManager: SettingsManager
) : BaseViewModel() {

    val childrenEditedEvent = PublishSubject.create<Boolean>()
    /**
     * Receives a freshly sorted list after every successful members fetch; as a PublishSubject it
     * does not replay, so a subscriber only sees lists emitted after it subscribes.
     */
    val devices = PublishSubject.create<List<StationEntity>>()
    /**
     * Emits applyingChanges for each saved profile, then success once the profile reload
     * completes, or error with a string resource id if saving fails.
     */
    val stateEvent = PublishSubject.create<ChildrenState>()
    /**
     * Emits true once the pause-all call completes and false if it still fails after
     * retryWithDelay gives up; resumeAllEvent follows the same rule.
     */
    val pauseAllEvent = PublishSubject.create<Boolean>()
    val resumeAllEvent = PublishSubject.create<Boolean>()
    /**
     * Cleared and refilled on every members fetch, keeping only the first extender seen for each
     * extenderId.
     */
    val extenders = mutableListOf<StationEntity>()

    /**
     * Publishes all non-extender members, whatever their parental-control setting.
     */
    fun fetchMembersToEdit() {
        homeWifiRepository.getMembers(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    Timber.i("ChildrenViewModel (${error})")
                },
                onNext = { devicesList ->
                    extenders.clear()
                    extenders.addAll(devicesList.filter { it.isExtender }.distinctBy { it.extenderId })
                    devices.onNext(sortChildrenList(devicesList))
                }
            )
            .addTo(disposables)
    }

    /**
     * A member whose stationProfile is null, or whose parentalControl is false, is left out.
     */
    fun fetchParentalDevices() {
        homeWifiRepository.getMembers(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    Timber.i("ChildrenViewModel (${error})")
                },
                onNext = { devicesList ->
                    extenders.clear()
                    extenders.addAll(devicesList.filter { it.isExtender }.distinctBy { it.extenderId })
                    devices.onNext(sortChildrenList(devicesList.filter { it.stationProfile?.parentalControl == true }))
                }
            )
            .addTo(disposables)
    }

    /**
     * Toggle access to Internet for an associated device.
     */
    fun pauseDevice(device: StationEntity, pause: Boolean) {
        // On success, copies the paused flag the router reports into the local entity, saves it
        // and refetches the parental list so the screen shows the new state.
        homeWifiRepository.pauseMemberConnection(settingsManager.mac, device.id, pause)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { member ->
                    device.isPaused = member.isPaused
                    homeWifiRepository.saveMember(device)
                    fetchParentalDevices()
                },
                onError = {
                    Timber.e(it, "ChildrenViewModel - Error (des)pausing device: $it")
                }
            )
            .addTo(disposables)
    }

    /**
     * Entries with a null profile are skipped. Each profile is sent separately, and every response
     * emits applyingChanges. The first failure emits one error state and ends the chain, so the
     * profile reload runs only after every send has completed.
     */
    fun editParentalControl(arrayMap: ArrayMap<String, StationProfileEntity?>) {
        arrayMap.toMap().entries
            .run {
                Flowable.fromIterable(this)
                    .subscribeOn(Schedulers.computation())
                    .filter { it.value != null }
                    .flatMap { homeWifiRepository.sendStationProfile(settingsManager.mac, it.value!!) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .subscribeBy(
                onNext = { stateEvent.onNext(ChildrenState.applyingChanges()) },
                onError = {
                    Timber.e(it)
                    stateEvent.onNext(ChildrenState.error(R.string.children_error_updating_parental))
                },
                onComplete = { loadStationProfiles() }
            )
            .addTo(disposables)
    }

    /**
     * Loaded profiles and errors are only logged; success is emitted only when the stream
     * completes, so a failed reload emits no state at all.
     */
    fun loadStationProfiles() {
        homeWifiRepository.getStationProfiles(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { Timber.i("ChildrenViewModel - getStationProfile, onNext: $it") },
                onError = { Timber.i("ChildrenViewModel - getStationProfile, onError: $it") },
                onComplete = {
                    stateEvent.onNext(ChildrenState.success())
                }
            )
            .addTo(disposables)
    }

    /**
     * The parental list is refetched before the result event is emitted, so the list refresh
     * starts before the screen is told the outcome.
     */
    fun pauseAllChildrenDevices() {
        homeWifiRepository.pauseAllChildrenDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWithDelay(1, TimeUnit.SECONDS, 5)
            .subscribeBy(
                onNext = { Timber.i("ChildrenViewModel - pauseAllChildrenDevices, onNext: $it") },
                onError = {
                    Timber.i("ChildrenViewModel - pauseAllChildrenDevices, onError: $it")
                    pauseAllEvent.onNext(false)
                },
                onComplete = {
                    fetchParentalDevices()
                    pauseAllEvent.onNext(true)
                }
            )
            .addTo(disposables)
    }

    fun resumeAllChildrenDevices() {
        homeWifiRepository.resumeAllChildrenDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWithDelay(1, TimeUnit.SECONDS, 5)
            .subscribeBy(
                onNext = { Timber.i("ChildrenViewModel - pauseAllChildrenDevices, onNext: $it") },
                onError = {
                    Timber.i("ChildrenViewModel - pauseAllChildrenDevices, onError: $it")
                    resumeAllEvent.onNext(false)
                },
                onComplete = {
                    fetchParentalDevices()
                    resumeAllEvent.onNext(true)
                }
            )
            .addTo(disposables)
    }

    /**
     * Sorting is done by several stable passes plus reversals. The final order is: parentalControl
     * true, then false, then null. Within each group, online members come first in ascending alias
     * order, and offline members follow by lastSeen descending. For example, online "Bob" and
     * "Ann" with parental control, an offline child, and a member without a profile come out as
     * Ann, Bob, the offline child, then the member without a profile.
     */
    private fun sortChildrenList(devicesList: List<StationEntity>) =
        devicesList.filterNot { it.isExtender }
            .sortedBy { if (it.isOnline.not()) "" else StationEntityHelper.decorateAlias(it) }
            .asReversed()
            .sortedBy { if (it.isOnline.not()) it.lastSeen else "" }
            .sortedBy { it.isOnline }
            .sortedBy { it.stationProfile?.parentalControl }
            .asReversed()

    /**
     * Success and ApplyingChanges are plain classes, so two instances are never equal; Error and
     * Loading compare by their values.
     */
    sealed class ChildrenState {
        data class Error(val errorRes: Int) : ChildrenState()
        class Success : ChildrenState()
        class ApplyingChanges : ChildrenState()
        data class Loading(val isLoading: Boolean) : ChildrenState()

        companion object {
            fun error(messageRes: Int): ChildrenState = Error(messageRes)
            fun success(): ChildrenState = Success()
            fun applyingChanges(): ChildrenState = ApplyingChanges()
            fun loading(isLoading: Boolean): ChildrenState = Loading(isLoading)
        }
    }
}
