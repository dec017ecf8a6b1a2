package com.torsarix.homewifi.util

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R

/**
 * Shows a text input dialog as soon as it is created. Accept stays disabled, and the length
 * counter shows in the error colour, while the text is shorter than min or longer than max.
 */
class InputRangeDialog(
    context: Context,
    title: String,
    content: String,
    prefill: String,
    min: Int,
    max: Int,
    positiveFunction: (String) -> Unit
) {

    init {
        MaterialDialog.Builder(context)
            .title(title)
            .apply { if (content.isNotEmpty()) content(content) }
            .input(null, prefill) { _, input -> positiveFunction(input.toString()) }
            .inputRange(min, max)
            .positiveText(R.string.global_accept)
            .negativeText(R.string.global_cancel)
            .show()
    }
}
