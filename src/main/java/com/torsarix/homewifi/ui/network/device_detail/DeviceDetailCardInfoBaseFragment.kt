/*
 * Bottom sheet that fills one shared layout with an icon, a title and two paragraphs, all given by
 * subclasses as resource ids. onViewCreated reads the four abstract properties after inflation and
 * binds each to its view, so a subclass only overrides the properties and never touches the views.
 */
package com.torsarix.homewifi.ui.network.device_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.view.RoundedBottomSheetDialog

/**
 * Bottom sheet explaining one card of the device detail screen. Subclasses give its resource ids.
 */
abstract class DeviceDetailCardInfoBaseFragment : RoundedBottomSheetDialog() {

    /**
     * title, info and info2 are string resource ids passed to TextView.setText(Int), and icon is a
     * drawable id passed to setImageResource; a string id that does not resolve throws
     * Resources.NotFoundException when the view is bound.
     */
    abstract val title: Int
    abstract val info: Int
    abstract val info2: Int
    abstract val icon: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_device_detail_card_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.imageViewInfoIcon).setImageResource(icon)
        view.findViewById<TextView>(R.id.textViewInfoTitle).setText(title)
        view.findViewById<TextView>(R.id.textViewInfo).setText(info)
        view.findViewById<TextView>(R.id.textViewInfo2).setText(info2)
    }
}
