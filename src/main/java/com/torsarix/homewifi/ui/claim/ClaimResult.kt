package com.torsarix.homewifi.ui.claim

import com.torsarix.totem.sdk.api.models.SpeedMeasure

/**
 * Sealed abstarct class for representing all posible end to the whole claim process.
 *
 * @property speedMeasure the [SpeedMeasure] made during the claim process.
 */
sealed class ClaimResult(open val speedMeasure: SpeedMeasure?)
