package com.torsarix.homewifi.util

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R

/**
 * Shows a text input dialog as soon as it is created. Accept passes the typed text to
 * postiveFunction; Cancel, or dismissing the dialog, calls negativeFunction.
 */
class InputDialog(
    context: Context,
    title: String,
    content: String,
    prefill: String,
    postiveFunction: (String) -> Unit,
    negativeFunction: () -> Unit
) {

    init {
        MaterialDialog.Builder(context)
            .title(title)
            .apply { if (content.isNotEmpty()) content(content) }
            .input(null, prefill) { _, input -> postiveFunction(input.toString()) }
            .positiveText(R.string.global_accept)
            .negativeText(R.string.global_cancel)
            .onNegative { _, _ -> negativeFunction() }
            .cancelListener { negativeFunction() }
            .show()
    }
}
