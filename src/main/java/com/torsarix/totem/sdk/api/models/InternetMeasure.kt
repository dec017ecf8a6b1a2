/*
 * Groups download and upload totals, stored as Long, with an integer latency.
 */
package com.torsarix.totem.sdk.api.models

data class InternetMeasure(
        val download: Long,
        val upload: Long,
        val latency: Int
)
