package com.torsarix.homewifi.ui.network.wifi_point_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.util.view.RoundedBottomSheetDialog

/**
 * Bottom sheet explaining one card of the wifi point detail screen; the subclass gives its layout.
 */
abstract class WifiPointCardInfoBaseFragment : RoundedBottomSheetDialog() {

    abstract val layout: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layout, container, false)
}
