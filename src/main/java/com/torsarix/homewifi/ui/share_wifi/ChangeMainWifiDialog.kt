/*
 * Builds and shows a dialog for editing the SSID and password of a MainWifiEntity. While the user
 * types, a debounced text watcher shows or hides an error label based on the password length. Save
 * validates the length again, writes both fields into the given entity, and calls the callback
 * only if something changed. An invalid password leaves the dialog open. Cancel closes it without
 * touching the entity.
 */
package com.torsarix.homewifi.ui.share_wifi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class ChangeMainWifiDialog {

    companion object {

        /**
         * The entity passed in is changed in place, and the callback receives that same instance;
         * the returned dialog is already showing.
         */
        fun show(context: Context, mainWifi: MainWifiEntity, callback: (MainWifiEntity) -> Unit): MaterialDialog {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_main_wifi, null)
            val ssidView = dialogView.findViewById<EditText>(R.id.changeMainWifiSsid)
            val passwordView = dialogView.findViewById<EditText>(R.id.changeMainWifiPassword)
            val errorTextView = dialogView.findViewById<TextView>(R.id.changeMainWifiDialogErrorLabel)

            // Waits 200 ms after the last keystroke, then updates the label on the main thread,
            // because debounce delivers on a background scheduler.
            RxTextView.textChanges(passwordView)
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy {
                        errorTextView.visibility = if (validatePassword(passwordView.text.toString())) View.GONE else View.VISIBLE
                    }

            // Prefilling happens after subscribing, so the initial password is validated too: a
            // saved 5-character password shows the error label about 200 ms after opening.
            ssidView.setText(mainWifi.ssid)
            passwordView.setText(mainWifi.password)

            // With autoDismiss(false), neither button closes the dialog by itself; each handler
            // calls dismiss explicitly, which lets Save do nothing on invalid input.
            return MaterialDialog.Builder(context)
                    .title(R.string.share_main_wifi_dialog_change_title)
                            .customView(dialogView, true)
                            .autoDismiss(false)
                            .positiveText(R.string.global_save)
                            .onPositive{ dialog: MaterialDialog, _: DialogAction ->
                                val ssid = ssidView.text.toString()
                                val password = passwordView.text.toString()
                                // If the password fails, the dialog stays open and nothing is
                                // written; the label is already visible from the watcher.
                                if (validatePassword(password)) {
                                    // If nothing was edited, the dialog closes without calling the
                                    // callback and without touching the entity.
                                    if (password != mainWifi.password || ssid != mainWifi.ssid) {
                                        mainWifi.ssid = ssid
                                        mainWifi.password = password
                                        callback(mainWifi)
                                    }
                                    dialog.dismiss()
                                }
                            }
                            .negativeText(R.string.global_cancel)
                            .onNegative{dialog: MaterialDialog, _: DialogAction ->
                                dialog.dismiss()
                            }
                            .build()
                            .apply { show() }
        }
        /**
         * The bounds are inclusive and count UTF-16 chars: 7 fails, 8 and 64 pass, 65 fails.
         */
        private fun validatePassword (password: String): Boolean = password.length in 8..64
    }

}
