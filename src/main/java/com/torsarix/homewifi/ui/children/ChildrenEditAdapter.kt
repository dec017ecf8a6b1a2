/*
 * Shows a list of stations, each row with a checkbox for parental control, and holds edits in
 * memory instead of changing the entities. Each edit goes into parentalPendingActions under the
 * station id, as a copy of the station's profile with the new flag. Binding reads that map before
 * the entity, so a recycled row still shows the unsaved choice. Callers read the map to apply the
 * edits.
 */
package com.torsarix.homewifi.ui.children

import android.support.v4.util.ArrayMap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.tint

import timber.log.Timber

class ChildrenEditAdapter: RecyclerView.Adapter<ChildrenEditAdapter.ChildrenEditViewHolder>() {

    private val items = arrayListOf<StationEntity>()
    /**
     * A null value means the station has no profile, so bind ignores that entry and falls back to
     * the entity's own flag.
     */
    val parentalPendingActions = ArrayMap<String, StationProfileEntity?>()

    /**
     * The pending map is left alone here, so edits made before a new list arrives stay matched by
     * station id.
     */
    fun submitList(items: List<StationEntity>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Resets pending edits so that every station whose profile has the flag on is queued to switch
     * it off, e.g. two flagged stations of five give two entries with parentalControl false.
     */
    fun clear() {
        parentalPendingActions.clear()
        for (item in items) {
            if (item.stationProfile != null && item.stationProfile!!.parentalControl) {
                parentalPendingActions[item.id] = item.stationProfile?.copy(parentalControl = false)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildrenEditViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_children_edit, parent, false)
        return ChildrenEditViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ChildrenEditViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class ChildrenEditViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private fun drawIfDeviceIsParental(view: View, isParental: Boolean) {
            view.visibility = if (isParental) View.VISIBLE else View.GONE
        }

        fun bind(device: StationEntity) {
            itemView.findViewById<TextView>(R.id.childrenEditName).text = StationEntityHelper.decorateAlias(itemView.context, device)
            var parentalControl = device.stationProfile?.parentalControl ?: false
            parentalPendingActions[device.id]?.let { stationProfile ->
                parentalControl = stationProfile.parentalControl
            }
            val checkbox = itemView.findViewById<CheckBox>(R.id.childrenEditEnabled)
            // The holder may be recycled from another device, so its old listener is removed
            // first; otherwise setting isChecked would record a change for that other device.
            checkbox.setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.childrenEditEnabled).isChecked = parentalControl
            drawIfDeviceIsParental(itemView.findViewById(R.id.childrenEditIsParental), parentalControl)

            if (device.stationProfile?.state == StationProfileEntity.State.REGISTERED) {
                itemView.findViewById<ImageView>(R.id.wifiPointType).setImageResource(StationEntityHelper.getDeviceIcon(device.stationProfile?.type))
            } else {
                itemView.findViewById<ImageView>(R.id.wifiPointType).setImageResource(R.drawable.img_device_unknown)
            }

            // The tint is applied after the image resource is set, so it colours whichever icon
            // was chosen above.
            if (device.isOnline) {
                itemView.findViewById<ImageView>(R.id.wifiPointType).drawable.tint(itemView.context, R.color.colorAccent)
            } else {
                itemView.findViewById<ImageView>(R.id.wifiPointType).drawable.tint(itemView.context, R.color.disable)
            }

            itemView.findViewById<CheckBox>(R.id.childrenEditEnabled).setOnCheckedChangeListener { _, isChecked ->
                Timber.i("Changed ${device.id} to $isChecked")
                drawIfDeviceIsParental(itemView.findViewById(R.id.childrenEditIsParental), isChecked)
                if (parentalPendingActions.containsKey(device.id)) {
                    parentalPendingActions.remove(device.id)
                }
                // An entry is stored even when the box returns to the entity's original value, so
                // checking and then unchecking still leaves a pending action.
                parentalPendingActions[device.id] = device.stationProfile?.copy(parentalControl = isChecked)
            }
            // Tapping anywhere on the row toggles the checkbox, which runs the listener above.
            itemView.setOnClickListener { itemView.findViewById<CheckBox>(R.id.childrenEditEnabled).toggle() }
        }
    }

}
