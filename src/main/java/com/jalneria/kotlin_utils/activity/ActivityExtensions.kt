/*
 * Extension helpers that set full-screen window flags and show or hide the action bar; the
 * AppCompatActivity overloads use the support action bar, and a missing bar is ignored.
 */
package com.jalneria.kotlin_utils.activity

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

fun Activity.setFullScreen() {
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Activity.showToolbar() {
    actionBar?.show()
}

fun Activity.hideToolbar() {
    actionBar?.hide()
}

fun AppCompatActivity.showToolbar() {
    supportActionBar?.show()
}

fun AppCompatActivity.hideToolbar() {
    supportActionBar?.hide()
}
