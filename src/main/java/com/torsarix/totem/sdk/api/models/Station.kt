/*
 * Wraps a Member as a station for display: the constructor copies the member's fields, swaps the
 * alias for a display name and marks the station as an extender or a device. The icon type and the
 * Wi-Fi strength band are computed again on every read, from the alias and the signal. Equality
 * goes by id alone. Stations built from a Parcel skip the alias rewrite and leave deviceType null.
 */
package com.torsarix.totem.sdk.api.models

import android.os.Parcel
import android.os.Parcelable
import com.torsarix.totem.sdk.utils.extensions.containsArray
import kotlin.math.abs

class Station : Member {

    // Always derived from the alias; the stored value is never read back
    var iconType: IconType = IconType.OTHER
        get() {
            val type: IconType

            // The phone keywords are checked first, so an alias that matches words from both lists
            // gets SMARTPHONE; alias must be non-null here.
            if(alias!!.toLowerCase().containsArray("android", "ios", "ipod", "ipad", "galaxy", "phone", "smartphone", "mobile", "bq", "huawei", "sony", "samsung", "xiaomi", "lg")){
                type = IconType.SMARTPHONE
            } else if(alias!!.toLowerCase().containsArray("latitude", "laptop", "pc", "dell", "asus", "acer", "macbook", "chromebook", "notebook") || alias!!.toLowerCase().startsWith("mbp")) {
                type = IconType.LAPTOP
            } else {
                type = IconType.OTHER
            }

            return type;
        }
    var deviceType: DeviceType? = null

    /**
     * member.id must be non-null, or the !! throws before any field is copied.
     */
    constructor(member: Member) : super(member.alias, member.isConnected, member.device_id, member.extender_id, member.id!!, member.isPaused, member.signal, member.type, member.vap_id, member.ipv4) {
        alias = decorateAlias(member.alias)
        deviceType = if (member.isExtender()) DeviceType.EXTENDER else DeviceType.DEVICE
    }

    private fun decorateAlias(str: String?): String {

        var dAlias: String = "Anonymous Device"

        // A null or empty alias gives "Anonymous Device"; any alias containing "android" in any
        // case becomes "Android Device", which the icon check then reads as SMARTPHONE.
        if(str != null && str.isNotEmpty()) {
            dAlias = str

            if(dAlias.toLowerCase().contains("android")) {
                dAlias = "Android Device"
            }
        }

        return dAlias
    }

    companion object CREATOR : Parcelable.Creator<Station> {
        override fun createFromParcel(parcel: Parcel): Station {
            return Station(parcel)
        }

        override fun newArray(size: Int): Array<Station?> {
            return arrayOfNulls(size)
        }
    }

    enum class DeviceType{
        DEVICE,
        EXTENDER,
        ROUTER,
    }

    enum class IconType{
        TV,
        LAPTOP,
        SMARTPHONE,
        OTHER,
    }

    constructor(parcel: Parcel) : super(parcel)

    val wifiSignal: WifiSignal
    get() {

        var wifiSignal: WifiSignal = WifiSignal.MEDIUM

        val absoluteSignalStrength = abs(signal)

        // Bands use the absolute value: -60 gives HIGH, -70 gives MEDIUM (65 to 80 inclusive), and
        // -85 gives LOW.
        if(absoluteSignalStrength < 65) {
            wifiSignal = WifiSignal.HIGH
        } else if (absoluteSignalStrength > 80) {
            wifiSignal = WifiSignal.LOW
        }

        return wifiSignal;
    }

    enum class WifiSignal {
        LOW, MEDIUM, HIGH
    }

    override fun equals(obj: Any?): Boolean {
        if(obj is Station) {
            return id == obj.id
        }

        return false
    }
}
