/*
 * Subclasses add RxJava subscriptions to one shared set, which is cleared before the base cleanup
 * runs.
 */
package com.torsarix.homewifi.ui.base.mvvm

import android.arch.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
