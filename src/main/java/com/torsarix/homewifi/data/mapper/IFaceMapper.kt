/*
 * Converts a stored main network row back into an SDK IFace, turning the bands list into an array;
 * a null bands field throws from !!.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.totem.sdk.api.models.IFace

class IFaceMapper: Mapper<MainWifiEntity,  IFace>() {
    override fun transform(e: MainWifiEntity): IFace {
        return IFace(
                e.ssid,
                e.type,
                e.password,
                e.bands!!.toTypedArray()
        )
    }

    override fun transformList(e: List<MainWifiEntity>): List<IFace> {
        return e.map { transform(it) }
    }
}
