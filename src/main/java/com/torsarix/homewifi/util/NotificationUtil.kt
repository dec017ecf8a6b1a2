/*
 * Holds the id string of the notification channel used for network alerts.
 */
package com.torsarix.homewifi.util

object NotificationUtil {
    val CHANNEL_NETWORK_ALERTS = "network_alerts"
}
