/*
 * Reads this app's string meta-data entry by key, or null when there is no package manager,
 * metadata or key.
 */
package com.torsarix.totem.sdk.utils.extensions

import android.content.Context
import android.content.pm.PackageManager

internal fun Context.getMetaData(key: String): String? {
    return packageManager?.let { pm ->
        val app = pm.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        app?.metaData?.getString(key)
    }
}
