/*
 * Acts on an allow or decline choice delivered by intent for a station on the network. onCreate
 * injects the repository, then onHandleIntent reads the station ID, Wi-Fi MAC, choice and
 * notification ID from the extras and asks the repository to pause or resume that station. The
 * notification is cancelled when the request ends, and a toast reports the outcome.
 */
package com.torsarix.homewifi.notification

import android.app.IntentService
import android.content.Intent
import android.widget.Toast

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.HomeWiFiApp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.jetbrains.anko.notificationManager

class AllowOrDeclineStationService : IntentService("allow_station") {

    companion object {
        const val PARAM_ALLOW = "allow"
        const val PARAM_NOTIFICATION_ID = "notification_id"
        const val PARAM_STATION_ID = "station_id"
        const val PARAM_WIFI_MAC = "wifi_mac"
    }

    @Inject
    lateinit var homeWifiRepository: HomeWifiRepository

    /**
     * Injection must run here, before any intent is handled, or reading the lateinit repository in
     * onHandleIntent throws.
     */
    override fun onCreate() {
        super.onCreate()
        (application as HomeWiFiApp).component.inject(this)
    }

    override fun onHandleIntent(data: Intent?) {
        data?.run {
            val notificationId = getIntExtra(PARAM_NOTIFICATION_ID, -1)
            // A missing allow extra counts as allow; the repository gets the inverse, so
            // allow=false sends pause=true.
            val allow = getBooleanExtra(PARAM_ALLOW, true)
            val wifiMac = getStringExtra(PARAM_WIFI_MAC)
            val stationId = getStringExtra(PARAM_STATION_ID)
            // The request runs on the io scheduler and results arrive on the main thread, where
            // toasts are shown; doOnTerminate cancels the notification after both completion and
            // error.
            homeWifiRepository.pauseMemberConnection(
                wifiMac,
                stationId,
                !allow
            )
                .doOnTerminate { notificationManager.cancel(notificationId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Toast.makeText(
                            applicationContext,
                            R.string.notification_ask_before_error, Toast.LENGTH_SHORT
                        ).show()
                    }, onNext = {
                        if (it.id == stationId) {
                            // Reached only for an emitted item whose id matches the requested
                            // station; items for other stations show nothing.
                            if (allow) {
                                Toast.makeText(
                                    applicationContext,
                                    R.string.notification_ask_before_device_allowed,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    R.string.notification_ask_before_device_declined,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                )
        }
    }
}
