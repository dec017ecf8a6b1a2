package com.torsarix.homewifi.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.view.View

/**
 * Function forms of the View, Context and Drawable extensions, for callers that pass the receiver
 * as the first argument.
 */
fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

fun invisible(view: View) = view.invisible()

fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

fun getCompatColor(context: Context, @ColorRes colorRes: Int): Int = context.getCompatColor(colorRes)

fun tint(drawable: Drawable, context: Context, @ColorRes colorRes: Int) = drawable.tint(context, colorRes)
