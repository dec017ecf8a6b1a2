/*
 * Holds one displayed speed test: its end date text, ping and Mbps speeds.
 */
package com.torsarix.homewifi.ui.speedtest.history

data class SpeedTestHistoryItem(
    val date: String,
    val ping: Int,
    val mbsDownload: Int,
    val mbsUpload: Int
)
