/*
 * Shows a dialog built from a custom layout wrapped in a scrollable area, with only an OK button.
 * It keeps no state, so each call builds a new dialog.
 */
package com.torsarix.homewifi.ui.common

import android.content.Context
import android.view.LayoutInflater
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R

class ShareWithNoInternetDialog {
    companion object {
        fun show(context: Context) {
            val customView = LayoutInflater.from(context).inflate(R.layout.dialog_share_wifi_with_no_internet, null)

            MaterialDialog.Builder(context)
                    .customView(customView, true)
                    .positiveText(R.string.global_ok)
                    .build()
                    .show()
        }

    }
}
