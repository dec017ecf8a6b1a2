/*
 * A retryWhen handler that resubscribes after a fixed delay while errors pass shouldRetry and the
 * attempt limit holds. Otherwise it re-emits the error and ends the stream.
 */
package com.torsarix.homewifi.util.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class RetryWithDelay(
        private val maxRetries: Int,
        private val retryDelay: Long,
        private val timeUnit: TimeUnit,
        private val shouldRetry: (Throwable) -> Boolean) :
        Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * This counter is never reset during the instance's lifetime.
     */
    private var retryCount = AtomicInteger(0)

    override fun apply(t: Flowable<Throwable>): Publisher<*> {
        return t.flatMap { th ->
            if (retryCount.incrementAndGet() < maxRetries && shouldRetry(th)) {
                Flowable.timer(retryDelay, timeUnit)
            } else {
                Flowable.error<Throwable>(th)
            }
        }
    }
}
