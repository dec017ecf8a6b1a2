/*
 * Describes an LED state as red, green and blue channel arrays plus optional blink, fade and
 * on/off delay settings, with the delays mapped from snake_case JSON keys. Whether the LED counts
 * as on or off depends only on the first entry of each channel.
 */
package com.torsarix.totem.sdk.api.models

import android.annotation.SuppressLint
import android.graphics.Color

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class LedColor(
        val red: IntArray,
        val green: IntArray,
        val blue: IntArray,
        val blink: Boolean?,
        val fade: Boolean?,
        @SerializedName("delay_on")
        val delayOn: Int?,
        @SerializedName("delay_off")
        val delayOff: Int?
) {
    /**
     * Reads the first element of each array, so an empty channel array throws
     * NoSuchElementException. A color of 0,0,0 equals Color.BLACK, which makes isOff true.
     */
    fun getIntColor() =
            Color.rgb(this.red.first(), green.first(), blue.first())

    fun isOff() =
            getIntColor() == Color.BLACK

    fun isOn() =
            !isOff()

    companion object {
        // Splits a packed color into one-element channel arrays and leaves every effect field
        // null.
        fun generateFromColor(color: Int) = LedColor(
                intArrayOf(Color.red(color)),
                intArrayOf(Color.green(color)),
                intArrayOf(Color.blue(color)),
                null,
                null,
                null,
                null
        )
    }
}
