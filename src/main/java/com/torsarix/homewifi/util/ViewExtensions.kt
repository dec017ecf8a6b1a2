/*
 * Kotlin extensions for common view chores: visibility changes, hiding the keyboard, and reducing
 * TextWatcher and AnimationListener to one lambda that receives only the event of interest.
 */
package com.torsarix.homewifi.util

import android.content.Context
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Stands in for Fragment.requireView(), which support-fragment 28 lacks.
 */
fun Fragment.requireView(): View = view!!

/**
 * GONE takes the view out of layout, while invisible() below hides it but keeps its space.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.hideSoftInput() {
    // Uses this view's window token, so it hides the keyboard shown for the window this view
    // belongs to.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Calls afterTextChanged with the whole text after every change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds another watcher, so calling it twice on the same field runs both lambdas on
    // every change.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // Runs after every change, including text set from code, and passes the full current
            // text rather than the changed part.
            afterTextChanged(editable.toString())
        }
    })
}

/**
 * Starts animation on view and calls onEnd once it has ended.
 */
fun startAnimationOnEnd(view: View, animation: Animation, onEnd: () -> Unit) {
    // setAnimationListener replaces any listener already on this Animation; it is set before
    // startAnimation so the end callback cannot be missed.
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            onEnd()
        }
    })
    view.startAnimation(animation)
}
