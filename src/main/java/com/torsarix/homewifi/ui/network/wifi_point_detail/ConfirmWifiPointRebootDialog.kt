/*
 * Shows a modal reboot confirmation built from a custom layout and reports the user's choice
 * through answer. Reboot passes the checkbox state and Cancel passes false. Both buttons dismiss
 * the dialog after answering.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R

class ConfirmWifiPointRebootDialog {

    companion object {

        fun show(context: Context, answer: (Boolean) -> Unit) {

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_reboot_wifi_point, null)
            // The checkbox's checked state decides the answer given by the reboot button.
            val checkBox = view.findViewById<CheckBox>(R.id.changeMainWifiAlertCheckbox)
            val dialog = MaterialDialog.Builder(context)
                    .customView(view, false)
                    .title(R.string.wifi_point_detail_reboot_dialog_title)
                    .build()

            // While the box is unticked the button is disabled by the listener below, so a press
            // normally reports true. Its state before the first toggle comes from the layout.
            view.findViewById<Button>(R.id.reboot_wifi_point_dialog_reboot_button).setOnClickListener {
                answer.invoke(checkBox.isChecked)
                dialog.dismiss()
            }

            view.findViewById<Button>(R.id.reboot_wifi_point_dialog_cancel_button).setOnClickListener {
                answer.invoke(false)
                dialog.dismiss()
            }

            // The confirm button is only enabled while the checkbox is ticked
            view.findViewById<CheckBox>(R.id.changeMainWifiAlertCheckbox).setOnCheckedChangeListener { buttonView, isChecked ->
                view.findViewById<Button>(R.id.reboot_wifi_point_dialog_reboot_button).isEnabled = isChecked
            }

            // All listeners are attached before the dialog is shown.
            dialog.show()
        }
    }
}
