/*
 * Holds one speed test result keyed by the JSON names in the annotations; the helpers read only
 * the internet part and throw if internetMeasure is null.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class SpeedMeasure(
        @SerializedName("test_id")
        val testId: String = "",
        @SerializedName("start_date")
        val startDate:String? = "",
        @SerializedName("finish_date")
        val endDate:String? = "",
        @SerializedName("network_id")
        val networkId: String? = "",
        @SerializedName("internet")
        val internetMeasure: InternetMeasure? = null,
        @SerializedName("in_house")
        val inHouseMeasure: List<InHouseMeasure>? = null,
        val status: String
){
    /**
     * Divides by 1024.0 and rounds half up, so 5000 becomes 4.88, then 5.
     */
    fun getInternetDownloadAsMbps(): Int {
        return Math.round(
                internetMeasure!!.download / 1024.0
        ).toInt()
    }
    /**
     * Same scaling and rounding as the download value.
     */
    fun getInternetUploadAsMbps(): Int {
        return Math.round(
                internetMeasure!!.upload / 1024.0
        ).toInt()
    }
    fun getInternetPingAsMilliseconds(): Int {
        return internetMeasure!!.latency
    }
}
