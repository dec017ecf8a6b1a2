/*
 * Gson-mapped measurement: ancestor id and depth, download and upload counts, latency, and an
 * optional signal reading.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class InHouseMeasure(
    @SerializedName("ancestor_id") val ancestorId: String,
    val depth: Int,
    val donwload: Long,
    val upload: Long,
    val latency: Int,
    val signal: InHouseSignal?
)
