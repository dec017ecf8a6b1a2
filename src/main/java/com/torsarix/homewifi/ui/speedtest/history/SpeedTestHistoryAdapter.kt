/*
 * Binds a fixed list of speed test results to RecyclerView rows, one inflated item_speed_test row
 * per entry. The ViewHolder fills the date, ping, download and upload text views. It reads the
 * SettingsManager passed in by the adapter to decide whether high speeds are capped in the
 * display.
 */
package com.torsarix.homewifi.ui.speedtest.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.formatDate

class SpeedTestHistoryAdapter(private val items: List<SpeedTestHistoryItem>, private val settingsManager: SettingsManager) :
    RecyclerView.Adapter<SpeedTestHistoryAdapter.ViewHolder>() {

    companion object{
        /**
         * Pattern handed to formatDate for every row's date.
         */
        const val DATE_FORMAT = "dd/MM/yyyy HH:mm"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_speed_test, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position], settingsManager)


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: SpeedTestHistoryItem, settingsManager: SettingsManager) {
            view.findViewById<TextView>(R.id.speedTestItemDate).text = item.date.formatDate(DATE_FORMAT)

            view.findViewById<TextView>(R.id.speedTestItemPing).text = "${item.ping} ms"

            // Kept as strings so that each can be replaced by the capped text below.
            var downloadSpeed = item.mbsDownload.toString()
            var uploadSpeed = item.mbsUpload.toString()
            // When the speed test is unstable, speeds above the configured limits are shown as ">limit"
            if(settingsManager.unstableSpeedTest){
                // Both limits are compared as numbers. For example, a download of 150 against a
                // limit of 100 shows ">" followed by that limit instead of 150.
                if(downloadSpeed.toDouble() > settingsManager.unstableDownloadSpeedTestLimit)
                    downloadSpeed = ">${settingsManager.unstableDownloadSpeedTestLimit}"
                if(uploadSpeed.toDouble() > settingsManager.unstableUploadSpeedTestLimit)
                    uploadSpeed = ">${settingsManager.unstableUploadSpeedTestLimit}"
            }

            view.findViewById<TextView>(R.id.speedTestItemDownload).text = "${downloadSpeed} Mbps"

            view.findViewById<TextView>(R.id.speedTestItemUpload).text = "${uploadSpeed} Mbps"
        }
    }
}
