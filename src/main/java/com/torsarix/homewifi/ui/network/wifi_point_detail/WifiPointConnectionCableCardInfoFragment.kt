/*
 * Card fragment that overrides only the layout property of WifiPointCardInfoBaseFragment, pointing
 * it at the cable connection layout.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import com.torsarix.homewifi.R

class WifiPointConnectionCableCardInfoFragment : WifiPointCardInfoBaseFragment() {

    override val layout: Int
        get() = R.layout.fragment_wifi_point_connection_cable
}
