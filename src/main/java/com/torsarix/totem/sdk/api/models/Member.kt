/*
 * Models a network member whose mutable fields Gson fills from snake_case keys, with a type of
 * wifi, ethernet or extender. An instance comes from the empty constructor, from a constructor
 * with defaults that sets ten core fields, or from a Parcel. The Parcel path restores only nine
 * fields, so lastSeen, type, the statistics and the band flags keep their defaults.
 */
package com.torsarix.totem.sdk.api.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class Member {
    /**
     * The Parcel constructor reads values in a fixed order. That order must match whatever wrote
     * the parcel, or values shift into the wrong fields.
     */
    companion object CREATOR : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel): Member {
            return Member(parcel)
        }

        override fun newArray(size: Int): Array<Member?> {
            return arrayOfNulls(size)
        }
    }

    var id: String? = ""
    var alias: String? = ""
    var device_id: String? = ""
    var extender_id: String? = ""

    var ipv4: String = ""

    var vap_id: String? = ""

    @SerializedName("last_seen")
    var lastSeen: String = ""

    @SerializedName("connected")
    var isConnected: Boolean = false

    @SerializedName("paused")
    var isPaused: Boolean = false

    var signal: Int = 0

    var type: Type? = null

    @SerializedName("connected_time")
    var connectedTime: String? = null

    var frequency: Int = 0
    var channel: Int = 0

    var ssid: String? = null
    @SerializedName("rx_statistics")
    var rxStatistics: Statistics? = null
    @SerializedName("tx_statistics")
    var txStatistics: Statistics? = null

    @SerializedName("capable_24ghz")
    var capable24ghz: Boolean? = null

    @SerializedName("capable_5ghz")
    var capable5ghz: Boolean? = null

    /**
     * Compares the given MAC string with id for exact, case-sensitive equality, so a null id gives
     * false.
     */
    fun isCap(mac: String): Boolean = id == mac

    constructor()

    constructor(
            alias: String? = "",
            connected: Boolean = false,
            device_id: String? = "",
            extender_id: String? = "",
            id: String = "",
            paused: Boolean = false,
            signal: Int = 0,
            type: Type? = null,
            vap_id: String? = null,
            ipv4: String = ""
    ) {
        this.alias = alias
        this.isConnected = connected
        this.device_id = device_id
        this.extender_id = extender_id
        this.id = id
        this.isPaused = paused
        this.signal = signal
        this.type = type
        this.vap_id = vap_id
        this.ipv4 = ipv4
    }

    /**
     * Reads id, alias, connected, device_id, extender_id, paused, signal, vap_id and ipv4 in that
     * order. Each boolean is stored as one byte, and any non-zero byte means true.
     */
    constructor(parcel: Parcel) {
        id = parcel.readString()
        alias = parcel.readString()
        isConnected = parcel.readByte() != 0.toByte()
        device_id = parcel.readString()
        extender_id = parcel.readString()
        isPaused = parcel.readByte() != 0.toByte()
        signal = parcel.readInt()
        vap_id = parcel.readString()
        ipv4 = parcel.readString()
    }

    /**
     * Returns true only when extender_id is non-null and non-empty, so the default empty string
     * gives false.
     */
    fun isExtender(): Boolean {
        return extender_id?.let { return it.isNotEmpty() } ?: false
    }

    data class Statistics constructor(
            val bytes: Long = 0,
            val mcs: Int = 0,
            val packets: Int = 0,
            val rate: Int = 0,
            val isShort_gi: Boolean = false
    )

    enum class Type(value: String) {
        @SerializedName("wifi")
        WIFI("wifi"),

        @SerializedName("ethernet")
        ETHERNET("ethernet"),

        @SerializedName("extender")
        EXTENDER("extender");
    }
}
