/*
 * Opens the device detail screen. It packs the device, its station profile and the parent alias
 * into intent extras under fixed keys.
 */
package com.torsarix.homewifi.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.ui.network.device_detail.NetworkDeviceDetailActivity

object Navigator {

    fun goToDeviceDetail(context: Context, device: StationEntity, parentAlias: String) {
        val intent = Intent(context, NetworkDeviceDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("param_device", device)
        // The station profile is also sent as its own extra, beside the device that holds it.
        bundle.putParcelable("param_station_profile", device.stationProfile)
        bundle.putString("parent", parentAlias)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
