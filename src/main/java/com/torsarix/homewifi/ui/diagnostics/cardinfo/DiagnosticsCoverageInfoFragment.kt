/*
 * Shows a full-screen dialog that explains a diagnostic's coverage rating and lists the devices
 * whose service quality is fair or poor. The caller sets the entity and the known stations on the
 * public fields before the dialog is shown. Once the view exists, the helper fills in the rating
 * label, icon and message. Device ids are then matched against the stations to build the adapter's
 * name lists. If there is no entity, the dialog dismisses itself, and onStart stretches its window
 * over the whole screen.
 */
package com.torsarix.homewifi.ui.diagnostics.cardinfo

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsHelper
import com.torsarix.homewifi.util.getCompatColor
import com.torsarix.homewifi.util.toPx
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import com.torsarix.homewifi.util.requireView

class DiagnosticsCoverageInfoFragment : DialogFragment() {

    /**
     * These are plain fields and are not kept in the arguments, so a fragment rebuilt by the
     * system has them null and dismisses at once.
     */
    var diagnosticEntity: DiagnosticEntity? = null
    var devices: List<StationEntity>? = null

    /**
     * The title feature is removed here, on the window the base class builds, before any content
     * view is set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState).also { it.window.requestFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_diagnostics_coverage_info, container, false)

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close button is wired before the entity is checked, so it works whichever branch
        // runs.
        bindActions()
        diagnosticEntity?.let {
            requireView().findViewById<TextView>(R.id.textViewQualification).setText(DiagnosticsHelper.getCoverageLabel(it))
            requireView().findViewById<TextView>(R.id.textViewQualification).setCompoundDrawablesWithIntrinsicBounds(DiagnosticsHelper.getCoverageIcon(it), 0, 0, 0)
            requireView().findViewById<TextView>(R.id.textViewQualification).compoundDrawablePadding = 4.toPx(view.context)
            val message = DiagnosticsHelper.getCoverageInformation(it)
            // The helper returns -1 when there is no message; the text is then cleared rather than
            // set from an invalid resource id.
            if (message != -1)
                requireView().findViewById<TextView>(R.id.textViewMessageQualification).setText(message)
            else
                requireView().findViewById<TextView>(R.id.textViewMessageQualification).text = null
            // With 1 poor and 2 fair devices this is 3, which shows the section and picks the
            // plural header text for 3.
            val devicesWithIssues = it.serviceQualityPoorDevices.size + it.serviceQualityFairDevices.size
            if (devicesWithIssues == 0) {
                requireView().findViewById<View>(R.id.dividerDevicesWithIssues).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutDevicesWithIssues).gone()
            } else {
                requireView().findViewById<View>(R.id.dividerDevicesWithIssues).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutDevicesWithIssues).visible()
                // The header counts raw ids, so it can be larger than the number of rows when an
                // id matches no station or the station list is null.
                requireView().findViewById<TextView>(R.id.textViewDevicesWithIssues)
                        .text = resources.getQuantityString(
                        R.plurals.coverage_helper_view_top_devices_count, devicesWithIssues, devicesWithIssues)
                // The list is vertical and not reversed, so fair rows appear above poor rows as
                // the adapter orders them.
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicesWithIssues)
                        .layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicesWithIssues)
                        .itemAnimator = DefaultItemAnimator()

                // Device ids are resolved to the decorated aliases of the known stations
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicesWithIssues)
                        .adapter = CoverageDevicesWithIssuesAdapter(it.serviceQualityFairDevices.map { deviceId ->
                            devices?.firstOrNull { device -> device.id == deviceId }?.let { device -> StationEntityHelper.decorateAlias(device) }
                        }.filterNotNull(), it.serviceQualityPoorDevices.map { deviceId ->
                            devices?.firstOrNull { device -> device.id == deviceId }?.let { device -> StationEntityHelper.decorateAlias(device) }
                        }.filterNotNull())
            }
        } ?: run {
            // Without an entity there is nothing to show, so the dialog closes instead of showing
            // an empty layout.
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The window fills the screen, and its background is replaced with the blur color from
            // the app's resources. The double-bang call throws if the fragment has no activity at
            // this point.
            it.window.setBackgroundDrawable(ColorDrawable(activity!!.getCompatColor(R.color.blurBackgroundColor)))
        }
    }

    /**
     * Closing only dismisses the dialog and hands nothing back to the caller.
     */
    private fun bindActions() {
        requireView().findViewById<Button>(R.id.buttonClose).setOnClickListener {
            dismiss()
        }
    }
}
