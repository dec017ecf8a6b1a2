package com.torsarix.homewifi.util

import io.reactivex.Completable
import java.net.InetSocketAddress
import java.net.Socket

object ConnectivityUtil {

    private const val HOST = "8.8.8.8"
    private const val PORT = 53
    private const val TIMEOUT_MILLIS = 1500

    /**
     * Completes when a TCP connection to a public DNS server opens, errors otherwise.
     */
    fun isInternetAvailable(): Completable = Completable.fromAction {
        Socket().use { it.connect(InetSocketAddress(HOST, PORT), TIMEOUT_MILLIS) }
    }
}
