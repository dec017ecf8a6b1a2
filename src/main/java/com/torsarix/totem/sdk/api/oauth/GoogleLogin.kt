/*
 * Carries a Google token with a grant type that defaults to "google", using snake_case JSON names.
 */
package com.torsarix.totem.sdk.api.oauth

import com.google.gson.annotations.SerializedName

data class GoogleLogin(
    @SerializedName("google_token")
    val googleToken: String,
    @SerializedName("grant_type")
    val grantType: String = "google"
)
