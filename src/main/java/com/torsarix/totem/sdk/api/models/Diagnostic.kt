/*
 * Models a network diagnostic result read from JSON with Gson, where each @SerializedName gives
 * the JSON key for a field. The top-level record holds an overall Status, start and end dates kept
 * as plain strings, one section per test and a device Topology tree. Each test section carries its
 * own TestState, so one section can be FAILED while the overall status is COMPLETED. Measured
 * values pair a number with a GOOD, FAIR or POOR grade through the shared QualificationValue.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class Diagnostic(
    @SerializedName("diagnostic_id")
    val diagnosticId: String,
    @SerializedName("status")
    val status: Status,
    @SerializedName("speed_test")
    val speedTest: SpeedTest,
    @SerializedName("wifi_quality")
    val wifiQuality: WifiQuality,
    @SerializedName("channel_score")
    val channelScore: ChannelScore,
    @SerializedName("service_quality")
    val serviceQuality: ServiceQuality,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("topology")
    val topology: Topology
) {
    /**
     * Gson matches enum constants by their exact names, so the JSON must send "ONGOING" or
     * "COMPLETED".
     */
    enum class Status {
        ONGOING,
        COMPLETED
    }

    /**
     * Shared by every test section to report its progress, separate from the overall Status.
     */
    enum class TestState {
        SCHEDULED,
        ONGOING,
        FAILED,
        COMPLETED
    }

    enum class Qualification {
        GOOD,
        FAIR,
        POOR
    }

    /**
     * The upload and download figures are whole numbers, while ping is fractional; errorMessage is
     * nullable and is the only text explaining a failed state.
     */
    data class SpeedTest(
        @SerializedName("download")
        val download: Long,
        @SerializedName("upload")
        val upload: Long,
        @SerializedName("ping")
        val ping: Double,
        @SerializedName("state")
        val state: TestState,
        @SerializedName("error_message")
        val errorMessage: String?
    )

    data class QualificationValue(
        @SerializedName("value")
        val value: Double,
        @SerializedName("qualification")
        val qualification: Qualification
    )

    /**
     * Every band entry is nullable, so readers must handle a result that lacks one band or the
     * global figure.
     */
    data class WifiQuality(
        @SerializedName("5ghz")
        val qualification5ghz: QualificationValue?,
        @SerializedName("24ghz")
        val qualification24ghz: QualificationValue?,
        @SerializedName("global")
        val qualificationGlobal: QualificationValue?,
        @SerializedName("state")
        val state: TestState,
        @SerializedName("error_message")
        val errorMessage: String?
    )

    /**
     * Holds one scored item per channel for each band, and each list may be empty.
     */
    data class ChannelScore(
        @SerializedName("24ghz")
        val score24ghz: List<ChannelScoreItem>,
        @SerializedName("5ghz")
        val score5ghz: List<ChannelScoreItem>,
        @SerializedName("state")
        val state: TestState
    ) {
        data class ChannelScoreItem(
            @SerializedName("channel")
            val channel: Int,
            @SerializedName("value")
            val value: Double
        )
    }

    /**
     * The network and stations fields are nullable and may be absent, for example while the state
     * is still SCHEDULED or ONGOING.
     */
    data class ServiceQuality(
        @SerializedName("state")
        val state: TestState,
        @SerializedName("network")
        val network: Network?,
        @SerializedName("stations")
        val stations: List<Station>?,
        @SerializedName("error_message")
        val errorMessage: String?
    ) {
        data class Network(
            @SerializedName("coverage")
            val coverage: QualificationValue
        )

        /**
         * Identifies each station only by its mac string and grades it on three separate
         * qualifications.
         */
        data class Station(
            @SerializedName("mac")
            val mac: String,
            @SerializedName("connectivity")
            val connectivity: QualificationValue,
            @SerializedName("coverage")
            val coverage: QualificationValue,
            @SerializedName("stability")
            val stability: QualificationValue
        )
    }

    /**
     * Nests recursively: each node lists its child nodes, so walking the whole tree needs
     * recursion over children and must allow for null.
     */
    data class Topology(
        @SerializedName("device_id")
        val deviceId: String,
        @SerializedName("depth")
        val depth: String?,
        @SerializedName("children")
        val children: List<Topology>?
    )
}
