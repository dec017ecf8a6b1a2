/*
 * Derives display values for a station: a name chosen by priority from the profile name, the alias
 * and a fallback, an estimated connection start time, and a drawable and label resource id per
 * device type. It also builds a ranked, de-duplicated list of extenders. The functions keep no
 * state and can be called in any order; the overloads that take a Context only resolve localized
 * fallback strings.
 */
package com.torsarix.homewifi.util

import android.content.Context
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity.DeviceType
import org.joda.time.DateTime

object StationEntityHelper {
    /**
     * Uses the localized unknown-device string as the fallback and delegates to the two-argument
     * overload.
     */
    fun decorateAlias(context: Context, stationEntity: StationEntity): String = decorateAlias(stationEntity, context.getString(R.string.global_unknown_device))

    /**
     * A non-empty profile name wins, then a non-empty alias, then defaultName. With the default
     * argument, an entity that has neither a profile name nor an alias yields an empty string.
     */
    fun decorateAlias(stationEntity: StationEntity, defaultName: String = ""): String {
        return when {
            // The safe-call check on this branch has already proved stationProfile is non-null, so
            // the !! cannot throw here.
            stationEntity.stationProfile?.name?.isNotEmpty() == true -> stationEntity.stationProfile!!.name
            stationEntity.alias.isNotEmpty() -> stationEntity.alias
            else -> defaultName
        }
    }

    /**
     * Uses the same priority as decorateAlias, but inserts capAlias before the final fallback to
     * the localized main string.
     */
    fun decorateWifiPointAlias(context: Context, stationEntity: StationEntity, capAlias: String): String {
        return when {
            stationEntity.stationProfile?.name?.isNotEmpty() == true -> stationEntity.stationProfile!!.name
            stationEntity.alias.isNotEmpty() -> stationEntity.alias
            capAlias.isNotEmpty() -> capAlias
            else -> context.getString(R.string.global_main)
        }
    }

    /**
     * connectedTime is read as whole seconds, scaled to milliseconds and subtracted from the
     * current time. For example, "90" gives now minus 90,000 ms. Null input gives null, and a
     * non-numeric string makes toLong throw, which is caught and turned into null.
     */
    fun connectedTimeToDate(connectedTime: String?): DateTime? =
            try {
                connectedTime?.let { DateTime().minus(it.toLong() * 1000) }
            } catch (e: Exception) {
                null
            }

    /**
     * Null and any type not listed, including GENERIC, fall through to the generic others
     * drawable.
     */
    fun getDeviceIcon(deviceType: DeviceType?): Int {
        return when (deviceType) {
            DeviceType.MOBILE -> R.drawable.img_device_mobile
            DeviceType.LAPTOP -> R.drawable.img_device_laptop
            DeviceType.TABLET -> R.drawable.img_device_tablet
            DeviceType.COMPUTER -> R.drawable.img_device_computer
            DeviceType.TV -> R.drawable.img_device_tv
            DeviceType.GAME_CONSOLE -> R.drawable.img_device_game_console
            DeviceType.PORTABLE_CONSOLE -> R.drawable.img_device_portable_console
            DeviceType.EBOOK_READER -> R.drawable.img_device_ebook
            DeviceType.STREAMING_DONGLE -> R.drawable.img_device_chomecast
            DeviceType.SPEAKER_AMP -> R.drawable.img_device_speaker
            DeviceType.WIFI_EXTENDER -> R.drawable.img_device_router
            DeviceType.SMART_WATCH -> R.drawable.img_device_smart_watch
            DeviceType.IP_CAMERA -> R.drawable.img_device_ip_camera
            DeviceType.THERMOSTAT -> R.drawable.img_device_nest
            DeviceType.SMART_DEVICE -> R.drawable.img_device_fridge
            DeviceType.SENSOR -> R.drawable.img_device_sensor
            DeviceType.PRINTER -> R.drawable.img_device_printer
            DeviceType.BABY_MONITOR -> R.drawable.img_device_baby_monitor
            DeviceType.TOY -> R.drawable.img_device_toy
            else -> R.drawable.img_device_others
        }
    }

    /**
     * Unlike getDeviceIcon, GENERIC has its own label here; null and unlisted types map to the
     * empty-string resource.
     */
    fun getDeviceLabel(deviceType: DeviceType?): Int {
        return when (deviceType) {
            DeviceType.MOBILE -> R.string.device_type_mobile
            DeviceType.LAPTOP -> R.string.device_type_laptop
            DeviceType.TABLET -> R.string.device_type_tablet
            DeviceType.COMPUTER -> R.string.device_type_computer
            DeviceType.TV -> R.string.device_type_tv
            DeviceType.GAME_CONSOLE -> R.string.device_type_game_console
            DeviceType.PORTABLE_CONSOLE -> R.string.device_type_portable_console
            DeviceType.EBOOK_READER -> R.string.device_type_ebook_reader
            DeviceType.STREAMING_DONGLE -> R.string.device_type_streaming_dongle
            DeviceType.SPEAKER_AMP -> R.string.device_type_speaker_amp
            DeviceType.WIFI_EXTENDER -> R.string.device_type_wifi_extender
            DeviceType.SMART_WATCH -> R.string.device_type_smart_watch
            DeviceType.IP_CAMERA -> R.string.device_type_ip_camera
            DeviceType.THERMOSTAT -> R.string.device_type_thermostat
            DeviceType.SMART_DEVICE -> R.string.device_type_smart_device
            DeviceType.SENSOR -> R.string.device_type_sensor
            DeviceType.PRINTER -> R.string.device_type_printer
            DeviceType.BABY_MONITOR -> R.string.device_type_baby_monitor
            DeviceType.TOY -> R.string.device_type_toy
            DeviceType.GENERIC -> R.string.device_type_generic
            else -> R.string.global_empty
        }
    }

    /**
     * Keeps only extenders and sorts them ascending by isCap(macCap), then isConnected, then
     * lastSeen. The reversal puts the largest values first. distinctBy then keeps the first, and
     * therefore highest-ranked, entry for each extenderId, so the order of these steps matters.
     */
    fun getExtendersFilteredAndOrdered(stationEntities: List<StationEntity>, macCap: String): List<StationEntity> {
        return stationEntities
            .filter { stationEntity -> stationEntity.isExtender }
            .sortedWith(compareBy<StationEntity> { it.isCap(macCap) }
                .thenBy { it.isConnected }
                .thenBy { it.lastSeen })
            .reversed()
            .distinctBy { it.extenderId }
    }
}
