/*
 * Starts a speed test on the device identified by settingsManager.mac and reports the outcome
 * through the speedTestEvent subject. launchSpeedTest requests the test and passes each returned
 * test id to checkSpeedTest. checkSpeedTest fetches that test and polls it until its status is
 * COMPLETED or FAILED, timing the wait with a Firebase Performance trace. Both stages post
 * ErrorSpeedTest on failure, and a polled result posts SuccessSpeedTest.
 */
package com.torsarix.homewifi.ui.speedtest.loading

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

import retrofit2.HttpException

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class SpeedTestLoadingViewModel @Inject constructor(val repositoryImpl: HomeWifiRepository, val settingsManager: SettingsManager) : BaseViewModel() {
    /**
     * A PublishSubject holds no value, so an event reaches only the subscribers attached at the
     * moment it is posted.
     */
    val speedTestEvent = PublishSubject.create<SpeedTestLoadingEvent>()

    fun launchSpeedTest() {
        repositoryImpl.startSpeedTestOnCAP(settingsManager.mac)
                .retryWithDelay(5, TimeUnit.SECONDS, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            showError()
                        },
                        onNext = { testId ->
                            checkSpeedTest(testId)
                        }
                ).addTo(disposables)
    }

    fun checkSpeedTest(testId: String) {
        // The trace is stopped in either onError or onNext, and a counter records which of the two
        // outcomes happened.
        val trace = FirebasePerformance.getInstance().newTrace("checkSpeedTest")
        trace.start()
        // The retry predicate accepts only an HttpException whose code is 404.
        repositoryImpl.getSpeedTestOnCAP(settingsManager.mac, testId)
                .retryWithDelay(5, TimeUnit.SECONDS, shouldRetry = { it is HttpException && it.code() == 404 })
                .pollUntil { it.status == "COMPLETED" || it.status == "FAILED" }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e(it, "onError: $it")
                            showError()
                            trace.incrementCounter("speedTestError")
                            trace.stop()
                        },
                        onComplete = {
                            Timber.i("onComplete")
                        },
                        onNext = {
                            Timber.i("onNext - Value: $it")
                            speedTestEvent.onNext(SuccessSpeedTest(it.testId))
                            trace.incrementCounter("speedTestSuccess")
                            trace.stop()
                        }
                ).addTo(disposables)
    }

    /**
     * Shared by both request stages, so the activity sees one error type whichever request failed.
     */
    private fun showError() {
        speedTestEvent.onNext(ErrorSpeedTest())
    }
}
