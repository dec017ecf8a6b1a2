/*
 * Gives activities a repeating refresh. A runnable calls the subclass's refresh while
 * refreshEnabled is true and reposts itself every timeToRefresh seconds on a Handler. onResume
 * starts the loop and onPause removes pending posts.
 */
package com.torsarix.homewifi.util

import android.annotation.SuppressLint
import android.os.Handler

@SuppressLint("Registered")
abstract class AutoRefreshActivity : BaseActivity() {
    private val refreshHandler = Handler()
    private var timeToRefresh = 8 // Default time for auto refresh
    protected var refreshEnabled = true

    var runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                if (refreshEnabled)
                    refresh()
            } finally {
                // finally keeps the loop alive even if refresh throws; seconds become
                // milliseconds, so 8 gives 8000.
                refreshHandler.postDelayed(this, (timeToRefresh * 1000).toLong())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        runnable.run()
    }

    override fun onPause() {
        super.onPause()
        refreshHandler.removeCallbacks(runnable)
    }

    abstract fun refresh()

    protected fun setTimeToRefresh(timeToRefresh: Int) {
        this.timeToRefresh = timeToRefresh
    }

    protected fun startRefresh() {
        runnable.run()
    }

    protected fun stopRefresh() {
        refreshHandler.removeCallbacks(runnable)
    }
}
