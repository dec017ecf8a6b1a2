package com.torsarix.totem.sdk

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * TotemResponse represents an asynchronous operation
 */
class TotemResponse<T>(private val flowable: Flowable<T>) {

    /**
     * Schedules operation on backgroundThread and runs callback on main thread
     */
    @JvmOverloads
    fun enqueue(callback: TotemCallback<T>, executor: Scheduler = Schedulers.io(), observer: Scheduler = AndroidSchedulers.mainThread()) {
        // Work runs on executor and callbacks on observer; onSuccess fires once per emitted item,
        // so a multi-item Flowable calls it repeatedly.
        flowable.subscribeOn(executor)
            .observeOn(observer)
            .subscribe(
                { item -> callback.onSuccess(item) },
                { error -> callback.onError(error) }
            )
    }

    /**
     * Use this method to get noBackpressure result.
     */
    fun toObservable(): Observable<T> {
      // The conversion drops backpressure, so a fast source is no longer throttled downstream.
      return flowable.toObservable()
    }

    /**
     * Returns the wrapped Flowable unchanged, with no schedulers applied.
     */
    fun toFlowable(): Flowable<T> {
        return flowable
    }
}
