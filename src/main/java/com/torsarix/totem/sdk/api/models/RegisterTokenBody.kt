/*
 * Builds token registration bodies: register wraps the token in a one-element list of
 * HomeWifiNotificationChannel, while unregister sends null channels with active false, and both
 * factories keep platform as "android".
 */
package com.torsarix.totem.sdk.api.models

data class RegisterTokenBody(
        val channels: List<HomeWifiNotificationChannel>?,
        val active: Boolean = true,
        val platform: String = "android"
) {
    companion object {
        fun register(token: String): RegisterTokenBody {
            return RegisterTokenBody(channels = listOf(HomeWifiNotificationChannel(token)))
        }

        fun unregister(): RegisterTokenBody {
            return RegisterTokenBody(channels = null, active = false)
        }
    }
}
