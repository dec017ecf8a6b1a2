/*
 * Guest Wi-Fi settings that Gson maps from JSON and that Android passes as a Parcelable. The
 * secondary constructor reads the fields in exactly the order writeToParcel writes them, and the
 * interface list is parceled entry by entry through IFace's CREATOR.
 */
package com.torsarix.totem.sdk.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GuestWifi(
    var id: String = "",
    var enabled: Boolean,
    var timeout: Int = 0,
    @SerializedName("wifi_ifaces") var wifiIfaces: List<IFace>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.createTypedArrayList(IFace.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The boolean travels as one byte, 1 or 0, and the reading constructor treats any non-zero
        // byte as true.
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeInt(timeout)
        parcel.writeTypedList(wifiIfaces)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuestWifi> {
        override fun createFromParcel(parcel: Parcel): GuestWifi {
            return GuestWifi(parcel)
        }

        override fun newArray(size: Int): Array<GuestWifi?> {
            return arrayOfNulls(size)
        }

        /**
         * Builds settings with a single interface, whose bands take IFace's default of both
         * values.
         */
        fun create(
            id: String,
            ssid: String,
            type: String,
            password: String?,
            timeout: Int,
            enabled: Boolean
        ) =
            GuestWifi(id, enabled, timeout, listOf(IFace(ssid, type, password)))

    }
}
