/*
 * Supplies the current speed card's title, info text, second info text and icon as string and
 * drawable resource ids to the base fragment.
 */
package com.torsarix.homewifi.ui.network.device_detail

import com.torsarix.homewifi.R

class DeviceDetailSpeedCardInfoFragment: DeviceDetailCardInfoBaseFragment() {

    override val title: Int = R.string.device_detail_card_current_speed
    override val info: Int = R.string.device_detail_info_speed
    override val info2: Int = R.string.global_empty
    override val icon: Int = R.drawable.ic_card_traffic
}
