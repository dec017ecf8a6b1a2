/*
 * Runs the same timed refresh loop for fragments. run calls refresh only while refreshEnabled is
 * true but always reposts itself; the loop starts in onResume and is cancelled in onPause or
 * stopRefresh.
 */
package com.torsarix.homewifi.util

import android.os.Handler

abstract class AutoRefreshFragment : BaseFragment() {

    private val refreshHandler = Handler()
    private var timeToRefresh = 8 // Default time for auto refresh
    protected var refreshEnabled = true

    var runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                if (refreshEnabled) {
                    refresh()
                }
            } finally {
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

    /**
     * A new interval applies from the next repost, since an already pending post keeps its old
     * delay.
     */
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
