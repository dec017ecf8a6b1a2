/*
 * Shows a dialog that cannot be cancelled by the user, in which a device can be renamed and given
 * a new type. The starting name and type reach it through the arguments bundle that newInstance
 * builds, and onCreateView reads them. The type choices are shown by EditDeviceTypeAdapter in a
 * four-column grid. On Apply, a non-empty name that differs in name or type from the starting
 * values is passed to the host activity, which must implement ActionsListener for that cast to
 * succeed.
 */
package com.torsarix.homewifi.ui.network.device_detail

import android.app.DialogFragment
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationProfileEntity.DeviceType
import com.torsarix.homewifi.util.afterTextChanged
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.visible
import kotlinx.android.synthetic.main.dialog_edit_device.view.*

class EditDeviceDialogFragment : DialogFragment() {

    private lateinit var paramName: String
    private lateinit var paramType: DeviceType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Both values are kept so that Apply can compare them with the edited ones; the arguments
        // are assumed to be set by newInstance.
        paramName = arguments.getString(PARAM_NAME)
        val strType = arguments.getString(PARAM_TYPE)
        // A null type, which newInstance stores when it is given null, falls back to GENERIC.
        paramType = DeviceType.getByName(strType ?: DeviceType.GENERIC.name)

        val root = inflater.inflate(R.layout.dialog_edit_device, container, false)
        dialog.window.setBackgroundDrawableResource(R.drawable.background_dialog_rounded)
        // The keyboard stays closed when the dialog opens, and the window resizes when the
        // keyboard appears.
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Back presses and outside touches do not close the dialog, so only the Cancel and Apply
        // buttons can dismiss it.
        isCancelable = false

        root.editTextDeviceName.setText(paramName)
        root.editTextDeviceName.afterTextChanged { name ->
            if (name.isEmpty()) {
                root.textViewError.visible()
            } else {
                root.textViewError.invisible()
            }
        }

        root.recyclerViewDeviceType.layoutManager = GridLayoutManager(root.context, 4)
        // The adapter is seeded with the starting type so that type is preselected.
        val deviceTypeAdapter = EditDeviceTypeAdapter(paramType)
        root.recyclerViewDeviceType.adapter = deviceTypeAdapter

        root.buttonCancel.setOnClickListener {
            dismiss()
        }

        root.buttonApply.setOnClickListener {
            val selectedName = root.editTextDeviceName.text.toString()
            val selectedType = deviceTypeAdapter.getSelectedType()
            // An empty name makes Apply do nothing, and the dialog stays open.
            if (selectedName.isNotEmpty()) {
                // If both the name and the type are unchanged, the dialog just closes and the
                // activity is not called.
                if (paramName == selectedName && paramType == selectedType) {
                    dismiss()
                } else {
                    (activity as ActionsListener).editNameAndType(selectedName, selectedType)
                }
            }
        }

        return root
    }

    interface ActionsListener {
        fun editNameAndType(selectedName: String, selectedType: DeviceType)
    }

    companion object {

        const val PARAM_NAME = "param_name"
        const val PARAM_TYPE = "param_type"

        /**
         * The type is stored by its enum name, or as null when none is given.
         */
        fun newInstance(name: String, type: DeviceType?): EditDeviceDialogFragment {
            val f = EditDeviceDialogFragment()
            f.arguments = Bundle().apply {
                putString(PARAM_NAME, name)
                putString(PARAM_TYPE, type?.name)
            }
            return f
        }
    }
}
