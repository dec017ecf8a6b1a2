package com.torsarix.homewifi.util

import io.reactivex.Completable
import java.net.InetSocketAddress
import java.net.Socket

object ConnectivityUtil {

    /**
     * The address probed, "host:port": the system property [PROBE], else the Totem stand-in's
     * default address on this machine.
     */
    const val PROBE = "com.torsarix.homewifi.PROBE"
    private const val TIMEOUT_MILLIS = 1500

    /**
     * Completes when a TCP connection to the probed address opens, errors otherwise.
     */
    fun isInternetAvailable(): Completable = Completable.fromAction {
        val (host, port) = System.getProperty(PROBE, "127.0.0.1:8080").split(":")
        Socket().use { it.connect(InetSocketAddress(host, port.toInt()), TIMEOUT_MILLIS) }
    }
}
