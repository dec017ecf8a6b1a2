package com.torsarix.homewifi.ui.claim

import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.totem.sdk.api.models.SpeedMeasure

/**
 * Class that represents the end of the whole claim process without having claimed a Totem.
 * Instead of that, the current default main wifi network is returned.
 *
 * @property mainWifiEntity The existing [MainWifiEntity].
 */
data class ClaimFinishedWithDefaultWifi(
    override val speedMeasure: SpeedMeasure?,
    val mainWifiEntity: MainWifiEntity
) : ClaimResult(speedMeasure)
