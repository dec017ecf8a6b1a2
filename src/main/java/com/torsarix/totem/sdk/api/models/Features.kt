/*
 * Describes system information read from JSON by Gson, with each property mapped through
 * SerializedName to its key. The nested types model the objects under "os", "leds", "speedtest"
 * and "guest_wifi". Only speedtest and guestWifi are var, so only they can be reassigned after
 * construction.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class Features(
        @SerializedName("friendly_name")
        val friendlyName: String,

        @SerializedName("kernel")
        val kernel: String,

        @SerializedName("distribution")
        val distribution: String,

        @SerializedName("version")
        val version: String,

        @SerializedName("revision")
        val revision: String,

        @SerializedName("codename")
        val codename: String,

        @SerializedName("target")
        val target: String,

        @SerializedName("os")
        val os: OS,

        @SerializedName("leds")
        val leds: List<Led>,

        @SerializedName("speedtest")
        var speedtest: SpeedTestLimit,

        @SerializedName("guest_wifi")
        var guestWifi: GuestWifi)
{
    /**
     * Models the "os" object; its version is separate from the outer version field.
     */
    data class OS(
            @SerializedName("type")
            val type: String,

            @SerializedName("version")
            val version: String
    )

    /**
     * Models one "leds" element; the key "active-low" uses a hyphen, not an underscore.
     */
    data class Led(
            @SerializedName("active-low")
            val activeLow: Boolean,

            @SerializedName("type")
            val type: String,

            @SerializedName("red")
            val red: String,

            @SerializedName("blue")
            val blue: String,

            @SerializedName("green")
            val green: String
    )

    /**
     * Maps the keys ul_limit and dl_limit to uploadLimit and downloadLimit.
     */
    data class SpeedTestLimit(
            @SerializedName("ul_limit")
            val uploadLimit: Float,

            @SerializedName("dl_limit")
            val downloadLimit: Float,

            @SerializedName("provider")
            val provider: String,

            @SerializedName("supported")
            val supported: Boolean
    )

    /**
     * Expects an object such as {"supported": true}, not a bare boolean.
     */
    data class GuestWifi(
            @SerializedName("supported")
            val supported: Boolean
    )
}
