/*
 * Lists every DeviceType value as a grid item in declaration order, so an item's position is also
 * its index into DeviceType.values(). The adapter tracks one selected position; a tap replaces it
 * and rebinds all items, so only the tapped one shows as selected. getSelectedType turns the
 * stored position back into a DeviceType.
 */
package com.torsarix.homewifi.ui.network.device_detail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationProfileEntity.DeviceType
import com.torsarix.homewifi.util.StationEntityHelper
import kotlinx.android.synthetic.main.item_edit_device_type.view.*

class EditDeviceTypeAdapter(selectedType: DeviceType) : RecyclerView.Adapter<EditDeviceTypeAdapter.ItemViewHolder>() {

    // Gives the starting type's index in values(), so the third declared type gives 2; -1 is used
    // only when no value matches.
    private var selectedPosition = DeviceType.values().withIndex().find { it.value == selectedType }?.index ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_device_type, parent, false)
        return ItemViewHolder(v)
    }

    override fun getItemCount(): Int {
        return DeviceType.values().size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The lambda's position is the tapped item's position. Rebinding every item clears the
        // selected state of the previously chosen one.
        holder.bind(position, selectedPosition) { position ->
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    fun getSelectedType(): DeviceType {
        return DeviceType.values()[selectedPosition]
    }

    class ItemViewHolder(val view: View) :  RecyclerView.ViewHolder(view) {

        /**
         * The item is selected exactly when its position equals the adapter's current selection,
         * and the click listener is set again on each bind with this position.
         */
        fun bind(position: Int, selectedPosition: Int, listener: (Int) -> Unit) {

            val type = DeviceType.values()[position]

            with(view) {

                imageViewDeviceType.setImageResource(StationEntityHelper.getDeviceIcon(type))
                textViewDeviceType.setText(StationEntityHelper.getDeviceLabel(type))
                isSelected = (position == selectedPosition)

                setOnClickListener {
                    listener(position)
                }
            }
        }
    }
}
