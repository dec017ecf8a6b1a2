/*
 * Gson request body carrying a Google token, with grant type defaulting to "google".
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class GoogleSignUp(
    @SerializedName("google_token") val googleToken: String,
    @SerializedName("grant_type") val grantType: String = "google"
)
