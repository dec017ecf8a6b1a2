/*
 * Wraps Android WifiManager calls to read the signal level, switch Wi-Fi on, add and join a
 * WPA/WPA2 network, and read the connected SSID. Each function gets the manager from the context
 * through Anko's wifiManager extension, and the object holds no state between calls.
 */
package com.torsarix.homewifi.util

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import org.jetbrains.anko.wifiManager

object WifiUtils {

    /**
     * calculateSignalLevel maps the RSSI into 0 to numberOfLevels - 1, so the default of 4 gives a
     * level from 0 to 3.
     */
    fun getSignalStrengthLevel(context: Context, numberOfLevels: Int = 4): Int {
        val wifiInfo = context.wifiManager.connectionInfo
        return WifiManager.calculateSignalLevel(wifiInfo.rssi, numberOfLevels)
    }

    fun enableWifi(context: Context, enabled: () -> Unit) {
        if (!context.wifiManager.isWifiEnabled) {
            context.wifiManager.isWifiEnabled = true
            // The callback runs after a fixed 2500 ms, not when the radio reports it is on.
            // Handler() binds to the calling thread's Looper, so this branch needs a thread that
            // has one.
            Handler().postDelayed({ enabled.invoke() }, 2500)
        } else {
            enabled.invoke()
        }
    }

    @Suppress("DEPRECATION")
    fun connectToWifi(context: Context, ssid: String, password: String) {
        val wifiManager = context.wifiManager

        val wifiConfig = WifiConfiguration()
        // The SSID and key are wrapped in double quotes, the form WifiConfiguration uses for ASCII
        // values, so Home becomes "Home".
        wifiConfig.SSID = "\"" + ssid + "\""
        wifiConfig.preSharedKey = "\"" + password  + "\""
        wifiConfig.wepTxKeyIndex = 0
        wifiConfig.hiddenSSID = false
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)

        // The id returned by addNetwork is ignored, and the network is found again by its quoted
        // SSID below.
        wifiManager.addNetwork(wifiConfig)

        val list = wifiManager.configuredNetworks
        val networksWithSsid = list?.filter { it.SSID != null }?.filter { it.SSID == "\"" + ssid + "\"" }

        // A null network list raises NullPointerException. With no match nothing is connected, and
        // with several matches the first one in the list is used.
        if ((networksWithSsid?.size ?: throw NullPointerException()) > 0) {
            wifiManager.disconnect()

            if (networksWithSsid == null) throw NullPointerException()

            // The sequence is to disconnect, enable the matched network, then reconnect so the
            // device moves to it.
            wifiManager.enableNetwork(networksWithSsid.first().networkId, true)
            wifiManager.reconnect()
        }
    }

    fun getConnectedSsid(context: Context): String? {
        val wifiInfo = context.wifiManager.connectionInfo
        // An SSID is only returned once the supplicant has reached COMPLETED, and null is returned
        // during any earlier association step.
        return if (wifiInfo.supplicantState == SupplicantState.COMPLETED) {
            wifiInfo.ssid
        } else {
            null
        }
    }
}
