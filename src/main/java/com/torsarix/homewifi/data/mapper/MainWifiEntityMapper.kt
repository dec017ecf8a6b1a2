/*
 * Turns each interface of an SDK MainWifi into its own MainWifiEntity row, so transformList yields
 * a list of lists.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.totem.sdk.api.models.MainWifi

class MainWifiEntityMapper : Mapper<MainWifi, List<MainWifiEntity>>() {
    override fun transform(e: MainWifi): List<MainWifiEntity> {

        val entityList: MutableList<MainWifiEntity> = ArrayList()

        e.wifiIfaces?.map {
            // The id is the list size before adding plus one, so three interfaces get ids 1, 2 and
            // 3; null ssid, key or type become empty text.
            val entity = MainWifiEntity(
                    entityList.size + 1.toLong(),
                    it.ssid ?: "",
                    it.key ?: "",
                    it.type ?: "",
                    ArrayList(it.bands.toList())
            )
            entityList.add(entity)
        }

        return entityList
    }

    override fun transformList(e: List<MainWifi>): List<List<MainWifiEntity>> {
        return e.map { transform(it) }
    }
}
