// Stand-in for Anko (org.jetbrains.anko:anko-commons), which the registry does not serve:
// AnkoInternals.internalStartActivity, which the startActivity<T>() helpers also use; each
// (key to value) pair becomes an Intent extra of the value's type.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(Intent(ctx, activity).putExtras(Bundle().apply { fillBundle(this, params) }))
    }

    @JvmStatic
    fun fillBundle(bundle: Bundle, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            when (value) {
                null -> bundle.putSerializable(key, null)
                is Int -> bundle.putInt(key, value)
                is String -> bundle.putString(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                else -> throw IllegalArgumentException("Extra \"$key\" has type ${value.javaClass.name}, which a Bundle cannot carry")
            }
        }
    }
}
