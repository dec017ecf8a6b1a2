/*
 * Drives the home screen by loading station members, the online status of the point whose id
 * matches the saved MAC, its main Wi-Fi list, and the latest speed test or diagnostic. Each result
 * is pushed to the view through a PublishSubject. onResume starts three loads: the status load can
 * start the main Wi-Fi load, and the speed-test load feeds the diagnostic load, which picks the
 * measure to show. Every chain subscribes on the io scheduler and observes on the Android main
 * thread, so the subjects and cache fields are updated on the main thread. Most subscriptions are
 * collected in disposables and dropped together by clear.
 */
package com.torsarix.homewifi.ui.home

import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.model.SpeedTestEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.ui.base.mvvm.ViewModelState
import com.torsarix.homewifi.ui.base.mvvm.ViewModelUpdated
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.getDateTime
import com.torsarix.homewifi.util.rx.pollUntil
import com.torsarix.homewifi.util.rx.retryWithDelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

class HomeViewModel @Inject constructor(val repositoryImpl: HomeWifiRepository,
                                        val settingsManager: SettingsManager) : BaseViewModel() {

    /**
     * These hold the measure last chosen by fetchLastDiagnostic, and after any choice at most one
     * of them is non-null; fetchLastSpeedTest re-sends it at once so the screen has something to
     * show before the disk read returns.
     */
    var cacheSpeedTest: SpeedTestEntity? = null
    var cacheDiagnostic: DiagnosticEntity? = null

    enum class HomeError {
        EmptySpeedMeasure
    }

    /**
     * PublishSubjects keep no value, so a view that subscribes after an emission misses it; the
     * cached measures are re-sent on each fetchLastSpeedTest to make up for this.
     */
    val members = PublishSubject.create<List<StationEntity>>()
    val mainWifi = PublishSubject.create<List<MainWifiEntity>>()
    val lastSpeedMeasure: PublishSubject<SpeedTestEntity> = PublishSubject.create()
    val lastDiagnosticMeasure: PublishSubject<DiagnosticEntity> = PublishSubject.create()
    val errorStatus = PublishSubject.create<HomeError>()
    val totemStatus = PublishSubject.create<Boolean>()
    val applyingChanges = PublishSubject.create<Boolean>()
    val state = PublishSubject.create<ViewModelState>()
    /**
     * Mirrors the last value sent on totemStatus and stays true until the first status result or
     * error arrives.
     */
    var isTotemOnline = true

    fun onResume() {
        fetchMembers()
        fetchLastSpeedTest()
        checkTotemStatus()
    }

    fun fetchMembers() {
        // The list is published from doOnNext ahead of retryWithDelay and pollUntil, so the final
        // subscribe() has no handlers and the view gets data only through members.
        val disposable = repositoryImpl.getMembers(settingsManager.mac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext{ members.onNext(it) }
                .retryWithDelay(8, TimeUnit.SECONDS, Int.MAX_VALUE)
                .pollUntil()
                .subscribe()
        disposable.addTo(disposables)
    }

    fun checkTotemStatus() {
        Timber.i("getWifiPointsStatus() - call")
        val disposable = repositoryImpl.getWifiPointsStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { Timber.i("getWifiPointsStatus() - onNext: $it")
                    val mac = settingsManager.mac
                    // Example: with mac "A" and points "A" offline and "B" online, the status is
                    // false; a list with no point "A" also gives false.
                    val newStatus = it.find { it.id == mac }?.online ?: false
                    totemStatus.onNext(newStatus)
                    isTotemOnline = newStatus
                    // Persisted so that a later failed call can fall back to it in doOnError.
                    settingsManager.isTotemOnline = isTotemOnline

                    //Si el tótem está online, llamamos al endpoint de mainWifi
                    if(isTotemOnline){
                        fetchMainWifi()
                    }
                }
                .doOnError {
                    Timber.e(it,"getWifiPointsStatus() - onError")
                    // On failure the last persisted status is re-sent instead of assuming offline,
                    // and the main Wi-Fi load still runs if that status was online; doOnError sits
                    // before retryWithDelay, so it runs for each failed attempt that reaches it.
                    val previousState = settingsManager.isTotemOnline
                    totemStatus.onNext(previousState)
                    isTotemOnline = previousState

                    //Si el tótem está online, llamamos al endpoint de mainWifi
                    if(isTotemOnline){
                        fetchMainWifi()
                    }
                }
                .retryWithDelay(8, TimeUnit.SECONDS, Int.MAX_VALUE)
                .pollUntil()
                .subscribe()
        disposable.addTo(disposables)
    }

    fun fetchMainWifi(){
        // Only errors are logged here, so a failure leaves mainWifi without a new value.
        repositoryImpl.getMainWifi(settingsManager.mac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = { mainWifi.onNext(it) },
                        onError = { Timber.e(it, "HomeViewModel - getMainWifi - error: $it") }
                )
                .addTo(disposables)
    }

    fun fetchLastSpeedTest() {
        Timber.i("HomeVieWModel - fetchLastSpeedTest")
        // Cached measures from an earlier choice are shown first, and the disk and database reads
        // below may then replace them.
        cacheSpeedTest?.let {
            lastSpeedMeasure.onNext(it)
        }

        cacheDiagnostic?.let {
            lastDiagnosticMeasure.onNext(it)
        }

        repositoryImpl.getLastSpeedTestFromDisk(settingsManager.mac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            errorStatus.onNext(HomeError.EmptySpeedMeasure)
                            Timber.e(it, "fetchLastSpeedTest - error: $it")
                        },
                        onNext = {
                            val lastSpeedTest = if(it?.id.isNullOrEmpty()) null else it
                            fetchLastDiagnostic(lastSpeedTest)
                        })
                .addTo(disposables)
    }

    fun fetchLastDiagnostic(lastSpeedTest: SpeedTestEntity?) {
        repositoryImpl.getDiagnosticsFromDB()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { Timber.i(it,"getDiagnosticsFromDB - onError($it)"); errorStatus.onNext(HomeError.EmptySpeedMeasure) },
                             onNext = { Timber.i("getDiagnosticsFromDB - onNext($it)")

                                 val latestDiagnostic = it.sortedBy { it.endDate }.reversed().firstOrNull()
                                 if(lastSpeedTest != null && latestDiagnostic != null){
                                     val latestSpeedTestDate: DateTime? = lastSpeedTest?.endDate?.getDateTime()
                                     val latestDiagnosticDate: DateTime? = latestDiagnostic.endDate.getDateTime()

                                     // The speed test wins only when its date is strictly later; a
                                     // tie or a null speed-test date picks the diagnostic.
                                     // Example: a speed test ending at 10:05 against a diagnostic
                                     // ending at 10:00 shows the speed test, while both ending at
                                     // 10:00 shows the diagnostic.
                                     if(latestSpeedTestDate?.isAfter(latestDiagnosticDate) == true){
                                        cacheSpeedTest = lastSpeedTest
                                        cacheDiagnostic = null
                                        lastSpeedMeasure.onNext(lastSpeedTest)
                                     } else {
                                         cacheSpeedTest = null
                                         cacheDiagnostic = latestDiagnostic
                                         lastDiagnosticMeasure.onNext(latestDiagnostic)
                                     }
                                 }else if(lastSpeedTest != null){
                                     cacheSpeedTest = lastSpeedTest
                                     cacheDiagnostic = null
                                     lastSpeedMeasure.onNext(lastSpeedTest)
                                 }else if(latestDiagnostic != null){
                                     cacheSpeedTest = null
                                     cacheDiagnostic = latestDiagnostic
                                     lastDiagnosticMeasure.onNext(latestDiagnostic)
                                 } else {
                                     // Reached only when there is neither a speed test nor a
                                     // diagnostic.
                                     errorStatus.onNext(HomeError.EmptySpeedMeasure)
                                 }
                             })
                .addTo(disposables)
    }

    /**
     * Disposes every subscription collected so far but keeps the container usable, so a later
     * onResume can add new ones.
     */
    fun clear() = disposables.clear()

    fun updateMainWifi(mainWifiEntities: List<MainWifiEntity>){
        Timber.i("updateMainWifi() - start")

        // applyingChanges goes true on subscribe and false on completion or error, so the view can
        // follow the request. The new list reaches state only on completion, and errors are only
        // logged.
        repositoryImpl.changeMainWifi(settingsManager.mac, mainWifiEntities)
                .doOnSubscribe { applyingChanges.onNext(true) }
                .doOnTerminate { applyingChanges.onNext(false) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.i("updateMainWifi() - onError")
                        },
                        onComplete = {
                            Timber.i("updateMainWifi() - onComplete")
                            state.onNext(ViewModelUpdated(mainWifiEntities))
                        },
                        onNext = {
                            Timber.i("updateMainWifi() - onNext($it)")
                        }
                )
    }
}
