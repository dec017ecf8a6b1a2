/*
 * Gson body carrying one access policy string under the "access_policy" key.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class HomeWifiPolicy(
    @SerializedName("access_policy") val accessPolicy: String
)
