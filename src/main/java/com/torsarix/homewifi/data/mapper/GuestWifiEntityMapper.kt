/*
 * Builds the guest network row, always with id 1, from only the first wifi interface of an SDK
 * GuestWifi.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.totem.sdk.api.models.GuestWifi

class GuestWifiEntityMapper : Mapper<GuestWifi, GuestWifiEntity>() {
    override fun transform(e: GuestWifi): GuestWifiEntity {
        // ssid and type fall back to empty text, but key and bands use !!, so a null interface
        // list throws here.
        return GuestWifiEntity(
                1,
                e.id,
                e.enabled,
                e.timeout,
                e.wifiIfaces?.first()?.ssid ?: "",
                e.wifiIfaces?.first()?.type ?: "",
                e.wifiIfaces!!.first().key,
                ArrayList(e.wifiIfaces!!.first().bands.toList())
        )
    }

    override fun transformList(e: List<GuestWifi>): List<GuestWifiEntity> {
        return e.map { transform(it) }
    }
}
