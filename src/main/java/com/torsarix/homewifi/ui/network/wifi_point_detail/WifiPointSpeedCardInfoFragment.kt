/*
 * Card fragment whose only override is the layout property, which returns the speed layout
 * resource.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import com.torsarix.homewifi.R

class WifiPointSpeedCardInfoFragment : WifiPointCardInfoBaseFragment() {

    override val layout: Int
        get() = R.layout.fragment_wifi_point_speed
}
