/*
 * Claim data whose type is serialized as "claim_type"; qr, mac and pin default to empty strings.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class ClaimBody(@SerializedName("claim_type") val claimType: String,
                     val qr: String = "",
                     val mac: String = "",
                     val pin: String = "")
