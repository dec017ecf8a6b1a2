/*
 * Loads the stored speed tests for the MAC held in settings and publishes them through
 * BehaviorSubjects, which hand their latest value to each new subscriber. getLocalSpeedTests
 * fetches on the io scheduler and builds display items on the main thread. It then emits either
 * the history plus a last-test result, or an error.
 */
package com.torsarix.homewifi.ui.speedtest.history

import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

class SpeedTestHistoryViewModel @Inject constructor(val repositoryImpl: HomeWifiRepository,
                                                    val settingsManager: SettingsManager) : BaseViewModel() {

    val lastSpeedTestEvent: BehaviorSubject<SpeedTestHistoryItem> = BehaviorSubject.create()
    val lastSpeedTestErrorEvent: BehaviorSubject<Unit> = BehaviorSubject.create()
    val historyEvent: BehaviorSubject<List<SpeedTestHistoryItem>> = BehaviorSubject.create()
    val errorEvent: BehaviorSubject<Unit>  = BehaviorSubject.create()

    /**
     * lastSpeedTestId chooses which test becomes the last-test event. A speedTestError of true
     * reports a last-test error instead of looking one up.
     */
    fun getLocalSpeedTests(lastSpeedTestId: String?, speedTestError: Boolean?){
        repositoryImpl.getHistoricSpeedTest(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    errorEvent.onNext(Unit)
                },
                onNext = {speedTests ->
                    val items = arrayListOf<SpeedTestHistoryItem>()
                    for (st in speedTests){
                        // Tests without an end date are skipped, since the item needs it as its
                        // date.
                        st.endDate?.let {
                            SpeedTestHistoryItem(
                                it,
                                st.latency,
                                st.internetDownloadAsMbps,
                                st.internetUploadAsMbps
                            )
                        }?.let {
                            items.add(
                                it
                            )
                        }
                    }
                    items.sortedBy { it.date }.reversed().let {
                        // Items are ordered by the date string's text order, descending. If every
                        // test lacked an end date, the list is empty and errorEvent fires instead
                        // of historyEvent.
                        if(it.isEmpty())
                            errorEvent.onNext(Unit)
                        else {
                            historyEvent.onNext(it)
                            if (speedTestError == true)
                                lastSpeedTestErrorEvent.onNext(Unit)
                            else {
                                // With no id, the repository's first element is used, which can
                                // differ from the first sorted item. first() cannot throw here,
                                // because a non-empty item list means speedTests is non-empty.
                                val lastSpeedTest = if(lastSpeedTestId != null)
                                    speedTests.find { it.id == lastSpeedTestId }
                                else
                                    speedTests.first()
                                lastSpeedTest?.endDate?.let {
                                    SpeedTestHistoryItem(
                                        it,
                                        lastSpeedTest.latency,
                                        lastSpeedTest.internetDownloadAsMbps,
                                        lastSpeedTest.internetUploadAsMbps
                                    )
                                }?.let{ st ->
                                    lastSpeedTestEvent.onNext(st)
                                } ?:run{
                                    // Reached when the id matches no test or the chosen test has
                                    // no end date.
                                    lastSpeedTestErrorEvent.onNext(Unit)
                                }
                            }
                        }
                    }
                }
            ).addTo(disposables)
    }
}
