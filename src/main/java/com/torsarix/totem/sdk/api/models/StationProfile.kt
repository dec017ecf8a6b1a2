/*
 * Describes the profile of one network member as mapped from JSON, with member_id as its key and
 * every other field optional. Both nested enums offer a getByName lookup that does not throw: an
 * unknown name falls back to a default value instead of failing the caller.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class StationProfile(
        @SerializedName("member_id")
        val id: String,
        val state: State? = null,
        val name: String? = null,
        val type: Type? = null,
        @SerializedName("first_seen")
        val firstSeen: String? = null,
        @SerializedName("parental_control")
        val parentalControl: Boolean? = null
) {
    enum class State {
        NEW, REGISTERED, UNREGISTERED;

        companion object {
            /**
             * valueOf needs an exact, case-sensitive match, so "NEW" gives NEW, while "new" or any
             * unknown name gives UNREGISTERED.
             */
            fun getByName(name: String): State {
                return try {
                    State.valueOf(name)
                } catch (exception: Exception) {
                    UNREGISTERED
                }
            }
        }
    }

    /**
     * These constant names are what getByName compares against, so renaming one makes its old
     * string fall back to GENERIC.
     */
    enum class Type {
        GENERIC, MOBILE, TABLET, MP3_PLAYER, EBOOK_READER, SMART_WATCH,
        WEARABLE, CAR, MEDIA_PLAYER, TV, GAME_CONSOLE, STREAMING_DONGLE,
        SPEAKER_AMP, AV_RECEIVER, CABLE_BOX, DISC_PLAYER, SATELLITE,
        AUDIO_PLAYER, REMOTE_CONTROL, RADIO, PHOTO_CAMERA, PHOTO_DISPLAY,
        MIC, PROJECTOR, COMPUTER, LAPTOP, DESKTOP, PRINTER, FAX, IP_PHONE,
        SCANNER, POINT_OF_SALE, CLOCK, BARCODE_SCANNER, IP_CAMERA, SMART_DEVICE,
        SMART_PLUG, LIGHT, VOICE_CONTROL, THERMOSTAT, POWER_SYSTEM, SOLAR_PANEL,
        SMART_METER, HVAC, SMART_APPLIANCE, SMART_WASHER, SMART_FRIDGE, SMART_CLEANER,
        SLEEP_TECH, GARAGE_DOOR, SPRINKLER, DOORBELL, SMART_LOCK, TOUCH_PANEL, CONTROLLER,
        SCALE, TOY, ROBOT, WEATHER_STATION, HEALTH_MONITOR, BABY_MONITOR, PET_MONITOR,
        ALARM, MOTION_DETECTOR, SMOKE_DETECTOR, WATER_SENSOR, SENSOR, FINGBOX,
        DOMOTZ_BOX, ROUTER, WIFI, WIFI_EXTENDER, NAS, MODEM, SWITCH, GATEWAY,
        FIREWALL, VPN, POE_SWITCH, USB, SMALL_CELL, CLOUD, UPS, NETWORK_APPLIANCE,
        SERVER, RASPBERRY, ARDUINO, PROCESSING, CIRCUIT_BOARD, RFID_TAG, PORTABLE_CONSOLE;

        companion object {

            /**
             * Any name without an exact, case-sensitive match, such as "laptop", returns GENERIC
             * rather than throwing.
             */
            fun getByName(name: String): Type {
                return try {
                    Type.valueOf(name)
                } catch (exception: Exception) {
                    GENERIC
                }
            }
        }
    }
}
