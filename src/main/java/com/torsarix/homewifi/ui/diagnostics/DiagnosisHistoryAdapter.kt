/*
 * Shows saved diagnostic results as RecyclerView rows, each with the run's end time, download and
 * upload speeds, coverage and 5 GHz interference. The adapter inflates one row layout per holder
 * and passes each item, its position and the shared SettingsManager to ViewHolder.bind, which does
 * all formatting. The first row is highlighted, and tapping any row opens DiagnosisReportActivity
 * for that item's id.
 */
package com.torsarix.homewifi.ui.diagnostics

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.util.ByteUtils
import com.torsarix.homewifi.util.DateUtils
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.formatDate
import com.torsarix.homewifi.util.getDateTime
import kotlinx.android.synthetic.main.item_diagnosis_history.view.*

class DiagnosisHistoryAdapter(
    private val items: List<DiagnosticEntity>,
    private val settingsManager: SettingsManager
) : RecyclerView.Adapter<DiagnosisHistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_diagnosis_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position, settingsManager)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: DiagnosticEntity, position: Int, settingsManager: SettingsManager) {
            // Views are recycled, so both branches must set the background; otherwise a view
            // reused from position 0 would keep its highlight on a later row.
            when (position) {
                0 -> {
                    view.textViewDate.setBackgroundColor(ContextCompat.getColor(view.context, R.color.colorPrimary))
                    view.layoutCard.setBackgroundResource(R.drawable.background_card_diagnostic)
                }
                else -> {
                    view.textViewDate.setBackgroundColor(ContextCompat.getColor(view.context, R.color.disable))
                    view.layoutCard.background = null
                }
            }

            val dateTime = item.endDate.getDateTime()
            // Results from today show only the time. Other results, and any whose date cannot be
            // parsed, use DATE_FORMAT uppercased.
            if (dateTime != null && DateUtils.isToday(dateTime))
                view.textViewDate.text = item.endDate.formatDate(TIME_FORMAT)
            else {
                view.textViewDate.text = item.endDate.formatDate(DATE_FORMAT).toUpperCase()
            }

            var downloadTest = ByteUtils.humanReadableBitCountNoUnit(item.speedTestDownload * 1000)
            var uploadTest = ByteUtils.humanReadableBitCountNoUnit(item.speedTestUpload * 1000)
            if (settingsManager.unstableSpeedTest) {
                // The limit is compared with the formatted number, not the raw speed. For example,
                // with a limit of 100 and formatted text "250", the label becomes ">100".
                if (downloadTest.toDouble() > settingsManager.unstableDownloadSpeedTestLimit)
                {
                    downloadTest = ">" + settingsManager.unstableDownloadSpeedTestLimit
                }

                if (uploadTest.toDouble() > settingsManager.unstableUploadSpeedTestLimit)
                {
                    uploadTest = ">" + settingsManager.unstableUploadSpeedTestLimit
                }
            }

            view.textViewBytesDownload.text = (ByteUtils.addHumanReadableBitCountUnit(item.speedTestDownload * 1000, true, downloadTest))
            view.textViewBytesUpload.text = (ByteUtils.addHumanReadableBitCountUnit(item.speedTestUpload * 1000, true, uploadTest))

            view.textViewCoverage.setText(DiagnosticsHelper.getCoverageLabel(item))
            view.textViewCoverage.setCompoundDrawablesWithIntrinsicBounds(
                    DiagnosticsHelper.getCoverageIcon(item),
                    0, 0, 0)

            view.textViewInterference.setText(DiagnosticsHelper.getInterference5GhzLabel(item))
            view.textViewInterference.setCompoundDrawablesWithIntrinsicBounds(
                    DiagnosticsHelper.getInterference5GhzIcon(item),
                    0, 0, 0)

            // The listener captures this item and is set again on every bind, so a recycled row
            // opens the report for the item it now shows.
            view.setOnClickListener {
                val intent = Intent(view.context, DiagnosisReportActivity::class.java)
                intent.putExtra(DiagnosisReportActivity.EXTRA_DIAGNOSIS_ID, item.diagnosticId)
                view.context.startActivity(intent)
            }
        }

    }

    companion object {
        /**
         * The newline puts the day and month above the time in the label.
         */
        const val DATE_FORMAT = "dd MMM\nHH:mm"
        const val TIME_FORMAT = "HH:mm"
    }
}
