/*
 * Turns a raw band list string into display text by removing square brackets and replacing each
 * known band token with its localized label.
 */
package com.torsarix.homewifi.util

import android.content.Context
import com.torsarix.homewifi.R

/**
 * Functions for string manipulations
 */
object StringUtils {
    /**
     * For example, "[24ghz,5ghz]" becomes the two localized band labels separated by a comma; text
     * without a token passes through unchanged.
     */
    fun bandFormat(bandNames: String, context: Context): String = bandNames.replace("[", "")
        .replace("]", "")
        .let {
            if (it.contains(BandType.BAND_24_GHZ.value)) it.replace(BandType.BAND_24_GHZ.value, context.getString(R.string.device_detail_band_24))
            else it
        }
        .let {
            if (it.contains(BandType.BAND_5_GHZ.value)) it.replace(BandType.BAND_5_GHZ.value, context.getString(R.string.device_detail_band_5))
            else it
        }

    enum class BandType(val value: String) {
        BAND_24_GHZ("24ghz"),
        BAND_5_GHZ("5ghz")
    }
}
