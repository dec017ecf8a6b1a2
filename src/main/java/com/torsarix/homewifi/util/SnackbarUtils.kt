/*
 * Shows Alerter banners with text from a string resource. Any length of zero or more sets a timed
 * display, while the default -1 keeps the banner on screen with no time limit.
 */
package com.torsarix.homewifi.util

import android.app.Activity
import com.torsarix.homewifi.R
import com.tapadoo.alerter.Alerter

object SnackbarUtils {
    fun snackbar(activity: Activity, messageRes: Int, length: Long = -1L) {
        val alerter = Alerter.create(activity)
                .setText(messageRes)
        // Zero passes this check, so it is applied as a duration.
        if (length > -1) {
            alerter.setDuration(length)
        } else {
            alerter.enableInfiniteDuration(true)
        }
        alerter.show()
    }

    /**
     * Like snackbar but with the error background color. In the timed case the banner is also made
     * not dismissable.
     */
    fun errorSnackbar(activity: Activity, messageRes: Int, length: Long = -1L) {
        val alerter = Alerter.create(activity)
                .setText(messageRes)
                .setBackgroundColorRes(R.color.errorColor)
        if (length > -1) {
            alerter.setDuration(length)
                    .setDismissable(false)
        } else {
            alerter.enableInfiniteDuration(true)
        }
        alerter.show()
    }
}
