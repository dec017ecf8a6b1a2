/*
 * Pairs a firmware image URL with a Features value, read from the firmware_image_url and features
 * JSON keys.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class SoftwareFeature(
    @SerializedName("firmware_image_url")
    val firmwareImageUrl: String,
    @SerializedName("features")
    val features: Features
)
