/*
 * Gson maps the snake_case JSON keys device_id, station_mac and alias onto these three string
 * properties.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class Onboardee (
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("station_mac")
    val stationMac: String,
    @SerializedName("alias")
    val alias: String
)
