/*
 * Turns a Completable into a TotemResponse that emits true once it completes.
 */
package com.torsarix.totem.sdk.utils.extensions

import com.torsarix.totem.sdk.TotemResponse
import io.reactivex.Completable

internal fun Completable.toTotemResponse(): TotemResponse<Boolean> {
    return toSingleDefault(true).toFlowable().toTotemResponse()
}
