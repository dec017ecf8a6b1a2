/*
 * Copies SDK speed measures field by field into SpeedTestEntity objects, one at a time or as a
 * list.
 */
package com.torsarix.homewifi.data.mapper

import com.torsarix.homewifi.data.model.SpeedTestEntity
import com.torsarix.totem.sdk.api.models.SpeedMeasure

class SpeedTestEntityMapper : Mapper<SpeedMeasure, SpeedTestEntity>() {

    /**
     * When internetMeasure is null, download, upload and latency are all stored as zero.
     */
    override fun transform(e: SpeedMeasure): SpeedTestEntity =
        SpeedTestEntity(
            id = e.testId,
            startDate = e.startDate,
            endDate = e.endDate,
            networkId = e.networkId,
            download = e.internetMeasure?.download ?: 0L,
            upload = e.internetMeasure?.upload ?: 0L,
            latency = e.internetMeasure?.latency ?: 0
        )

    /**
     * Keeps input order; an empty list gives an empty list.
     */
    override fun transformList(e: List<SpeedMeasure>): List<SpeedTestEntity> =
        e.map {
            transform(it)
        }
}
