/*
 * Asks the user to confirm a main Wi-Fi change, with a checkbox in a custom view, and reports the
 * choice through answer. Apply passes the checkbox state and Discard passes false. Closing the
 * dialog any other way never calls answer, because no cancel listener is set.
 */
package com.torsarix.homewifi.ui.share_wifi.main_wifi

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R

/**
 * The private constructor leaves the companion show as the only entry point.
 */
class ChangeMainWifiAlertDialog private constructor() {

    /* Static methods */
    companion object {

        fun show(context: Context, answer: (doSync: Boolean) -> Unit) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_change_main_wifi, null)
            val box = view.findViewById<CheckBox>(R.id.changeMainWifiAlertCheckbox)

            MaterialDialog.Builder(context)
                .customView(view, false)
                .positiveText(R.string.global_apply)
                .negativeText(R.string.global_discard)
                .onPositive { materialDialog, dialogAction ->
                    answer(box.isChecked)
                }
                .onNegative { materialDialog, dialogAction ->
                    answer(false)
                }
                .build()
                .show()
        }

    }

}
