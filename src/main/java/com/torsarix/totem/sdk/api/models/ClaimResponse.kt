/*
 * Holds the device id that Gson maps from the "device_id" field.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class ClaimResponse(@SerializedName("device_id") val deviceId: String)
