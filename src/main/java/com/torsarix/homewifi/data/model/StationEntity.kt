/*
 * Models a network station as a Room row in the "members" table that can also be passed between
 * components as a Parcelable. Instances come from SDK Member objects through fromMember, or from
 * stored settings through createCap for the main access point. Derived properties combine the
 * stored fields with an optionally attached wifiPoint to report online state, connect and
 * disconnect times, signal class and parent alias.
 */
package com.torsarix.homewifi.data.model

import android.annotation.SuppressLint
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.content.Context
import android.os.Parcelable
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.totem.sdk.api.models.Member
import com.torsarix.totem.sdk.api.models.Station
import kotlinx.android.parcel.Parcelize
import kotlin.math.abs

@Parcelize
@SuppressLint("ParcelCreator")
@Entity(tableName = StationEntity.TABLENAME)
data class StationEntity(
    @PrimaryKey var id: String,
    var alias: String,
    var isConnected: Boolean,
    var deviceId: String,
    var extenderId: String,
    var isPaused: Boolean,
    var signal: Int,
    var networkType: Type,
    var vapId: String,
    var lastSeen: String,
    var ipv4: String,
    var connectedTime: String?,
    var ssid: String?,
    var frequency: Int = 0,
    var bytesDownloaded: Long,
    var bytesUpload: Long,
    var timestamp: Long,
    var speedDownload: Long,
    var speedUpload: Long
) : Parcelable {

    enum class Type(val value: String) {
        WIFI("wifi"),
        ETHERNET("ethernet"),
        EXTENDER("extender");

        companion object {

            /**
             * valueOf matches the constant name, such as "WIFI", not the lowercase value, so
             * "wifi" or any unknown string falls back to ETHERNET.
             */
            fun getByName(name: String) : Type {
                return try {
                    valueOf(name)
                } catch (ex: Exception) {
                    ETHERNET
                }
            }

        }

    }

    /**
     * Not stored by Room, so after loading it stays null until a caller sets it, and the
     * properties below then use only the stored fields.
     */
    @Ignore
    var wifiPoint: WifiPointEntity? = null

    @Ignore
    var stationProfile: StationProfileEntity? = null

    /**
     * Any non-empty extenderId marks the station as an extender.
     */
    val isExtender : Boolean
        get() = extenderId.isNotEmpty()

    fun isCap(mac: String) : Boolean {
        return id == mac
    }

    // Classifies the absolute signal value: below 72 is high, above 85 is low.
    val wifiSignal: Station.WifiSignal
        get() {
            // Example: -60 gives 60, which is HIGH; -72 gives MEDIUM because the first test is
            // strict; -90 gives LOW.
            val value = abs(signal)
            return when {
                value < 72 -> Station.WifiSignal.HIGH
                value > 85 -> Station.WifiSignal.LOW
                else -> Station.WifiSignal.MEDIUM
            }
        }

    /**
     * Finds the first member whose extenderId equals this station's deviceId and lets the helper
     * decorate that member's alias; if none matches, the given capAlias is returned.
     */
    fun getParentOfDevice(context: Context, members: List<StationEntity>, capAlias: String): String {
        return members.firstOrNull { it.extenderId == this.deviceId }?.let { stationEntity ->
            StationEntityHelper.decorateWifiPointAlias(context, stationEntity, capAlias)
        } ?: capAlias
    }

    val profileId : String
        get() {
            // Extenders use their extenderId as the profile key, and other stations use their id.
            return if (isExtender) { extenderId } else { id }
        }

    val isOnline : Boolean
        get() {
            // An attached wifiPoint's online flag takes precedence over the stored isConnected
            // value.
            wifiPoint?.let {
                return it.online
            }
            return isConnected
        }

    /**
     * Prefers a non-empty wifiPoint lastBoot; otherwise it uses the formatted connectedTime.
     */
    val connectedDate : String
        get() {
            wifiPoint?.let {
                return if (it.lastBoot != null) {
                    it.lastBoot!!.let { lastBoot ->
                        if (lastBoot.isNotEmpty())
                            lastBoot
                        else
                            connectedTimeFormatted
                    }
                } else {
                    connectedTimeFormatted
                }
            }
            return connectedTimeFormatted
        }

    val connectedTimeFormatted : String
        get() {
            // Gives an empty string when the helper returns null for connectedTime.
            return StationEntityHelper.connectedTimeToDate(connectedTime)?.let {
                it.toString()
            } ?: ""
        }

    /**
     * Prefers a non-empty wifiPoint lastOffline; otherwise it falls back to lastSeen.
     */
    val disconnectedDate : String
        get() {
            wifiPoint?.let {
                return if (it.lastOffline != null) {
                    it.lastOffline!!.let { lastOffline ->
                        if (lastOffline.isNotEmpty())
                            lastOffline
                        else
                            lastSeen
                    }
                } else {
                    lastSeen
                }
            }
            return lastSeen
        }

    companion object {
        const val TABLENAME = "members"

        /**
         * The !! on id, alias, device_id, extender_id and vap_id throws if any of them is null.
         * Missing statistics count as 0 bytes, timestamp is the creation time, and both speeds
         * start at -1.
         */
        fun fromMember(member: Member): StationEntity {
            return StationEntity(
                member.id!!,
                member.alias!!,
                member.isConnected,
                member.device_id!!,
                member.extender_id!!,
                member.isPaused,
                member.signal,
                fromMemberType(member.type),
                member.vap_id!!,
                member.lastSeen,
                member.ipv4,
                member.connectedTime,
                member.ssid,
                member.frequency,
                member.txStatistics?.bytes ?: 0,
                member.rxStatistics?.bytes ?: 0,
                System.currentTimeMillis(),
                -1L,
                -1L)
        }

        /**
         * A null or unmatched type maps to WIFI, whereas getByName falls back to ETHERNET.
         */
        fun fromMemberType(memberType: Member.Type?): Type {
            return when (memberType) {
                Member.Type.WIFI -> Type.WIFI
                Member.Type.ETHERNET -> Type.ETHERNET
                Member.Type.EXTENDER -> Type.EXTENDER
                else -> Type.WIFI
            }
        }

        // Builds the entity for the main access point from the stored settings.
        fun createCap(settingsManager: SettingsManager): StationEntity {
            val mac = settingsManager.mac
            return fromMember(Member(settingsManager.capAlias, settingsManager.isTotemOnline,
                "", mac, mac, false,
                -50, Member.Type.ETHERNET, "")
            )
        }

    }
}
