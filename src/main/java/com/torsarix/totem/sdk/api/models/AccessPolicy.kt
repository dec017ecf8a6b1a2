/*
 * Pairs each policy with a string value; fromValue does a map lookup and returns null for any
 * unknown string.
 */
package com.torsarix.totem.sdk.api.models

enum class AccessPolicy(val value: String) {
    ASK_BEFORE("ask_before"),
    ALLOW_AND_NOTIFY("allow_and_notify"),
    ALLOW_AND_IGNORE("allow_and_ignore");

    companion object {
        private val map = values().associateBy(AccessPolicy::value)
        fun fromValue(value: String) = map[value]
    }
}
