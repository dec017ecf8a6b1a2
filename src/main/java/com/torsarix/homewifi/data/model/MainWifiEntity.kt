/*
 * Holds the main Wi-Fi network as a main_wifi Room row and as a Parcelable. The companion builds
 * an entity with a fixed shape from an SSID and password.
 */
package com.torsarix.homewifi.data.model

import android.annotation.SuppressLint
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Entity(tableName = MainWifiEntity.TABLENAME)
@Parcelize
@SuppressLint("ParcelCreator")
data class MainWifiEntity(
    @PrimaryKey var id: Long = 0,
    var ssid: String = "",
    var password: String = "",
    var type: String = "",
    var bands: ArrayList<String>? = null
) : Parcelable {
    companion object {
        const val TABLENAME = "main_wifi"

        /**
         * Always uses id 0, so a REPLACE insert overwrites that same row. For example,
         * update("Home", "pw") gives id 0, type wpa2 and bands 24ghz and 5ghz.
         */
        fun update(ssid: String, password: String) =
            MainWifiEntity(
                0,
                ssid,
                password,
                "wpa2",
                arrayListOf("24ghz", "5ghz")
            )
    }
}
