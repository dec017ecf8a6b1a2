/*
 * Loads diagnostic history, device lists and single diagnostic reports from the repository, and
 * runs a live diagnostic test. Results go to the screen through PublishSubjects instead of return
 * values. Each request subscribes on the io scheduler and adds its subscription to the inherited
 * disposables. Most requests deliver on the main thread. A test takes two steps:
 * launchDiagnosticTest starts a measurement with retries and passes each returned id to
 * checkDiagnosticTest, which polls that diagnostic, emits per-stage DiagnosisState values and
 * finishes with a success or error state. Because PublishSubjects do not replay, an observer that
 * subscribes after an emission never receives it.
 */
package com.torsarix.homewifi.ui.diagnostics

import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.rx.pollUntil
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DiagnosticsViewModel @Inject constructor(
    private val homeWifiRepository: HomeWifiRepository,
    private val settingsManager: SettingsManager
) : BaseViewModel() {

    val diagnosesEvent = PublishSubject.create<List<DiagnosticEntity>>()
    val unregisteredDevicesEvent = PublishSubject.create<UnregisteredDevices>()
    val allDevicesEvent = PublishSubject.create<List<StationEntity>>()
    val diagnosisStateEvent = PublishSubject.create<DiagnosisState>()
    val diagnosisReportEvent = PublishSubject.create<DiagnosticEntity>()

    /**
     * numOfUnregisteredDevicesNow counts only the entries that are new or unregistered and online
     * right now. It can be smaller than unregisteredDevices.size, because that list also keeps
     * devices carried over from the previous list.
     */
    data class UnregisteredDevices(
        val extenders: List<StationEntity>,
        val unregisteredDevices: List<StationEntity>,
        val numOfUnregisteredDevicesNow: Int
    )

    /**
     * Test1Completed, Test2Completed and Test3Completed match the speed test, wifi quality and
     * service quality stages checked in checkDiagnosticTest. FinishSuccessfullyTest carries the id
     * of the finished diagnostic.
     */
    sealed class DiagnosisState {
        class Test1Completed : DiagnosisState()
        class Test2Completed : DiagnosisState()
        class Test3Completed : DiagnosisState()
        class FinishSuccessfullyTest(val testId: String) : DiagnosisState()
        class FinishWithErrorTest : DiagnosisState()
    }

    /**
     * The list is sorted ascending by endDate and then reversed, so the newest diagnostic comes
     * first. Errors are only logged, so diagnosesEvent emits nothing when the request fails.
     */
    fun getHistory() {
        homeWifiRepository
            .getDiagnostics(
                settingsManager.mac
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.i(it, "getHistory - onError($it)")
                },
                onNext = {
                    Timber.i("getHistory - onNext($it)")
                    diagnosesEvent.onNext(it.sortedBy { it.endDate }.reversed())
                }
            )
            .addTo(disposables)
    }

    /**
     * Extenders are de-duplicated by extenderId, keeping the first of each. Other devices are
     * sorted by lastSeen, then stably by isOnline (false before true), then reversed, so online
     * devices lead and each group runs from latest lastSeen down. Example: A online at 5, B
     * offline at 9, C online at 8 becomes A, C, B after the first sort, then B, A, C, and finally
     * C, A, B.
     */
    fun getUnregisteredDevices(previousUnregisteredDevices: List<StationEntity>?) {
        homeWifiRepository
            .getMembersFromDisk()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.i(it, "getUnregisteredDevices - onError($it)")
                },
                onNext = {
                    val extenders = it.filter { it.isExtender }.distinctBy { it.extenderId }
                    val unregisteredDevices = it.filter { !it.isExtender }
                        .sortedBy { it.lastSeen }
                        .sortedBy { it.isOnline }
                        .reversed()
                        .filter {
                            // A device stays in the list if it is currently new or unregistered
                            // and online, or if its id appeared in the previous list. This keeps a
                            // device on screen after it gets registered or goes offline. With a
                            // null previous list, only the first condition applies.
                            if (it.stationProfile?.isNewOrUnregistered() == true && it.isOnline) {
                                // add
                                return@filter true
                            } else if (previousUnregisteredDevices?.any { previousUnregisteredDevice -> previousUnregisteredDevice.id == it.id } == true) {
                                // keep devices that were already listed before
                                return@filter true
                            } else {
                                // do not keep (previously didn't exist and status is registered or offline)
                                return@filter false
                            }
                        }
                    val numOfUnregisteredDevicesNow =
                        unregisteredDevices.count { it.stationProfile?.isNewOrUnregistered() == true && it.isOnline }
                    unregisteredDevicesEvent.onNext(
                        UnregisteredDevices(extenders, unregisteredDevices, numOfUnregisteredDevicesNow)
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Emits the full member list unsorted and unfiltered. Errors are only logged.
     */
    fun getAllDevices() {
        homeWifiRepository
            .getMembersFromDisk()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.i(it, "getUnregisteredDevices - onError($it)")
                },
                onNext = {
                    allDevicesEvent.onNext(it)
                }
            )
            .addTo(disposables)
    }

    /**
     * An error ends diagnosisReportEvent with it, and diagnosisReportEvent emits on an io thread
     * rather than the main thread.
     */
    fun getDiagnosisReport(diagnosisId: String) {
        // After the subject receives onError it is terminated, so values from any later call are
        // no longer delivered through diagnosisReportEvent.
        homeWifiRepository
            .getDiagnosticByIdFromDB(diagnosisId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    diagnosisReportEvent.onError(it)
                },
                onNext = {
                    diagnosisReportEvent.onNext(it)
                }
            )
            .addTo(disposables)
    }

    /**
     * The observer sees FinishWithErrorTest only after retryWithDelay stops retrying and passes
     * the error on. Every id the repository emits starts its own polling through
     * checkDiagnosticTest.
     */
    fun launchDiagnosticTest() {
        homeWifiRepository
            .startDiagnosticMeasure(
                settingsManager.mac,
                true,
                true,
                false,
                true
            )
            .retryWithDelay(5, TimeUnit.SECONDS, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    diagnosisStateEvent.onNext(DiagnosisState.FinishWithErrorTest())
                },
                onNext = {
                    checkDiagnosticTest(it)
                }
            )
            .addTo(disposables)
    }

    fun checkDiagnosticTest(testId: String) {
        // The trace starts before polling begins. The error branch and both result branches each
        // add one counter and stop the trace, so its duration covers the polling plus the
        // three-second delay.
        val testTrace = FirebasePerformance.getInstance().newTrace("diagnosticTest")
        testTrace.start()
        // pollUntil keeps the diagnostic coming until its status is COMPLETED. The final value is
        // then held back three seconds before the end state is emitted.
        homeWifiRepository.getDiagnosticById(settingsManager.mac, testId)
            .doOnNext {
                Timber.i("doOnNext- Before pollUntil - Value: $it")
                // The three stage checks are independent of each other. One polled value can
                // therefore emit up to three states, in stage order, and it emits them again for
                // every later value that reaches this block.
                if (it.speedTestState == DiagnosticEntity.State.COMPLETED) {
                    diagnosisStateEvent.onNext(DiagnosisState.Test1Completed())
                }
                if (it.wifiQualityState == DiagnosticEntity.State.COMPLETED) {
                    diagnosisStateEvent.onNext(DiagnosisState.Test2Completed())
                }
                if (it.serviceQualityState == DiagnosticEntity.State.COMPLETED) {
                    diagnosisStateEvent.onNext(DiagnosisState.Test3Completed())
                }
            }
            .pollUntil(
                predicate = { it.status == DiagnosticEntity.Status.COMPLETED }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).delay(3L, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    Timber.e(it, "onError: $it")
                    diagnosisStateEvent.onNext(DiagnosisState.FinishWithErrorTest())
                    testTrace.incrementCounter("diagnosticError")
                    testTrace.stop()
                },
                onComplete = {
                    Timber.i("onComplete")
                },
                onNext = {
                    Timber.i("onNext - Value: $it")
                    if (it.isFailed()) {
                        // A diagnostic can reach COMPLETED status and still count as failed
                        // through isFailed(). In that case the observer gets the error state, not
                        // success.
                        diagnosisStateEvent.onNext(DiagnosisState.FinishWithErrorTest())
                        testTrace.incrementCounter("diagnosticError")
                        testTrace.stop()
                    } else {
                        // The id passed on is the entity's diagnosticId, not the testId argument.
                        diagnosisStateEvent.onNext(DiagnosisState.FinishSuccessfullyTest(it.diagnosticId))
                        testTrace.incrementCounter("diagnosticSuccess")
                        testTrace.stop()
                    }

                }
            )
            .addTo(disposables)
    }
}
