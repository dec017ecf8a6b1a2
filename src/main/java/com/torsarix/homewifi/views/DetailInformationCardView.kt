package com.torsarix.homewifi.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.toPx
import com.torsarix.homewifi.util.visible
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.gone
import kotlinx.android.synthetic.main.view_card_detail_information.view.*

class DetailInformationCardView : FrameLayout {

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.DetailInformationCardView, 0, 0
        )

        // Attribute indices: icon, title, value
        val icon = a.getDrawable(R.styleable.DetailInformationCardView_cardIcon)
        val title = a.getText(R.styleable.DetailInformationCardView_cardTitle)
        val value = a.getText(R.styleable.DetailInformationCardView_cardValue)

        // The TypedArray goes back to a shared pool here, so every attribute must be read before
        // this call.
        a.recycle()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view makes the layout's children exist before the setters below look
        // them up.
        inflater.inflate(R.layout.view_card_detail_information, this, true)

        setIcon(icon)
        setTitle(title)
        setValue(value)

        setBackgroundResource(R.drawable.background_rect_corners)
        elevation = 4.toPx(context).toFloat()
        isClickable = true
        isFocusable = true
    }

    fun setIcon(@DrawableRes drawableId: Int) {
        imageViewIcon.setImageResource(drawableId)
    }

    fun setIcon(drawable: Drawable?) {
        imageViewIcon.setImageDrawable(drawable)
    }

    fun setTitle(@StringRes textId: Int) {
        textViewTitle.setText(textId)
    }

    fun setTitle(text: CharSequence?) {
        textViewTitle.text = text
    }

    // The string is resolved right away and shown as one centered value.
    fun setValue(@StringRes textId: Int) {
        setValue(context.getString(textId))
    }

    // A single value clears the right half, so the left text is centered.
    fun setValue(text: CharSequence?) {
        setValue(text, null)
    }

    // With both halves set, the left one aligns END and the right one START, so they meet in the
    // middle. With only one set, it is centered. A missing left half stays INVISIBLE and keeps its
    // space, while a missing right half is GONE.
    fun setValue(textLeft: CharSequence?, textRight: CharSequence?) {
        getTextViewValueLeft().apply {
            if (textLeft != null) {
                text = textLeft
                visible()
                if (textRight != null) {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                } else {
                    gravity = Gravity.CENTER
                }
            } else {
                invisible()
            }
        }
        getTextViewValueRight().apply {
            if (textRight != null) {
                text = textRight
                visible()

                if (textLeft != null) {
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                } else {
                    gravity = Gravity.CENTER
                }
            } else {
                gone()
            }
        }
    }

    // The single value from setValue is shown in the left view.
    fun getTextViewValue(): TextView {
        return getTextViewValueLeft()
    }

    // Clicks are attached to the inflated layoutRoot child, not to this FrameLayout itself.
    override fun setOnClickListener(listener: OnClickListener?) {
        layoutRoot.setOnClickListener(listener)
    }

    fun getTextViewTitle(): TextView {
        return findViewById<TextView>(R.id.textViewTitle)
    }

    fun getTextViewSubtitle(): TextView {
        return findViewById<TextView>(R.id.textViewSubtitle)
    }

    fun getTextViewValueLeft(): TextView {
        return findViewById<TextView>(R.id.textViewValueLeft)
    }

    fun getTextViewValueRight(): TextView {
        return findViewById<TextView>(R.id.textViewValueRight)
    }

    fun getTextViewBottom(): TextView {
        return findViewById<TextView>(R.id.textViewBottom)
    }
}
