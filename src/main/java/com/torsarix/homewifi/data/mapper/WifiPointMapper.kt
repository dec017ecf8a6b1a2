package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.WifiPointEntity
import com.torsarix.totem.sdk.api.models.DeviceStatus

/**
 * Mapper to transform pairs of WiFi point ID and [DeviceStatus] into [WifiPointEntity]s.
 *
 * @property transform a WiFi point ID and its status into a WifiPointEntity
 * @property transformList transform a list of WiFi point IDs and statuses into WifiPointEntities
 */
class WifiPointMapper : Mapper<Pair<String, DeviceStatus>, WifiPointEntity>() {
    /**
     * The ID comes from the pair's first element, not from the status. Every other field is copied
     * from the status one to one, so a new DeviceStatus field needs a matching entity field here.
     */
    override fun transform(e: Pair<String, DeviceStatus>): WifiPointEntity {
        return WifiPointEntity(
                id = e.first,
                online = e.second.online,
                lastBoot = e.second.lastBoot,
                lastOffline = e.second.lastOffline,
                wanStatus = e.second.wanStatus,
                wanStatusTime = e.second.wanStatusTime,
                hardwareIdentifier = e.second.hwId,
                softwareIdentifier = e.second.swId
        )
    }

    override fun transformList(e: List<Pair<String, DeviceStatus>>): List<WifiPointEntity> =
            e.map { transform(it) }
}
