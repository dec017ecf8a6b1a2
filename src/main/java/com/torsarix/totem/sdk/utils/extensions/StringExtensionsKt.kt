/*
 * Checks whether the string contains any of the given substrings, and returns false when none are
 * given.
 */
package com.torsarix.totem.sdk.utils.extensions

internal fun String.containsArray(vararg items: String): Boolean {
    for (st in items) {
        if (this.contains(st)) return true
    }
    return false
}
