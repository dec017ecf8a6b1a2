/*
 * Holds one Wi-Fi point as a Room table row keyed by id, which @Parcelize also makes Parcelable;
 * every field except id and online is nullable.
 */
package com.torsarix.homewifi.data.model

import android.annotation.SuppressLint
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Entity(tableName = WifiPointEntity.TABLENAME)
@SuppressLint("ParcelCreator")
@Parcelize
data class WifiPointEntity(
        @PrimaryKey
        var id: String,
        var online: Boolean,
        var lastBoot: String?,
        var lastOffline: String?,
        var wanStatus: String?,
        var wanStatusTime: String?,
        var hardwareIdentifier: String?,
        var softwareIdentifier: String?
):Parcelable{
    companion object {
        const val TABLENAME = "wifi_point"
    }
}
