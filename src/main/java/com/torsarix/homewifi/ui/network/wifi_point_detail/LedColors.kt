/*
 * Named LED color values as opaque ARGB ints built with Color.rgb, plus an ordered array of the
 * lit ones, which excludes OFF.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import android.graphics.Color

object LedColors {
    val OFF = Color.rgb(0, 0, 0)
    val BLUE = Color.rgb(0, 255, 255)
    val DARK_BLUE = Color.rgb(0, 0, 255)
    val PURPLE = Color.rgb(55, 0, 255)
    val ORANGE = Color.rgb(135, 55, 0)
    val GREEN = Color.rgb(55, 255, 55)
    val DARK_GREEN = Color.rgb(0, 255, 0)
    val PINK = Color.rgb(255, 105, 75)
    val WHITE = Color.rgb(75, 105, 75)

    /**
     * The array's order sets each color's index, so reordering entries changes which color any
     * index selects.
     */
    val LED_COLORS = intArrayOf(
        BLUE,
        DARK_BLUE,
        PURPLE,
        ORANGE,
        GREEN,
        DARK_GREEN,
        PINK,
        WHITE
    )
}
