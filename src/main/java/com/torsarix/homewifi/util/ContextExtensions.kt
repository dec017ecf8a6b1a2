package com.torsarix.homewifi.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat

fun Context.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

/**
 * Converts dp to pixels with the display density of context.
 */
fun Int.toPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()

/**
 * Tints this drawable in place. It is mutated first so other users of the same resource keep
 * their colour.
 */
fun Drawable.tint(context: Context, @ColorRes colorRes: Int) {
    DrawableCompat.setTint(mutate(), context.getCompatColor(colorRes))
}
