/*
 * Shows a modal reset confirmation that works like the reboot dialog, with Reset passing the
 * checkbox state and Cancel passing false. It reuses the reboot dialog's view ids, which this
 * layout must also define.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R

class ConfirmWifiPointResetDialog {

    companion object {

        fun show(context: Context, answer: (Boolean) -> Unit) {

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_wifi_point_reset, null)
            val checkBox = view.findViewById<CheckBox>(R.id.changeMainWifiAlertCheckbox)
            val dialog = MaterialDialog.Builder(context)
                    .customView(view, false)
                    .title(R.string.wifi_point_detail_reset_dialog_title)
                    .build()

            // No checked-change listener ties this button to the checkbox, so pressing it with the
            // box unticked reports false, the same answer as Cancel.
            view.findViewById<Button>(R.id.reboot_wifi_point_dialog_reboot_button).setOnClickListener {
                answer.invoke(checkBox.isChecked)
                dialog.dismiss()
            }

            view.findViewById<Button>(R.id.reboot_wifi_point_dialog_cancel_button).setOnClickListener {
                answer.invoke(false)
                dialog.dismiss()
            }

            dialog.show()
        }
    }

}
