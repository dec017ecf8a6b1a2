/*
 * Lists MainWifiEntity rows in a RecyclerView. swapItems replaces the whole list and redraws every
 * row. Each row shows the entity's bands joined with commas and passed through
 * StringUtils.bandFormat, plus its SSID and password. Each row also has a share button that passes
 * that row's entity to the click listener given to the constructor.
 */
package com.torsarix.homewifi.ui.share_wifi

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.util.StringUtils

class MainWifiListAdapter(val clickListener: (MainWifiEntity) -> Unit) :
        RecyclerView.Adapter<MainWifiListAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own list; swapItems copies the elements in, so the caller's list
     * object is not held.
     */
    private val items = mutableListOf<MainWifiEntity>()

    fun swapItems(newEntities: List<MainWifiEntity>) {
        items.clear()
        items.addAll(newEntities)

        // This does a full refresh with no per-item change information, so every visible row is
        // rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_wifi, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(mainWifiEntity: MainWifiEntity) {
            // Builds a comma-separated string: bands ["A", "B"] give "A, B". Null or empty bands
            // give "", which still goes through bandFormat.
            var bandsString = ""
            mainWifiEntity.bands?.let { bands ->
                var firstValue = true
                for (item in bands) {
                    if (!firstValue) {
                        bandsString += ", "
                    }
                    bandsString += item
                    firstValue = false
                }
            }

            view.findViewById<TextView>(R.id.textViewNetworkName).text = StringUtils.bandFormat(bandsString, view.context)
            view.findViewById<TextView>(R.id.shareMainWifiSsid).text = mainWifiEntity.ssid
            view.findViewById<TextView>(R.id.shareMainWifiPassword).text = mainWifiEntity.password

            val shareButton = view.findViewById<Button>(R.id.shareMainWifiShareButton)
            // A new listener replaces the old one on every bind, so a recycled row always reports
            // the entity it currently shows.
            shareButton.setOnClickListener {
                clickListener(mainWifiEntity)
            }
        }
    }
}
