/*
 * Wraps one stored main network row into an SDK MainWifi holding a single IFace, so the result
 * carries only that row's network; a null bands field throws from !!.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.totem.sdk.api.models.IFace
import com.torsarix.totem.sdk.api.models.MainWifi

class MainWifiMapper : Mapper<MainWifiEntity, MainWifi>() {
    override fun transform(e: MainWifiEntity): MainWifi {
        return MainWifi(
                arrayListOf(IFace(
                            e.ssid,
                            e.type,
                            e.password,
                            e.bands!!.toTypedArray()
                        )
                ))
    }

    override fun transformList(e: List<MainWifiEntity>): List<MainWifi> {
        return e.map { transform(it) }
    }
}
