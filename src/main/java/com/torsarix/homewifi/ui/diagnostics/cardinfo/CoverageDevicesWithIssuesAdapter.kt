/*
 * Shows devices with fair or poor service quality in one RecyclerView list, with fair entries
 * before poor ones. The adapter maps each row position onto one of its two name lists, and the
 * view holder sets a status icon and the device name.
 */
package com.torsarix.homewifi.ui.diagnostics.cardinfo

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torsarix.homewifi.R

class CoverageDevicesWithIssuesAdapter(
        val serviceQualityFairDevices: List<String>,
        val serviceQualityPoorDevices: List<String>
) : RecyclerView.Adapter<CoverageDevicesWithIssuesAdapter.ItemViewHolder>() {

    /**
     * The row count is the two list lengths added together, so an empty list on either side just
     * drops that group.
     */
    override fun getItemCount(): Int =
            serviceQualityFairDevices.size + serviceQualityPoorDevices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_coverage_devices_with_issues, parent, false))

    // Fair devices come first, followed by the poor ones
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Positions past the fair list are moved down by its length; with 2 fair and 3 poor names,
        // position 3 reads poor index 1.
        if (position < serviceQualityFairDevices.size)
            holder.bind(true, serviceQualityFairDevices[position])
        else
            holder.bind(false, serviceQualityPoorDevices[position - serviceQualityFairDevices.size])
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(isFair: Boolean, name: String) {
            // Fair rows get the yellow state icon and poor rows get the red one.
            view.findViewById<ImageView>(R.id.imageViewQualification).setImageResource(
                    if (isFair) R.drawable.ic_state_yellow else R.drawable.ic_state_red
            )
            view.findViewById<TextView>(R.id.textViewDeviceName).text = name
        }
    }
}
