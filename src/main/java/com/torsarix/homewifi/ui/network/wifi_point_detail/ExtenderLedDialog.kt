/*
 * Shows a dialog that sets a device's LED color from eight swatches or turns it off, and renames
 * the device. The create factory puts the starting color and alias into the arguments, and
 * onActivityCreated reads them back, syncs the switch, the preview icon and the swatches, then
 * wires up the listeners. Each color change goes to the listener at once through onColorSelected,
 * so the device previews it live. Cancel re-sends the color the dialog opened with. Apply sends
 * the chosen color and alias, but only when the alias is non-empty. Swatch i,
 * LedColors.LED_COLORS[i] and InterfaceColors ordinal i all stand for the same color.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.devs.vectorchildfinder.VectorChildFinder
import com.devs.vectorchildfinder.VectorDrawableCompat
import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.afterTextChanged
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.visible

import org.jetbrains.anko.support.v4.withArguments

class ExtenderLedDialog : DialogFragment() {

    /**
     * Color the dialog opened with; Cancel sends it again to undo the live previews.
     */
    private var lastColor = LedColors.OFF
    /**
     * Current choice; LedColors.OFF means the LED is disabled and no swatch is marked.
     */
    private var selectedColor = LedColors.OFF
    private var actualAlias = ""
    /**
     * Set by create rather than stored in the arguments; every call goes through ?., so a null
     * listener turns each notification into a no-op.
     */
    var listener: Listener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.dialog_totem_led, container, false)
    }

    /**
     * Runs after onCreateView, so view is present for the many view!! lookups and activity is
     * present for the lazy VectorChildFinder.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When arguments is null the dialog starts OFF; a Bundle without the key gives getInt's
        // default of 0.
        selectedColor = arguments?.getInt(PARAM_SELECTED_COLOR) ?: LedColors.OFF
        lastColor = selectedColor
        actualAlias = arguments?.getString(PARAM_WIFI_POINT_ALIAS) ?: ""
        view!!.findViewById<EditText>(R.id.wifiPointEditAlias).setText(actualAlias)
        view!!.findViewById<EditText>(R.id.wifiPointEditAlias).afterTextChanged{
            if(it.isEmpty()){
                view!!.findViewById<TextView>(R.id.textViewError).visible()
            }else{
                view!!.findViewById<TextView>(R.id.textViewError).invisible()
            }
        }

        view!!.findViewById<Switch>(R.id.totemLedEnabled).isChecked = selectedColor != LedColors.OFF
        changeTotemColor(selectedColor)
        setInterfaceColors()


        // The argument equals the field here, so lastSelectedWasOff cannot flip the switch; the
        // call only marks the matching swatch.
        setSelectedColor(selectedColor)

        view!!.findViewById<Switch>(R.id.totemLedEnabled).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selectedColor = if (selectedColor == LedColors.OFF) {
                    LedColors.BLUE
                } else {
                    selectedColor
                }
                setSelectedColor(selectedColor)
                changeTotemColor(selectedColor)
                applyColor(selectedColor)
            } else {
                selectedColor = LedColors.OFF
                setSelectColors(false)
                changeTotemColor(selectedColor)
                applyColor(selectedColor)
            }
        }

        // Reverts only the color; the alias is left as it was.
        view!!.findViewById<Button>(R.id.totemLedCancel).setOnClickListener {
            listener?.onColorSelected(lastColor)
            dismiss()
        }
        // An empty alias keeps the dialog open and sends nothing.
        view!!.findViewById<Button>(R.id.totemLedApply).setOnClickListener {
            val alias = view!!.findViewById<EditText>(R.id.wifiPointEditAlias).text.toString()
            if (alias.isNotEmpty()) {
                listener?.onColorSelected(selectedColor)
                listener?.onNameSelected(alias)
                dismiss()
            }
        }

        initOnClickListeners()
    }

    /**
     * Grey fill for the preview while the LED is off.
     */
    val COLOR_OFF = Color.parseColor("#666666")
    private val vectorChild by lazy {
        VectorChildFinder(activity, R.drawable.img_totem_led, view!!.findViewById<ImageView>(R.id.totemIcon))
    }
    /**
     * The vector path named "led_color" in img_totem_led; when it is absent the result is null and
     * the ?. fill updates are skipped.
     */
    private val vectorPath: VectorDrawableCompat.VFullPath? by lazy { vectorChild.findPathByName("led_color") }

    /**
     * Fills the preview with the InterfaceColors entry at the color's position in LED_COLORS; for
     * example, index 2 gives PURPLE. A color that is neither in the list nor OFF leaves the fill
     * as it was. invalidate redraws the icon with the new fill.
     */
    private fun changeTotemColor(newColor: Int) {
        val index = LedColors.LED_COLORS.indexOf(newColor)
        if (index in 0 until InterfaceColors.values().size) {
            vectorPath?.fillColor = InterfaceColors.values()[index].color
        } else if (newColor == LedColors.OFF) {
            vectorPath?.fillColor = COLOR_OFF
        }
        view!!.findViewById<ImageView>(R.id.totemIcon).invalidate()
    }

    private fun applyColor(color: Int) {
        listener?.onColorSelected(color)
    }

    /**
     * Tints swatch i with InterfaceColors ordinal i. SRC_IN keeps each swatch's shape and replaces
     * its color.
     */
    private fun setInterfaceColors() {
        view!!.findViewById<AppCompatImageView>(R.id.imageViewLedColor1).setColorFilter(InterfaceColors.values()[0].color, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ImageView>(R.id.imageViewLedColor2).setColorFilter(InterfaceColors.values()[1].color, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ImageView>(R.id.imageViewLedColor3).setColorFilter(InterfaceColors.values()[2].color, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ImageView>(R.id.imageViewLedColor4).setColorFilter(InterfaceColors.values()[3].color, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ImageView>(R.id.imageViewLedColor5).setColorFilter(InterfaceColors.values()[4].color, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ImageView>(R.id.imageViewLedColor6).setColorFilter(InterfaceColors.values()[5].color, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ImageView>(R.id.imageViewLedColor7).setColorFilter(InterfaceColors.values()[6].color, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ImageView>(R.id.imageViewLedColor8).setColorFilter(InterfaceColors.values()[7].color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * The parameter shadows the field, so this.selectedColor is read before it is overwritten in
     * order to learn whether the LED was off.
     */
    private fun setSelectedColor(selectedColor: Int) {
        val lastSelectedWasOff = this.selectedColor == LedColors.OFF
        this.selectedColor = selectedColor
        changeTotemColor(selectedColor)
        // Clears every swatch first so that at most one stays marked; a value not found in
        // LED_COLORS, such as OFF, leaves none marked.
        setSelectColors(false)

        when (LedColors.LED_COLORS.indexOf(selectedColor)) {
            0 -> {
                view!!.findViewById<AppCompatImageView>(R.id.imageViewLedColor1).isSelected = true
            }
            1 -> {
                view!!.findViewById<ImageView>(R.id.imageViewLedColor2).isSelected = true
            }
            2 -> {
                view!!.findViewById<ImageView>(R.id.imageViewLedColor3).isSelected = true
            }
            3 -> {
                view!!.findViewById<ImageView>(R.id.imageViewLedColor4).isSelected = true
            }
            4 -> {
                view!!.findViewById<ImageView>(R.id.imageViewLedColor5).isSelected = true
            }
            5 -> {
                view!!.findViewById<ImageView>(R.id.imageViewLedColor6).isSelected = true
            }
            6 -> {
                view!!.findViewById<ImageView>(R.id.imageViewLedColor7).isSelected = true
            }
            7 -> {
                view!!.findViewById<ImageView>(R.id.imageViewLedColor8).isSelected = true
            }
        }
        // Picking a swatch while off turns the switch on. That re-enters the switch listener,
        // which calls back in here. The recursion stops because selectedColor is no longer OFF by
        // then.
        if (lastSelectedWasOff && this.selectedColor != LedColors.OFF) {
            view!!.findViewById<Switch>(R.id.totemLedEnabled).isChecked = true
        }
    }


    /**
     * Handles a user tap, as opposed to code that only syncs the UI: it updates the UI and also
     * tells the listener.
     */
    private fun clickOnColor(selectedColor: Int) {
        setSelectedColor(selectedColor)
        applyColor(selectedColor)
    }

    /**
     * Swatch n sends LED_COLORS[n-1], so that list needs at least eight entries in the same order
     * as InterfaceColors.
     */
    private fun initOnClickListeners() {
        view!!.findViewById<AppCompatImageView>(R.id.imageViewLedColor1).setOnClickListener { clickOnColor(LedColors.LED_COLORS[0]) }
        view!!.findViewById<ImageView>(R.id.imageViewLedColor2).setOnClickListener { clickOnColor(LedColors.LED_COLORS[1]) }
        view!!.findViewById<ImageView>(R.id.imageViewLedColor3).setOnClickListener { clickOnColor(LedColors.LED_COLORS[2]) }
        view!!.findViewById<ImageView>(R.id.imageViewLedColor4).setOnClickListener { clickOnColor(LedColors.LED_COLORS[3]) }
        view!!.findViewById<ImageView>(R.id.imageViewLedColor5).setOnClickListener { clickOnColor(LedColors.LED_COLORS[4]) }
        view!!.findViewById<ImageView>(R.id.imageViewLedColor6).setOnClickListener { clickOnColor(LedColors.LED_COLORS[5]) }
        view!!.findViewById<ImageView>(R.id.imageViewLedColor7).setOnClickListener { clickOnColor(LedColors.LED_COLORS[6]) }
        view!!.findViewById<ImageView>(R.id.imageViewLedColor8).setOnClickListener { clickOnColor(LedColors.LED_COLORS[7]) }
    }

    /**
     * Only false is passed in this class, which clears the selected state of all eight swatches.
     */
    private fun setSelectColors(selected: Boolean) {
        view!!.findViewById<AppCompatImageView>(R.id.imageViewLedColor1).isSelected = selected
        view!!.findViewById<ImageView>(R.id.imageViewLedColor2).isSelected = selected
        view!!.findViewById<ImageView>(R.id.imageViewLedColor3).isSelected = selected
        view!!.findViewById<ImageView>(R.id.imageViewLedColor4).isSelected = selected
        view!!.findViewById<ImageView>(R.id.imageViewLedColor5).isSelected = selected
        view!!.findViewById<ImageView>(R.id.imageViewLedColor6).isSelected = selected
        view!!.findViewById<ImageView>(R.id.imageViewLedColor7).isSelected = selected
        view!!.findViewById<ImageView>(R.id.imageViewLedColor8).isSelected = selected
    }

    /**
     * onColorSelected can fire many times while the dialog is open; onNameSelected fires only on
     * Apply.
     */
    interface Listener {
        fun onColorSelected(color: Int)
        fun onNameSelected(name: String)
    }

    /**
     * Colors shown in interface.
     */
    enum class InterfaceColors(val color: Int) {
        /**
         * Declaration order matters: each ordinal must line up with the same index in
         * LedColors.LED_COLORS and with the swatch of that number.
         */
        BLUE(Color.parseColor("#45FFFC")),
        DARK_BLUE(Color.parseColor("#0084FF")),
        PURPLE(Color.parseColor("#CA89FF")),
        ORANGE(Color.parseColor("#FFA255")),
        GREEN(Color.parseColor("#9AFFA8")),
        DARK_GREEN(Color.parseColor("#22FF55")),
        PINK(Color.parseColor("#FFCEE1")),
        WHITE(Color.parseColor("#EFF7FF"))
    }

    companion object {

        /**
         * Bundle keys shared by create and onActivityCreated.
         */
        const val PARAM_SELECTED_COLOR = "selected_color"
        const val PARAM_WIFI_POINT_ALIAS = "wifi_point"

        /**
         * The listener is set on the instance after the arguments are attached.
         */
        fun create(selectedColor: Int, actualAlias: String, listener: Listener): ExtenderLedDialog = ExtenderLedDialog().withArguments(
            PARAM_SELECTED_COLOR to selectedColor,
            PARAM_WIFI_POINT_ALIAS to actualAlias
        ).apply { this.listener = listener }

    }
}
