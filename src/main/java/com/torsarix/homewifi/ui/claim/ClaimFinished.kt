package com.torsarix.homewifi.ui.claim

import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.totem.sdk.api.models.SpeedMeasure

/**
 * Class that represents the end of the whole claim process.
 *
 * @property mainWifiEntity The claimed [MainWifiEntity].
 */
data class ClaimFinished(
    override val speedMeasure: SpeedMeasure?,
    val mainWifiEntity: MainWifiEntity
) : ClaimResult(speedMeasure)
