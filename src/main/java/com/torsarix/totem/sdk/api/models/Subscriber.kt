/*
 * Holds a subscriber's uuid and home Wi-Fi list, both optional.
 */
package com.torsarix.totem.sdk.api.models

class Subscriber (val uuid: String? = null,
                   val home_wifis: Array<String>? = null)
