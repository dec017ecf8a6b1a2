// Stand-in for Anko (org.jetbrains.anko:anko-commons / anko-sdk), which the registry does not
// serve: ViewGroup.forEachChild and the TextView.textColor property.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

inline fun ViewGroup.forEachChild(action: (View) -> Unit) {
    for (i in 0 until childCount) {
        action(getChildAt(i))
    }
}

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
