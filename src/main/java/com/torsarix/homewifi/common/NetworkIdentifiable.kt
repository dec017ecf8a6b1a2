/*
 * Abstracts how the device's IP and MAC address strings are obtained.
 */
package com.torsarix.homewifi.common

interface NetworkIdentifiable {
    fun getIpAddress(): String
    fun getMacAddress(): String
}
