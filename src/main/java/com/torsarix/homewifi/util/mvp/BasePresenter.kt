/*
 * Base for presenters that gather Rx subscriptions through addDisposable. stop() clears and
 * disposes them, while start() and pause() do nothing.
 */
package com.torsarix.homewifi.util.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter {

    protected val disposables = CompositeDisposable()

    fun start() {
    }

    open fun pause() {
    }

    fun stop() {
        // clear() keeps the container usable, so later subscriptions can still be added.
        disposables.clear()
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

}
