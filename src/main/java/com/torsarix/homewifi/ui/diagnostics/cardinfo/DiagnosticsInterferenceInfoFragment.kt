/*
 * Shows a full-screen dialog that explains a diagnostic's interference rating. It follows the same
 * pattern as the coverage dialog, without a device list. The caller assigns the entity before
 * showing the dialog. Once the view exists, the helper fills in the 5 GHz interference label, icon
 * and message, and a further section is shown only for fair or poor Wi-Fi quality. The dialog
 * dismisses itself when no entity was set.
 */
package com.torsarix.homewifi.ui.diagnostics.cardinfo

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsHelper
import com.torsarix.homewifi.util.getCompatColor
import com.torsarix.homewifi.util.toPx
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import com.torsarix.homewifi.util.requireView

class DiagnosticsInterferenceInfoFragment : DialogFragment() {

    // region State
    var diagnosticEntity: DiagnosticEntity? = null
    // endregion

    // region Fragment Lifecycle Functions
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState).also { it.window.requestFeature(Window.FEATURE_NO_TITLE) }

    /**
     * The layout inflated here holds the qualification text, the message and the optional
     * interference section.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_diagnostics_interference_info, container, false)

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close listener is set before the entity check, so the button works even if the
        // dialog is about to close.
        bindActions()
        diagnosticEntity?.let {
            // The label and icon both come from the 5 GHz interference helpers. The icon goes to
            // the left drawable slot, with 4 dp converted to pixels as padding.
            requireView().findViewById<TextView>(R.id.textViewQualification).setText(DiagnosticsHelper.getInterference5GhzLabel(it))
            requireView().findViewById<TextView>(R.id.textViewQualification).setCompoundDrawablesWithIntrinsicBounds(DiagnosticsHelper.getInterference5GhzIcon(it), 0, 0, 0)
            requireView().findViewById<TextView>(R.id.textViewQualification).compoundDrawablePadding = 4.toPx(view.context)
            val message = DiagnosticsHelper.getInterferenceInformation(it)
            // A result of -1 means the helper has no message, so the text view is emptied.
            if (message != -1)
                requireView().findViewById<TextView>(R.id.textViewMessageQualification).setText(message)
            else
                requireView().findViewById<TextView>(R.id.textViewMessageQualification).text = null
            // This section depends on the Wi-Fi quality qualification and not on the interference
            // rating shown above it. Any value other than FAIR or POOR hides both the divider and
            // the layout.
            if (it.wifiQualityQualification == DiagnosticEntity.Qualification.FAIR ||
                    it.wifiQualityQualification == DiagnosticEntity.Qualification.POOR) {
                requireView().findViewById<View>(R.id.dividerWithInterferences).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutWithInterferences).visible()
            } else {
                requireView().findViewById<View>(R.id.dividerWithInterferences).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutWithInterferences).gone()
            }
        } ?: run {
            // A missing entity, for example after the system rebuilds the fragment, closes the
            // dialog.
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Like the coverage dialog, the window is made to fill the screen and gets the blur
            // background color. It needs an attached activity when this runs.
            it.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.window.setBackgroundDrawable(ColorDrawable(activity!!.getCompatColor(R.color.blurBackgroundColor)))
        }
    }
    // endregion

    // region Actions
    private fun bindActions() {
        // The only action in this dialog is to close it.
        requireView().findViewById<Button>(R.id.buttonClose).setOnClickListener {
            dismiss()
        }
    }
    // endregion
}
