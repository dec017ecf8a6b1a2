/*
 * Runs a block against one editor, then saves with apply().
 */
package com.jalneria.kotlin_utils.sharedprefs

import android.content.SharedPreferences

inline fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.func()
    editor.apply()
}
