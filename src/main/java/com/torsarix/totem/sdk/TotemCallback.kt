package com.torsarix.totem.sdk

/**
 * Result of a [TotemResponse] run with enqueue: one onSuccess per emitted item, or onError.
 */
interface TotemCallback<T> {
    fun onSuccess(result: T)
    fun onError(throwable: Throwable)
}
