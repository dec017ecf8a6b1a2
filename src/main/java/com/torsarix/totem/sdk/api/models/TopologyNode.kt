/*
 * One node of a device tree: its device id, child ids and depth, read from JSON.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class TopologyNode(
        @SerializedName("device_id")
        val deviceId: String,
        @SerializedName("children")
        val children: List<String>,
        @SerializedName("depth")
        val depth: Int
)
