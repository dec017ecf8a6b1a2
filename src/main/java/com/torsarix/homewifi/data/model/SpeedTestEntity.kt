/*
 * Room entity holding one speed test result per id, with read-only helpers that turn the stored
 * download and upload figures into rounded whole numbers and the end date into display text.
 */
package com.torsarix.homewifi.data.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.torsarix.homewifi.util.formatDate

@Entity(tableName = SpeedTestEntity.TABLENAME)
data class SpeedTestEntity(
        @PrimaryKey var id: String = "",
        var startDate: String? = "",
        var endDate: String? = "",
        var networkId: String? = "",
        var download: Long = 0,
        var upload: Long = 0,
        var latency: Int = 0
) {
    companion object {
        const val TABLENAME = "speed_test"
    }

    /**
     * Formats endDate rather than startDate, and a null endDate gives an empty string.
     */
    fun getDateFormatted(format: String = "dd/MM/yyyy") = endDate?.formatDate(format) ?: ""

    val internetDownloadAsMbps: Int
        get() {
            // Divides by 1024 and rounds half up, so 1536 gives 2 and 511 gives 0.
            return Math.round(download / 1024.0).toInt()
        }
    val internetUploadAsMbps: Int
        get() {
            return Math.round(upload / 1024.0).toInt()
        }

    val internetPingAsMilliseconds: Int get() = latency
}
