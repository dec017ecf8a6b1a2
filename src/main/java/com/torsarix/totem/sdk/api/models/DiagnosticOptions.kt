/*
 * Holds four on/off flags, each tied by Gson's SerializedName to a snake_case JSON key, so the
 * Kotlin property names can differ from the names in the JSON.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class DiagnosticOptions(
        @SerializedName("internet_quality")
        val internetQuality: Boolean,

        @SerializedName("wifi_quality")
        val wifiQuality: Boolean,

        @SerializedName("wifi_channel_score")
        val wifiChannelScore: Boolean,

        @SerializedName("service_quality")
        val serviceQuality: Boolean)
