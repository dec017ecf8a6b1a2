/*
 * Sign-up payload of email, name and password, with grant_type defaulting to "password".
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class SignUp(
        val email: String,
        val name: String,
        val password: String,
        @SerializedName("grant_type")
        val grantType: String = "password"
)
