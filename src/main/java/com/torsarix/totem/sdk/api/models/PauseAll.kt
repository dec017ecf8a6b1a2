/*
 * Wraps one boolean pause flag for a pause-all request or response.
 */
package com.torsarix.totem.sdk.api.models

data class PauseAll(
        val pause: Boolean
)
