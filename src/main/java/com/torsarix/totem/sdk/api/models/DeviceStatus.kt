/*
 * Device status read through Gson, with each field mapped from a snake_case name such as "hw_id";
 * the boot, offline and WAN times stay as raw strings.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class DeviceStatus(@SerializedName("online") val online: Boolean,
                        @SerializedName("hw_id") val hwId: String,
                        @SerializedName("sw_id") val swId: String,
                        @SerializedName("last_boot") val lastBoot: String,
                        @SerializedName("last_offline") val lastOffline: String,
                        @SerializedName("wan_status") val wanStatus: String,
                        @SerializedName("wan_status_time") val wanStatusTime: String)
