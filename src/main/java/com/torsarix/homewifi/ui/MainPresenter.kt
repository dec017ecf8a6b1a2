/*
 * Drives the main screen from Rx streams that do their work on the io scheduler and deliver
 * results on the main thread. The connectivity watch started by init lives in pauseDisposables and
 * ends on pause, so init must run again to resume it. Fetch requests go to the base presenter's
 * disposables instead. fetchSubscriber stores the first home Wi-Fi into settingsManager.mac, which
 * fetchSpeedTests reads.
 */
package com.torsarix.homewifi.ui

import android.content.Context

import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.mvp.BasePresenter
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

import java.net.HttpURLConnection

import javax.inject.Inject

class MainPresenter @Inject constructor(
    val settingsManager: SettingsManager,
    private val homeWifiRepositoryImpl: HomeWifiRepository,
    val view: MainContract.View
) : BasePresenter(), MainContract.Presenter {

    /**
     * Holds only the subscriptions that must stop when the screen pauses.
     */
    private val pauseDisposables = CompositeDisposable()

    override fun init(context: Context) {
        val subscriptions = ReactiveNetwork
            .observeNetworkConnectivity(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if (it.available()) {
                        view.showConnectionSuccess()
                    } else {
                        view.showConnectionError()
                    }
                },
                onError = {

                }
            )
        subscriptions.addTo(pauseDisposables)
    }

    override fun fetchSubscriber() {
        val subscription = homeWifiRepositoryImpl.getSubscriptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if(it.home_wifis!!.isNotEmpty()) {
                        settingsManager.mac = it.home_wifis!!.first()
                    }
                },
                onError = {
                    if (it is HttpException) {
                        // A 404 opens the claim screen, and other HTTP codes show the exception
                        // message. Errors that are not HttpException do not reach the view at all.
                        if (it.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                            view.openClaim()
                        } else {
                            view.showError(it.message!!)
                        }
                    }
                }
            )
        addDisposable(subscription)
    }

    override fun pause() {
        super.pause()

        pauseDisposables.clear()
    }

    override fun fetchSpeedTests() {
        // Reads settingsManager.mac at call time, so the request uses whatever value is stored at
        // that moment.
        val subscription = homeWifiRepositoryImpl.fetchSpeedTests(settingsManager.mac)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {

                },
                onError = {

                }
            )
        subscription.addTo(disposables)
    }
}
