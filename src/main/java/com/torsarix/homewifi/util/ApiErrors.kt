/*
 * Names two numeric error codes as constants for comparison elsewhere.
 */
package com.torsarix.homewifi.util

object ApiErrors {
    const val LOCKED = 423
    const val OFFLINE = 469
}
