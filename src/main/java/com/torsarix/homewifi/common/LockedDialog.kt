/*
 * Shows a non-cancelable progress dialog whose bar fills one step per second, then dismisses
 * itself and runs a callback. Because the constructor is private, showLimited is the only way in,
 * and the progress maximum equals secondsAlive.
 */
package com.torsarix.homewifi.common

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding2.view.RxView
import com.torsarix.homewifi.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LockedDialog private constructor(val context: Context, val secondsAlive: Int, val finished: () -> Unit = {}) {
    private var dialog: MaterialDialog =
            MaterialDialog.Builder(context)
                    .title(R.string.share_main_wifi_applying_changes)
                    .progress(false, secondsAlive)
                    .cancelable(false)
                    .autoDismiss(false)
                    .build()

    fun show() {
        // intervalRange emits 0 to secondsAlive-1, the first at once and then one per second, so
        // the default 20 gives 20 increments that reach the maximum before completion dismisses
        // the dialog. If the view detaches first, the stream is disposed without completing, so
        // the callback never runs.
        dialog.show()

        // Show progress loading with a timer
        Observable.intervalRange(
                0,
                secondsAlive.toLong(),
                0,
                1,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { dismiss() }
                // Stops the timer once the dialog's window is gone (e.g. its activity destroyed).
                .takeUntil(RxView.detaches(dialog.view))
                .subscribeBy(
                        onNext = {
                            Timber.i("onNext: $it / progress: ${dialog.currentProgress}")
                            dialog.incrementProgress(1)
                        }
                )

    }

    fun dismiss() {
        // Runs the callback only after the dialog is closed.
        dialog.dismiss()
        finished()
    }

    companion object {
        fun showLimited(context: Context, secondsAlive: Int = 20, finished: () -> Unit) {
            val dialog = LockedDialog(context, secondsAlive, finished)
            dialog.show()
        }
    }
}
