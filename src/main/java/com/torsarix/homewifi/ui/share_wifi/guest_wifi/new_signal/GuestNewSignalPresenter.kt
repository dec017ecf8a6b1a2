/*
 * Builds a start request from the entity given to loadGuestWifi plus the form values, and sends it
 * through the repository with the MAC held by SettingsManager. loadGuestWifi must run before
 * createSignal, because guestWifi is lateinit. The minutes field carries the chosen time limit
 * from the dialog callback to createSignal. Results go back through the view.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal

import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.mvp.BasePresenter
import com.torsarix.totem.sdk.api.models.WifiPassType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import khronos.Dates
import khronos.minutes
import khronos.plus
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

class GuestNewSignalPresenter @Inject constructor(
    private val view: GuestNewSignalContract.View,
    private val settingsManager: SettingsManager,
    private val homeWifiRepositoryImpl: HomeWifiRepository
) : BasePresenter(), GuestNewSignalContract.Presenter {

    private lateinit var guestWifi: GuestWifiEntity

    /**
     * Stays 0 when no limit was picked and is sent unchanged as the timeout.
     */
    var minutes: Int = 0

    override fun loadGuestWifi(guestWifi: GuestWifiEntity) {
        this.guestWifi = guestWifi
        view.onGuestWifiLoaded(guestWifi)
    }

    override fun enableTimeLimit() {
        TODO("not implemented")
    }

    override fun disableTimeLimit() {
        TODO("not implemented")
    }

    override fun createSignal(ssid: String, password: String, type : WifiPassType) {
        // The stored entity is written in place, and the request below reads its values back from
        // it.
        guestWifi.enabled = true
        guestWifi.ssid = ssid

        // OPEN forces an empty password even if text was typed; WPA2 keeps the text. Each branch
        // stores the enum's value as the entity type.
        when(type){
            WifiPassType.OPEN ->{
                guestWifi.password = ""
                guestWifi.type = WifiPassType.OPEN.value
            }
            WifiPassType.WPA2 -> {
                guestWifi.password = password
                guestWifi.type = WifiPassType.WPA2.value
            }
        }

        // If the dialog returned 90, the request carries a timeout of 90.
        guestWifi.timeout = minutes

        // The request runs on the io scheduler. The view closes only on success; a failure keeps
        // the form open.
        addDisposable(homeWifiRepositoryImpl.startGuestWifi(
            settingsManager.mac,
            guestWifi.guestWifiId,
            guestWifi.ssid,
            guestWifi.password,
            guestWifi.timeout
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.i("createSignal() - onError($it)") },
                onNext = { view.signalCreatedSuccessfully() }
            ))
    }

    override fun openTimeLimit() {
        view.openTimeLimit()
    }

    override fun updateLimit(minutes: Int) {
        this.minutes = minutes
        // The shown expiry is Dates.today plus the minutes; 90 gives a time one and a half hours
        // later.
        val date = Dates.today + minutes.minutes
        view.setTimeLimit(date)
    }

    /**
     * Stores the minutes only and pushes nothing to the view; updateLimit does both.
     */
    override fun saveInput(minutesAlive: Int) {
        minutes = minutesAlive
    }
}
