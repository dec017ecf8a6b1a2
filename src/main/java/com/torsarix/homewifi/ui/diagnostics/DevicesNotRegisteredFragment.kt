/*
 * Full-screen, title-less dialog with two ways out: the close button only dismisses it and leaves
 * the hosting screen as it was, while the continue button opens NewDiagnosisActivity and finishes
 * the hosting activity. onCreateDialog removes the title bar, onCreateView inflates the layout,
 * onViewCreated binds the two buttons, and onStart stretches the shown window and colours its
 * background.
 */
package com.torsarix.homewifi.ui.diagnostics

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.getCompatColor

import org.jetbrains.anko.support.v4.startActivity

/**
 * Shown when the user skips registering devices: cancel goes back to the list, continue starts the
 * diagnosis and closes the unregistered devices screen.
 */
class DevicesNotRegisteredFragment : DialogFragment() {

    /**
     * The title feature has to be requested before the dialog gets its content, so it is done here
     * when the dialog is created and not later in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState).also { it.window.requestFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_devices_not_registered, container, false)

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.buttonClose).setOnClickListener {
            dismiss()
        }
        view.findViewById<Button>(R.id.buttonContinueWithoutRegistering).setOnClickListener {
            // The new activity is started before the host is finished, so the user lands on the
            // new diagnosis and back no longer leads to the unregistered devices screen.
            startActivity<NewDiagnosisActivity>()
            activity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Runs after super.onStart has shown the dialog; MATCH_PARENT in both directions lets
            // the coloured window background fill the screen around the inflated layout.
            it.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.window.setBackgroundDrawable(ColorDrawable(activity!!.getCompatColor(R.color.blurBackgroundColor)))
        }
    }
}
