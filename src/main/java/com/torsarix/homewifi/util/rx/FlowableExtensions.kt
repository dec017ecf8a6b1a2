/*
 * Rx operators that poll a Flowable by resubscribing after each completion, plus retry helpers
 * built on RetryWithDelay.
 */
package com.torsarix.homewifi.util.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * Resubscribes after each completion, waiting delay (8 s by default), and stops after the first
 * item that passes predicate. Only that item is emitted, and with the default predicate it polls
 * forever and emits nothing.
 */
fun <T> Flowable<T>.pollUntil(
        delay: Long = 8L,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        predicate: (T) -> Boolean = { false }
) =
        repeatWhen { s ->
            s.delay(delay, timeUnit)
        }.takeUntil { t ->
            predicate(t)
        }.filter { predicate(it) }


/**
 * This polls the same way but emits every item, including the one that ended polling.
 */
fun <T> Flowable<T>.pollUntilUnfiltered(
        delay: Long = 8L,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        predicate: (T) -> Boolean = { false }
) =
        repeatWhen { s ->
            s.delay(delay, timeUnit)
        }.takeUntil { t ->
            predicate(t)
        }


/**
 * Defaults to 20 attempts, and one RetryWithDelay instance serves every subscription of the
 * result.
 */
fun <T> Flowable<T>.retryWithDelay(delay: Long, timeUnit: TimeUnit, maxRetries: Int = 20, shouldRetry: (Throwable) -> Boolean = { true }) =
        retryWhen(RetryWithDelay(maxRetries, delay, timeUnit, shouldRetry))

fun Completable.retryWithDelay(delay: Long, timeUnit: TimeUnit, maxRetries: Int = 20, shouldRetry: (Throwable) -> Boolean = {true}) =
        retryWhen(RetryWithDelay(maxRetries, delay, timeUnit, shouldRetry))
