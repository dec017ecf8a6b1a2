/*
 * Shows a modal dialog where the user types a MAC address and PIN by hand, prefilled with earlier
 * values, and passes the pair to the caller's callback only when both are valid. On accept, the
 * handler reads both fields and checks them with the private validators. On success it calls the
 * callback, hides the keyboard and dismisses the dialog. On failure it leaves the dialog open and
 * shows one toast per bad field.
 */
package com.torsarix.homewifi.ui.claim.scan

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.hideSoftInput
import com.torsarix.homewifi.views.MacAddressEditText

object ManualScanDialog {

    fun show(context: Context, macValue: String?, pinValue:String?, body: (mac: String, pin: String) -> Unit) {

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_claim_scan_manual, null)
        val claimScanManualMacEditText = dialogView.findViewById(R.id.claimScanManualMac) as MacAddressEditText
        claimScanManualMacEditText.setText(macValue)

        val claimScanManualPinEditText = dialogView.findViewById(R.id.claimScanManualPin) as EditText
        claimScanManualPinEditText.setText(pinValue)

        MaterialDialog.Builder(context)
                .title(R.string.claim_scan_manual_dialog_title)
                .customView(dialogView, true)
                .positiveText(R.string.global_accept)
                .autoDismiss(false)
                .cancelable(false)
                .onPositive { materialDialog, _ ->

                    val macText = claimScanManualMacEditText.text.toString()
                    val pinText = claimScanManualPinEditText.text.toString()
                    if (validateFields(macText, pinText)) {
                        body(macText, pinText)
                        // The keyboard is hidden for both fields because either one may hold focus
                        // when the user accepts.
                        claimScanManualMacEditText.hideSoftInput()
                        claimScanManualPinEditText.hideSoftInput()
                        materialDialog.dismiss()
                    } else {
                        // Each field is checked on its own, so two toasts appear when both are
                        // wrong.
                        if (!validateMac(macText)) {
                            Toast.makeText(context, R.string.claim_scan_manual_dialog_invalid_mac, Toast.LENGTH_LONG).show()
                        }
                        if (!validatePin(pinText)) {
                            Toast.makeText(context, R.string.claim_scan_manual_dialog_invalid_pin, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                .negativeText(R.string.global_cancel)
                .onNegative { materialDialog, _ ->
                    claimScanManualMacEditText.hideSoftInput()
                    claimScanManualPinEditText.hideSoftInput()
                    materialDialog.dismiss()
                }
                .show()
    }

    private fun validateFields(mac: String, pin: String): Boolean {
        return validateMac(mac) && validatePin(pin)
    }

    /**
     * The pattern needs six uppercase hex pairs joined by colons or hyphens. "AA:BB:CC:DD:EE:FF"
     * passes, but "aa:bb:cc:dd:ee:ff" fails on the lowercase letters. Each separator is matched on
     * its own, so "AA-BB:CC-DD:EE:FF" also passes.
     */
    private fun validateMac(mac: String): Boolean {
        return Regex("^([0-9A-F]{2}[:-]){5}([0-9A-F]{2})$").matches(mac)
    }

    /**
     * Only the length is checked: "12345" fails and "abcdef" passes.
     */
    private fun validatePin(pin: String): Boolean {
        return pin.length >= 6
    }
}
