package com.torsarix.homewifi.ui.claim

import com.torsarix.totem.sdk.api.models.SpeedMeasure

/**
 * Class that represents the end of the whole claim process without having claimed a Totem
 * And without any default main wifi.
 */
data class ClaimFinishedWithoutWifi(
    override val speedMeasure: SpeedMeasure?
) : ClaimResult(speedMeasure)
