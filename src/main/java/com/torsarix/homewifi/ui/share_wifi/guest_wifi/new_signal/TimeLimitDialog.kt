/*
 * Lets the user pick a time limit from a spinner and returns it in minutes through body when Save
 * is pressed. Each spinner position indexes the TimeLimitKey integer array in parallel with the
 * TimeLimitValue labels. The choice is kept in minutes, and every change refreshes a label showing
 * when access ends. Cancel runs on the Cancel button or when the dialog is cancelled.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal

import android.content.Context
import android.support.v7.widget.AppCompatSpinner
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Instances come only from the companion show, which builds one and displays it immediately.
 */
class TimeLimitDialog private constructor(val context: Context, val body: (Int) -> Unit, val cancel: () -> Unit = {}) {

    /* Static */
    companion object {
        fun show(context: Context, body: (Int) -> Unit, cancel: () -> Unit = {}) {
            TimeLimitDialog(context, body, cancel).show()
        }
    }

    /* Local fields */
    val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_time_limit, null)
    // These lookups run on first use, the updateAvailableUntil call in init. The view is already
    // inflated by then because its initializer comes earlier in declaration order.
    private val availableUntil: TextView by lazy {
        view.findViewById<TextView>(R.id.timeLimitAvailableUntil)
    }
    private val timePicker: AppCompatSpinner by lazy {
        view.findViewById<AppCompatSpinner>(R.id.minutesPicker)
    }
    // This array needs at least as many entries as TimeLimitValue, because updateMinutes indexes
    // it with the selected spinner position.
    private val minuteValues: IntArray by lazy {
        context.resources.getIntArray(R.array.TimeLimitKey)
    }
    private val DATE_FORMAT = "dd MMM YYYY - HH:mm"
    // Zero means no limit. It stays 0 until the spinner reports a selection, so the label first
    // reads unlimited.
    private var minutes = 0

    /* Init */
    init {
        updateAvailableUntil()
        bindActions()
    }

    /* Bind actions */
    private fun bindActions() {
        val timeArray = context.resources.getStringArray(R.array.TimeLimitValue)
        val timeList = timeArray.toList()
        val dataAdapter = ArrayAdapter(context, R.layout.item_dropdown_centered, timeList)
        timePicker.adapter = dataAdapter

        timePicker.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                updateMinutes(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    fun show() {
        MaterialDialog.Builder(context)
            .positiveText(R.string.global_save)
            .negativeText(R.string.global_cancel)
            .customView(view, true)
            .onNegative { dialog, which ->
                dialog.dismiss()
                // dismiss does not trigger the cancel listener, so cancel runs once for this
                // button.
                cancel()
            }
            .cancelListener { cancel() }
            .onPositive { materialDialog, dialogAction ->
                body(minutes)
            }
            .show()
    }

    private fun updateMinutes(position: Int) {
        // For example, if position 2 holds 60, minutes becomes 60 and the label is recomputed.
        minutes = minuteValues[position]
        updateAvailableUntil()
    }

    // Shows the end time (now + minutes), or "unlimited" when no limit is set
    private fun updateAvailableUntil() {
        if(minutes > 0) {
            // The end time uses the clock when the selection changes, not when Save is pressed:
            // choosing 30 at 14:00 shows 14:30.
            val time = DateTime.now().plusMinutes(minutes)
            val dtf = DateTimeFormat.forPattern(DATE_FORMAT)
            availableUntil.text = dtf.print(time)
        }
        else {
            availableUntil.text = context.getString(R.string.time_unlimited)
        }
    }
}
