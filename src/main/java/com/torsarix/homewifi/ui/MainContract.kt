/*
 * Pairs the main screen's view callbacks with the presenter that drives connectivity, subscriber
 * and speed-test requests.
 */
package com.torsarix.homewifi.ui

import android.content.Context

interface MainContract {

    interface View {
        fun openClaim()
        fun showError(message: String)
        fun showConnectionError()
        fun showConnectionSuccess()
        fun logout()
    }

    interface Presenter {

        fun init(context: Context)
        fun fetchSubscriber()
        fun fetchSpeedTests()
    }

}
