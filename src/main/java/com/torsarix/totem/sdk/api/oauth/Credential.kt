/*
 * Holds an email and password pair as a plain value.
 */
package com.torsarix.totem.sdk.api.oauth

data class Credential(
    val email: String,
    val password: String
)
