/*
 * Reads the wlan0 MAC address and the first non-loopback IPv4 address from the Java network
 * interfaces, returning an empty string when nothing matches or an exception is thrown.
 */
package com.torsarix.homewifi.common

import java.net.NetworkInterface
import java.util.Collections

class NetworkDevice : NetworkIdentifiable {

    override fun getMacAddress(): String {
        try {
            for (ni in Collections.list(NetworkInterface.getNetworkInterfaces())) {

                // Only the interface named wlan0, in any letter case, is read, and a null hardware
                // address ends the search at once.
                if (!ni.name.equals("wlan0", ignoreCase = true)) continue

                val macBytes = ni.hardwareAddress ?: return ""
                val builder = StringBuilder()

                for (b in macBytes) {
                    builder.append(String.format("%02X:", b))
                }

                if (builder.isNotEmpty())
                    builder.deleteCharAt(builder.length - 1)

                val mac = builder.toString()

                // For bytes 0x0A and 0xFF the builder holds 0A:FF once the trailing colon is
                // dropped, which is returned as 0A-FF.
                return mac.replace(':', '-')
            }
        } catch (ex: Exception) {
        }

        return ""
    }

    override fun getIpAddress(): String {
        try {
            for (ni in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (addr in Collections.list(ni.inetAddresses)) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress

                        // A colon marks an IPv6 address, so the first address without one is
                        // returned as IPv4.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (isIPv4) {
                            return sAddr
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return ""
    }
}
