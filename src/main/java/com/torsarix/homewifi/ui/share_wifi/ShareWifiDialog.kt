/*
 * Shows a dialog with a QR code for the given network and lets the user share its details as plain
 * text. show() builds the dialog around the custom view, draws the QR into the image view, wires
 * the share and cancel buttons, then displays the dialog.
 */
package com.torsarix.homewifi.ui.share_wifi

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.Utils

class ShareWifiDialog(
        private val context: Context,
        val ssid: String,
        val password: String
) {

    /**
     * Inflated with no parent on first access; customView in show() is what attaches it to the
     * dialog.
     */
    private val view by lazy { LayoutInflater.from(context).inflate(R.layout.dialog_share_main_wifi, null) }

    fun show() {
        val dialog = MaterialDialog.Builder(context)
                .customView(view, true)
                .build()

        // 120 dp converted to pixels, so on a density of 3.0 the QR bitmap is 360 by 360.
        val qrSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, view.resources.displayMetrics)

        val qr = Utils.getQR(ssid, password)

        view.findViewById<ImageView>(R.id.shareMainWifiDialogQr)
                .setImageBitmap(Utils.encodeAsBitmap(qr, qrSize.toInt(), qrSize.toInt()))

        view.findViewById<Button>(R.id.shareMainWifiDialogShareButton).setOnClickListener {
            // The password is shared when it has any characters; with an empty password the SSID
            // is sent instead.
            val textToBeShared = if (password.isNotEmpty()) password else ssid
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, textToBeShared)
            view.context.startActivity(intent)
        }

        view.findViewById<Button>(R.id.shareMainWifiDialogShareButtonCancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
