/*
 * Base bottom sheet fragment whose dialog uses the BottomSheetDialogTheme style, which getTheme
 * returns and onCreateDialog passes in; subclasses inherit this look.
 */
package com.torsarix.homewifi.util.view

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import com.torsarix.homewifi.R

open class RoundedBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
}
