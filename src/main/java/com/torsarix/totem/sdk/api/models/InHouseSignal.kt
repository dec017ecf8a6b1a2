/*
 * Holds integer signal readings that Gson maps from the "24ghz" and "5ghz" JSON keys.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class InHouseSignal(
    @SerializedName("24ghz")
    val band24ghz: Int,
    @SerializedName("5ghz")
    val band5ghz: Int
)
