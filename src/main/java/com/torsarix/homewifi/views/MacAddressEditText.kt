package com.torsarix.homewifi.views

import android.content.Context
import android.support.design.widget.TextInputEditText
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import com.torsarix.homewifi.util.formatAndValidate

class MacAddressEditText : TextInputEditText {

    /**
     * This is set while the watcher rewrites the text. The setText in applyChanges fires
     * afterTextChanged again, and this flag turns that nested call into a no-op.
     */
    var isUpdating = false
    private var pointerPosition: Int = 0
    private var lastValue = ""
    private var mask: String = ""

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        setMask("XX-XX-XX-XX-XX-XX")
        this.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    fun setMask(mask: String) {
        this.mask = mask
        addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (isUpdating) {
                    return
                }
                isUpdating = true
                applyChanges(s.toString())
                isUpdating = false
            }
        })
    }

    /**
     * Does nothing unless isUpdating is set, so only the watcher's call has an effect.
     */
    fun applyChanges(newValue: String) {
        if (!isUpdating) {
            return
        }

        // The previous accepted value goes to formatAndValidate, and the result becomes the
        // reference for the next edit.
        lastValue = newValue.formatAndValidate(mask, lastValue)
        setText(lastValue)
        // The cursor is moved to the end after every rewrite.
        pointerPosition = lastValue.length
        setSelection(pointerPosition)
    }
}
