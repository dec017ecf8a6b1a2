/*
 * Holds an OAuth token as read from JSON through Gson's snake_case names and builds the token type
 * that RequestInterceptor puts before the access token in the Authorization header.
 */
package com.torsarix.totem.sdk.api.oauth

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class AccessToken (
    var id: Int = 0,
    @SerializedName("access_token")
    var accessToken: String,
    @SerializedName("token_type")
    private val tokenType_: String,
    @SerializedName("refresh_token")
    var refreshToken: String,
    @SerializedName("expires_in")
    var expiresIn: Long = 0,
    @SerializedName("user_uuid")
    var userUuid: String = "",
    var creationTimeStamp: Long = 0
) {
    // token type with an upper-case first letter, "Bearer" when empty
    val tokenType: String
        get() = if (tokenType_.isNotEmpty()){
            // Only the first character is upper-cased, using the default locale, so "bearer"
            // becomes "Bearer" and "BEARER" stays as it is.
            if (!Character.isUpperCase(tokenType_[0]))
                tokenType_[0].toString().uppercase(Locale.getDefault()) + tokenType_.substring(1)
            else
                tokenType_
        }else{
            "Bearer"
        }
}
