/*
 * Describes one wireless interface (ssid, type, key and bands) for Gson and for Parcel transport.
 * The parcel constructor reads the fields in the same fixed order that writeToParcel writes them.
 */
package com.torsarix.totem.sdk.api.models

import android.os.Parcel
import android.os.Parcelable

data class IFace(
    var ssid: String? = null,
    var type: String? = null,
    var key: String? = null,                    // password
    var bands: Array<String> = arrayOf(BAND_24GHZ, BAND_5GHZ)
) : Parcelable {
    /**
     * Reads in writeToParcel order; a null key (open network) comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArray()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(type)
        parcel.writeString(key)
        // The reading side asserts that createStringArray is non-null, which holds because bands
        // is a non-null array.
        parcel.writeStringArray(bands)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IFace> {
        /**
         * Together with BAND_5GHZ, this is the default for bands, so a new IFace lists both values
         * unless they are narrowed.
         */
        val BAND_24GHZ = "24ghz"
        val BAND_5GHZ = "5ghz"

        override fun createFromParcel(parcel: Parcel): IFace {
            return IFace(parcel)
        }

        override fun newArray(size: Int): Array<IFace?> {
            return arrayOfNulls(size)
        }
    }
}
