/*
 * Runs a block on a SharedPreferences editor and then applies the changes asynchronously; also
 * builds a new SettingsManager on each call.
 */
package com.torsarix.totem.sdk.utils.extensions

import android.content.Context
import android.content.SharedPreferences
import com.torsarix.totem.sdk.SettingsManager

internal fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.func()
    editor.apply()
}

internal fun Context.getSettingsManager() = SettingsManager(this)
