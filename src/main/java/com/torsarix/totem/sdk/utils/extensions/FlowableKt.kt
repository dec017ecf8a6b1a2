/*
 * Wraps any Flowable, including ones with nullable element types, in a TotemResponse.
 */
package com.torsarix.totem.sdk.utils.extensions

import com.torsarix.totem.sdk.TotemResponse
import io.reactivex.Flowable

internal fun <T : Any?> Flowable<T>.toTotemResponse(): TotemResponse<T> {
    return TotemResponse<T>(this)
}
