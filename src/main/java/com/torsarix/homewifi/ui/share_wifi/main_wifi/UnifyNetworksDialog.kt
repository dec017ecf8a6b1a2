/*
 * Runs a three-step dialog that merges several Wi-Fi networks into one entry with a shared SSID
 * and password. show builds the dialog around one lazily inflated layout, wires live validation
 * and step buttons, and on a valid step-two submit passes a new entity to the callback without
 * closing. Step three appears only when showSuccessScreen is called on the same instance, and its
 * button dismisses the dialog.
 */
package com.torsarix.homewifi.ui.share_wifi.main_wifi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.dialog_unify_networks.view.*
import java.util.concurrent.TimeUnit

class UnifyNetworksDialog(private val context: Context, val networks: List<MainWifiEntity>) {

    /**
     * Inflated once and shared by show and showSuccessScreen, so both act on the same widgets.
     */
    private val view by lazy { LayoutInflater.from(context).inflate(R.layout.dialog_unify_networks, null) }

    fun show(callback: (MainWifiEntity) -> Unit): MaterialDialog {

        val dialog = MaterialDialog.Builder(context)
                .customView(view, true)
                .build()

        // debounce emits on RxJava's computation scheduler, so results are moved to the main
        // thread before touching views; the error label updates after typing pauses for 200 ms.
        RxTextView.textChanges(view.editTextPassword)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    view.textViewPasswordError.visibility = if(!validatePassword(view.editTextPassword.text.toString())) View.VISIBLE else View.GONE
                })

        RxTextView.textChanges(view.editTextSsid)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    view.textViewSsidError.visibility = if(!validateSsid(view.editTextSsid.text.toString())) View.VISIBLE else View.GONE
                })

        // Moves from step one to step two only by swapping visibility; nothing is validated here.
        view.buttonStep1Continue.setOnClickListener {
            view.linearLayoutUnifyNetworksStep1.gone()
            view.linearLayoutUnifyNetworksStep2.visible()
        }

        view.buttonStep1Cancel.setOnClickListener {
            dialog.dismiss()
        }

        view.buttonStep2Cancel.setOnClickListener {
            dialog.dismiss()
        }

        view.buttonStep2Continue.setOnClickListener {
            val ssid = view.editTextSsid.text.toString()
            val password = view.editTextPassword.text.toString()

            // Invalid input is ignored silently; only the inline error labels show why.
            if(validatePassword(password) && validateSsid(ssid)) {
                val mainWifiEntity = MainWifiEntity()

                mainWifiEntity.ssid = ssid
                mainWifiEntity.password = password

                // Collect the bands of all networks without duplicates
                val list = arrayListOf<String> ()

                // The union keeps first-seen order, e.g. bands [2.4, 5] and [5, 6] give [2.4, 5,
                // 6]; networks with null band lists add nothing.
                networks.map {
                    it.bands?.forEach {
                        if(!list.contains(it)) {
                            list.add(it)
                        }
                    }
                }

                mainWifiEntity.bands = list
                // The type comes from the first network only; first() throws on an empty list, so
                // networks must be non-empty.
                networks.first()?.let {
                    mainWifiEntity.type = it.type
                }

                callback(mainWifiEntity)
            }
        }

        view.buttonStep3Continue.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

        return dialog
    }

    /**
     * Lengths are checked in characters: the password must have 8 to 64 and the SSID 1 to 32.
     */
    private fun validatePassword(password: String): Boolean = password.length in 8..64

    private fun validateSsid(ssid: String): Boolean = ssid.length in 1..32

    /**
     * Assumes step two is the visible step, then shows step three with the merged name and
     * password.
     */
    fun showSuccessScreen(mainWifiEntity: MainWifiEntity) {
        view.linearLayoutUnifyNetworksStep2.gone()
        view.linearLayoutUnifyNetworksStep3.visible()

        view.textViewName.text = mainWifiEntity.ssid
        view.textViewPassword.text = mainWifiEntity.password
    }
}
