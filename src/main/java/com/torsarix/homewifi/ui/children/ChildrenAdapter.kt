/*
 * Shows stations as rows in a RecyclerView, and the list adapter works out changes with
 * StationDiffUtil. Each bind takes one StationEntity and sets alias, status text, colours,
 * parental and pause icons, signal strength and device icon. Holders are recycled, so every view
 * state set in one branch is reset in the other. Online rows name their access point through the
 * list given to swapExtenders. That call does not trigger a rebind, so it should run before a new
 * list is submitted. Row taps and play/pause taps pass the bound station to the two lambdas from
 * the constructor.
 */
package com.torsarix.homewifi.ui.children

import android.graphics.Color
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.ui.network.StationDiffUtil
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.getCompatColor
import com.torsarix.homewifi.util.formatDate
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.tint
import com.torsarix.homewifi.util.visible
import com.torsarix.totem.sdk.api.models.Station

class ChildrenAdapter(
        private val settingsManager: SettingsManager,
        private val clickListener: (node: StationEntity) -> Unit,
        private val pauseListener: (node: StationEntity) -> Unit
) : ListAdapter<StationEntity, ChildrenAdapter.ChildrenViewHolder>(StationDiffUtil) {

    /**
     * A private copy of the last list passed to swapExtenders. Every online bind hands it, with
     * the settings cap alias, to getParentOfDevice.
     */
    private val extenders: MutableList<StationEntity> = mutableListOf()

    /**
     * Replaces the contents in place and keeps the same list object. No notify happens, so rows
     * already on screen keep their old connection text until they are bound again.
     */
    fun swapExtenders(extenders: List<StationEntity>) {
        this.extenders.run {
            clear()
            addAll(extenders)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildrenViewHolder {
        return ChildrenViewHolder(
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_children, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ChildrenViewHolder, position: Int) {
        // getItem reads from the list last submitted to the ListAdapter, so position always refers
        // to the current diffed list.
        holder.bind(getItem(position))
    }

    inner class ChildrenViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(device: StationEntity) {
            itemView.findViewById<TextView>(R.id.itemDeviceAlias).text =
                    StationEntityHelper.decorateAlias(
                    itemView.context,
                    device
            )
            // Shown again below only for a parental device, so a recycled holder drops the icon.
            itemView.findViewById<ImageView>(R.id.deviceIsParental).gone()
            // The parental icon shows only when a profile exists and has parentalControl set.
            // Online devices get the enabled drawable, offline ones the disabled drawable.
            device.stationProfile?.let {
                if (it.parentalControl) {
                    itemView.findViewById<ImageView>(R.id.deviceIsParental).visible()
                    if (device.isOnline) {
                        itemView.findViewById<ImageView>(R.id.deviceIsParental)
                                .setImageResource(R.drawable.ic_parental_enabled)
                    } else {
                        itemView.findViewById<ImageView>(R.id.deviceIsParental)
                                .setImageResource(R.drawable.ic_parental_disabled)
                    }
                }
            }
            // The online branch restores the normal text colours and clears the colour filters
            // that an earlier offline bind of this holder may have left.
            if (device.isOnline) {
                itemView.findViewById<TextView>(R.id.itemDeviceAlias).setTextColor(ContextCompat
                        .getColor(itemView.context, R.color.primaryText))
                itemView.findViewById<TextView>(R.id.aliasConnectedInfo).setTextColor(ContextCompat
                        .getColor(itemView.context, R.color.secondaryText))
                itemView.findViewById<ImageView>(R.id.itemDeviceSignalContainer).colorFilter = null
                itemView.findViewById<ImageView>(R.id.deviceType).colorFilter = null
                itemView.findViewById<TextView>(R.id.aliasConnectedInfo).text =
                        itemView.context.getString(
                                R.string.device_online_at,
                                device.getParentOfDevice(
                                        itemView.context,
                                        extenders,
                                        settingsManager.capAlias
                                )
                        )
            } else {
                // The offline branch greys the type icon, the signal icon and the status text. The
                // status shows the last-seen date, with the unknown string passed to formatDate as
                // its fallback.
                val grey = ContextCompat.getColor(itemView.context, R.color.disable)
                itemView.findViewById<ImageView>(R.id.deviceType)
                        .setColorFilter(grey, PorterDuff.Mode.SRC_ATOP)
                itemView.findViewById<TextView>(R.id.itemDeviceAlias)
                        .setTextColor(Color.parseColor("#757575"))
                itemView.findViewById<ImageView>(R.id.itemDeviceSignalContainer)
                        .setColorFilter(grey, PorterDuff.Mode.SRC_ATOP)
                itemView.findViewById<ImageView>(R.id.deviceType)
                        .setColorFilter(grey, PorterDuff.Mode.SRC_ATOP)
                itemView.findViewById<TextView>(R.id.aliasConnectedInfo)
                        .setTextColor(grey)
                itemView.findViewById<TextView>(R.id.aliasConnectedInfo).text = itemView.context
                        .getString(R.string.device_list_offline_since, device.lastSeen
                                .formatDate(unknown = itemView.context.getString(R.string.global_unknown)))
            }

            // This runs after the online/offline block, so for a paused online device it
            // overwrites the "online at" text and colour. A paused offline device keeps its
            // "offline since" text and only gets the paused icon and play button.
            if (device.isPaused) {
                itemView.findViewById<ImageView>(R.id.deviceIsPaused).visible()
                itemView.findViewById<ImageButton>(R.id.childrenPlayPauseButton)
                        .setImageResource(R.drawable.ic_children_play)
                itemView.findViewById<ImageButton>(R.id.childrenPlayPauseButton)
                        .setBackgroundResource(R.drawable.item_children_play_background)
                if (device.isOnline) {
                    itemView.findViewById<TextView>(R.id.aliasConnectedInfo).text =
                            itemView.context.getString(R.string.device_detail_paused)
                    itemView.findViewById<TextView>(R.id.aliasConnectedInfo).setTextColor(
                            itemView.context.getCompatColor(R.color.paused)
                    )
                }
            } else {
                // When the device is not paused, the paused marker is hidden and the button shows
                // the pause action, undoing any paused state left by recycling.
                itemView.findViewById<ImageView>(R.id.deviceIsPaused).gone()
                itemView.findViewById<ImageButton>(R.id.childrenPlayPauseButton)
                        .setImageResource(R.drawable.ic_children_pause)
                itemView.findViewById<ImageButton>(R.id.childrenPlayPauseButton)
                        .setBackgroundResource(R.drawable.item_children_pause_background)
            }
            // This when has no else branch, so it compiles only while these three values cover
            // every WifiSignal.
            itemView.findViewById<ImageView>(R.id.itemDeviceSignalContainer).setImageResource(
                    when (device.wifiSignal) {
                        Station.WifiSignal.HIGH -> R.drawable.ic_signal_full
                        Station.WifiSignal.MEDIUM -> R.drawable.ic_signal_medium
                        Station.WifiSignal.LOW -> R.drawable.ic_signal_low
                    }
            )
            val deviceProfile = device.stationProfile
            // A null profile also counts as not REGISTERED. For example, a station with no
            // profile, or a profile in any other state, gets the unknown device image and no tint.
            if (deviceProfile?.state != StationProfileEntity.State.REGISTERED) {
                itemView.findViewById<ImageView>(R.id.deviceType).setImageResource(R.drawable.img_device_unknown)
            } else {
                // Registered devices get the icon for their profile type. It is tinted with the
                // accent colour when online and the disable colour when offline.
                itemView.findViewById<ImageView>(R.id.deviceType).setImageResource(
                        StationEntityHelper.getDeviceIcon(device.stationProfile?.type)
                )
                if (device.isOnline) {
                    itemView.findViewById<ImageView>(R.id.deviceType).drawable
                            .tint(itemView.context, R.color.colorAccent)
                } else {
                    itemView.findViewById<ImageView>(R.id.deviceType).drawable
                            .tint(itemView.context, R.color.disable)
                }
            }

            // Both listeners are set again on every bind so that they capture this device and not
            // the station a recycled holder showed before.
            itemView.findViewById<ImageButton>(R.id.childrenPlayPauseButton).setOnClickListener {
                pauseListener(device)
            }
            itemView.setOnClickListener {
                clickListener(device)
            }
        }
    }
}
