/*
 * Parcelable Room entity for one station's profile, keyed by memberId, together with enums for its
 * registration state and device type. Each enum's getByName turns text into a value and falls back
 * to a default instead of throwing.
 */
package com.torsarix.homewifi.data.model

import android.annotation.SuppressLint
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
@Entity(tableName = StationProfileEntity.TABLENAME)
data class StationProfileEntity(
        @PrimaryKey var memberId: String,
        var state: State? = State.UNREGISTERED,
        var name: String = "",
        var type: DeviceType?,
        var firstSeen: String = "",
        var parentalControl: Boolean = false
) : Parcelable {
    /**
     * A null state counts as neither, so only NEW or UNREGISTERED return true.
     */
    fun isNewOrUnregistered() = state?.let { it == State.NEW || it == State.UNREGISTERED } ?: false

    companion object {
        const val TABLENAME = "station_profile"
    }

    enum class State {
        NEW,
        REGISTERED,
        UNREGISTERED;

        companion object {
            fun getByName(name: String): State {
                return try {
                    // valueOf needs an exact, case-sensitive constant name, so "registered" or an
                    // empty string goes to the catch and yields UNREGISTERED.
                    State.valueOf(name)
                } catch (e: Exception) {
                    State.UNREGISTERED
                };
            }
        }
    }

    enum class DeviceType {
        MOBILE,
        LAPTOP,
        TABLET,
        COMPUTER,
        TV,
        GAME_CONSOLE,
        PORTABLE_CONSOLE,
        EBOOK_READER,
        STREAMING_DONGLE,
        SPEAKER_AMP,
        WIFI_EXTENDER,
        SMART_WATCH,
        IP_CAMERA,
        THERMOSTAT,
        SMART_DEVICE,
        SENSOR,
        PRINTER,
        BABY_MONITOR,
        TOY,
        GENERIC;

        companion object {
            fun getByName(name: String): DeviceType {
                return try {
                    // Any text that is not an exact constant name, such as "Phone", maps to
                    // GENERIC.
                    DeviceType.valueOf(name)
                } catch (e: Exception) {
                    DeviceType.GENERIC
                };
            }
        }
    }
}
