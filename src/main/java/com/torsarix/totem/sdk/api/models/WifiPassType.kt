package com.torsarix.totem.sdk.api.models

/**
 * Enum that represents Wifi password types.
 *
 * @property value The string value of the type
 */
enum class WifiPassType(val value: String) {
    /**
     * Each type carries the lower-case string form stored in value.
     */
    OPEN("open"),
    WPA2("wpa2");
}
