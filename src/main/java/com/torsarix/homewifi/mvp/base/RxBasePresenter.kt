/*
 * Presenter base whose subclasses add Rx subscriptions to one CompositeDisposable; onDestroy
 * disposes it, so anything added afterwards is disposed at once.
 */
package com.torsarix.homewifi.mvp.base

import io.reactivex.disposables.CompositeDisposable

open class RxBasePresenter : BasePresenter {

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }
}
