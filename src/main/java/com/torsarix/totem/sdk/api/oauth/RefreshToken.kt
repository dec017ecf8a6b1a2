/*
 * RequestInterceptor passes this to getAccessToken, with grant type "refresh_token", to get a new
 * token.
 */
package com.torsarix.totem.sdk.api.oauth

data class RefreshToken (
    val refresh_token: String,
    val grant_type: String = "refresh_token"
)
