// Stand-in for Anko (org.jetbrains.anko:anko-commons), which the registry does not serve:
// Context.startActivity<T>(vararg pairs) and Context.longToast.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

fun Context.longToast(message: CharSequence): Toast =
        Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
