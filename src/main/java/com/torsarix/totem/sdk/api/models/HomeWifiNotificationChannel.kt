/*
 * Push-token registration; the channel defaults to "fcm" and active to true.
 */
package com.torsarix.totem.sdk.api.models

data class HomeWifiNotificationChannel(
    val token: String,
    val channel: String = "fcm",
    val active: Boolean = true
)
