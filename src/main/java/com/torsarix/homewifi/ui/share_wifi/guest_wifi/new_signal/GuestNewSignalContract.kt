/*
 * Links the guest network screen and its presenter. The view forwards input and gets back the
 * loaded entity, the expiry date and a success signal. The presenter keeps the entity and minutes
 * between calls.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal

import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.totem.sdk.api.models.WifiPassType
import java.util.Date

interface GuestNewSignalContract {

    interface View {

        fun signalCreatedSuccessfully()

        fun onGuestWifiLoaded(guestWifi: GuestWifiEntity)

        fun openTimeLimit()

        fun setTimeLimit(date: Date)
    }

    interface Presenter {

        fun loadGuestWifi(guestWifi: GuestWifiEntity)

        fun openTimeLimit()

        fun enableTimeLimit()

        fun disableTimeLimit()

        fun createSignal(ssid: String, password: String, type: WifiPassType)

        fun saveInput(minutesAlive: Int)

        fun updateLimit(minutes: Int)
    }
}
