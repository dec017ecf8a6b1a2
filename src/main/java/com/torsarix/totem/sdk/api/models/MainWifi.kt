/*
 * Wraps the interface list stored under the "wifi_ifaces" key. update builds a list with one
 * entry, passing "wpa2" and both band names, and mainIFace returns the list's first entry.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class MainWifi(
        @SerializedName("wifi_ifaces")
        var wifiIfaces: List<IFace>?
) {
    companion object {
        fun update(ssid: String, password: String) = MainWifi(
                listOf(
                        IFace(
                                ssid,
                                "wpa2",
                                password,
                                arrayOf("24ghz", "5ghz")
                        )
                )
        )
    }

    val mainIFace: IFace?
        get() = wifiIfaces?.first()
}
