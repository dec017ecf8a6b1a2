package com.torsarix.homewifi.util

import android.graphics.Color
import android.support.annotation.ColorInt

class ColorUtil {

    companion object {

        /**
         * Determine the brightness of the color.
         * Colors with a brightness value of 200 or more are considered bright colors
         */
        fun isBrightColor(color: Int): Boolean {
            if (Color.TRANSPARENT == color)
                return true

            val rgb = intArrayOf(Color.red(color), Color.green(color), Color.blue(color))
            // Weighted perceived brightness. White gives 255. Pure green gives 212 and counts as
            // bright. Pure red gives 125 and counts as dark.
            val brightness = Math.sqrt(
                    rgb[0] * rgb[0] * .241 + rgb[1]
                            * rgb[1] * .691 + rgb[2] * rgb[2] * .068).toInt()

            return brightness >= 200
        }

        @ColorInt
        fun getRippleColor(@ColorInt color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // Halves HSV value, keeping hue and saturation. The result is always opaque.
            hsv[2] = hsv[2] * 0.5f
            return Color.HSVToColor(hsv)
        }
    }

}
