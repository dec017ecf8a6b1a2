/*
 * Holds one grid cell's icon resource, its label and whether it is drawn as selected.
 */
package com.torsarix.homewifi.ui.common

data class PlaceItem(
        val icon: Int,
        val place: String,
        var enabled: Boolean = false)
