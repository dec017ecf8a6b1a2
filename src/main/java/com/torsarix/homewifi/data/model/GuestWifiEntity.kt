/*
 * Describes one guest Wi-Fi network as a row of the guest_wifi Room table that can also be passed
 * between Android components as a Parcelable. Every field has a default, so an instance can be
 * built empty.
 */
package com.torsarix.homewifi.data.model

import android.annotation.SuppressLint
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Entity(tableName = GuestWifiEntity.TABLENAME)
@Parcelize
@SuppressLint("ParcelCreator")
data class GuestWifiEntity(
    @PrimaryKey var id: Long = 1,
    var guestWifiId: String = "",
    var enabled: Boolean = false,
    var timeout: Int = 0,
    var ssid: String = "",
    var type: String = "",
    var password: String? = "",
    var bands: ArrayList<String>? = null
) : Parcelable {
    companion object {
        const val TABLENAME = "guest_wifi"
    }

}
