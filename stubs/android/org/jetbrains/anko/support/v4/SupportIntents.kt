// Stand-in for Anko (org.jetbrains.anko:anko-support-v4-commons), which the registry does not
// serve: support Fragment.startActivity<T>(vararg pairs) and Fragment.withArguments(vararg pairs).
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = Bundle().apply { AnkoInternals.fillBundle(this, params) }
    return this
}
