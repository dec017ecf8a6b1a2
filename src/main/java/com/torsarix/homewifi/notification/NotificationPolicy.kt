/*
 * Maps the two network_policy strings a push message may carry to constants.
 */
package com.torsarix.homewifi.notification

enum class NotificationPolicy(val value: String) {
    ALLOW_AND_NOTIFY("allow_and_notify"),
    ASK_BEFORE("ask_before");
}
