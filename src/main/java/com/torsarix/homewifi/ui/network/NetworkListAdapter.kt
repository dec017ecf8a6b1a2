/*
 * Adapts a list of stations for a RecyclerView. It shows Wi-Fi points and devices with different
 * row layouts and can add section headers. When shouldHaveHeader is set, submitList adds two kinds
 * of header item: one for connected stations and one for stations last seen more than a week ago.
 * Each header is a copy of a real station that carries a reserved id, and indexLastWeek records
 * where the second section starts. getItemViewType, the sticky-header callbacks and
 * HeaderViewHolder all read those reserved ids and indexLastWeek. Mode decides whether rows show
 * live speeds (SPEED) or an edit icon (EDIT).
 */
package com.torsarix.homewifi.ui.network

import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.util.ByteUtils
import com.torsarix.homewifi.util.HeaderItemDecoration
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.formatDate
import com.torsarix.homewifi.util.getCompatColor
import com.torsarix.homewifi.util.getDateTime
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.tint
import com.torsarix.homewifi.util.visible
import com.torsarix.totem.sdk.api.models.Station

import kotlinx.android.synthetic.main.item_device.view.*
import kotlinx.android.synthetic.main.item_wifi_point.view.*

class NetworkListAdapter(
    val settingsManager: SettingsManager,
    val shouldHaveHeader: Boolean,
    val connectedDevicesStringId: Int,
    val mode: Mode,
    val clickListener: (StationEntity) -> Unit
) :
    ListAdapter<StationEntity, RecyclerView.ViewHolder>(StationDiffUtil),
    HeaderItemDecoration.StickyHeaderInterface {

    // View types returned by getItemViewType and switched on in onCreateViewHolder and
    // onBindViewHolder.
    companion object {
        const val TYPE_WIFI_POINT = 1
        const val TYPE_DEVICE = 2
        const val TYPE_HEADER = 3

        /**
         * Header index constants double as header kind codes: bindHeaderData and HeaderViewHolder
         * use 0 for the connected header and 1 for the last-week header.
         */
        const val HEADER_CONNECTED_INDEX = 0
        const val HEADER_CONNECTED_ID = "HEADER_CONNECTED"

        const val HEADER_LAST_WEEK_INDEX = 1
        const val HEADER_LAST_WEEK_ID = "HEADER_LAST_WEEK"

        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms; submitList multiplies it by 7 to get 604,800,000 ms
         * for one week.
         */
        const val ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000L
    }

    enum class Mode {
        SPEED,
        EDIT,
        NONE
    }

    private val members = mutableListOf<StationEntity>()
    private val extenders: MutableList<StationEntity> = mutableListOf()
    // Position, within the list passed to submitList, of the first station last seen over a week
    // ago, or the list size when there is none. It starts at -1 and is only recomputed when
    // headers are built.
    private var indexLastWeek = -1

    // Replaces the contents in place. DeviceViewHolder reads this list while binding to name a
    // device's parent, so rows that are already bound keep their old text until they are bound
    // again.
    fun swapExtenders(extenders: List<StationEntity>) {
        this.extenders.clear()
        this.extenders.addAll(extenders)
    }

    fun swapMembers(members: List<StationEntity>) {
        this.members.clear()
        this.members.addAll(members)
    }


    // Example: a list of 5 stations where item 3 is the first one older than a week gives
    // indexLastWeek = 3. The final list holds 7 items: the connected header at 0, stations 0 to 2
    // at 1 to 3, the last-week header at 4, and stations 3 to 4 at 5 to 6. If no station is older
    // than a week, indexLastWeek = 5 and only the connected header is added.
    override fun submitList(list: List<StationEntity>?) {
        //Add HEADER DATA
        if (list != null && list.isNotEmpty() && shouldHaveHeader) {
            val oneWeekAgoInMillis = System.currentTimeMillis() - (ONE_DAY_IN_MILLIS * 7)

            // Only a lastSeen that parses to a date can match; a null parse result never counts as
            // older than a week.
            indexLastWeek = list.indexOfFirst {
                val lastSeenDateTime = it.lastSeen.getDateTime()

                lastSeenDateTime != null && lastSeenDateTime.isBefore(oneWeekAgoInMillis)
            }

            if (indexLastWeek < 0) { // No devices last seen more than a week ago
                indexLastWeek = list.size
            }

            val finalList = list.toMutableList()

            // The header is a copy of a real station with a reserved id, so it can pass through
            // ListAdapter and StationDiffUtil like any other item.
            finalList.add(HEADER_CONNECTED_INDEX, list[0].copy(id = HEADER_CONNECTED_ID))
            // The position is shifted by HEADER_LAST_WEEK_INDEX (1) because the connected header
            // inserted at 0 has already moved every station down by one.
            if (indexLastWeek < list.size) {
                finalList.add(
                    HEADER_LAST_WEEK_INDEX + indexLastWeek,
                    list[indexLastWeek].copy(id = HEADER_LAST_WEEK_ID)
                )
            }


            super.submitList(finalList)
            notifyDataSetChanged() // Notify all changes because data in moved
        } else {
            super.submitList(list)
            notifyDataSetChanged() // Notify all changes because data in moved
        }
    }

    // Reserved ids are checked first: a header copy keeps the other fields of the station it was
    // copied from, including isExtender.
    override fun getItemViewType(position: Int) = when {
        getItem(position).id == HEADER_CONNECTED_ID || getItem(position).id == HEADER_LAST_WEEK_ID ->
            TYPE_HEADER
        getItem(position).isExtender ->
            TYPE_WIFI_POINT
        else -> TYPE_DEVICE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_WIFI_POINT -> {
                val view = inflater.inflate(R.layout.item_wifi_point, parent, false)

                WifiPointViewHolder(view)
            }
            TYPE_DEVICE -> {
                val view = inflater.inflate(R.layout.item_device, parent, false)

                DeviceViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_device_header, parent, false)

                HeaderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_WIFI_POINT -> {
                val wifiPointHolder = holder as WifiPointViewHolder
                wifiPointHolder.bind(getItem(position))
            }
            TYPE_DEVICE -> {
                val deviceHolder = holder as DeviceViewHolder
                deviceHolder.bind(getItem(position))
            }
            TYPE_HEADER -> {
                val headerHolder = holder as HeaderViewHolder
                headerHolder.bind(getItem(position))
            }
        }
    }

    // Returns a header kind code, not an adapter position. With indexLastWeek = 3, positions 0 to
    // 3 map to 0 (connected) and positions 4 and later map to 1 (last week). Without headers,
    // every position maps to 0.
    override fun getHeaderPositionForItem(itemPosition: Int) =
        if (itemPosition > indexLastWeek && shouldHaveHeader) {
            HEADER_LAST_WEEK_INDEX
        } else {
            HEADER_CONNECTED_INDEX
        }

    // Fills a header view by kind code. The same method serves the sticky header decoration and
    // HeaderViewHolder.
    override fun bindHeaderData(header: View?, headerPosition: Int) {
        when (headerPosition) {
            HEADER_CONNECTED_INDEX -> {
                header?.findViewById<TextView>(R.id.textViewHeaderLabel)?.setText(connectedDevicesStringId)
                // indexLastWeek equals the number of stations before the last-week section. In the
                // 5-station example it is 3, so the label shows "(3)".
                header?.findViewById<TextView>(R.id.textViewHeaderNumDevices)?.text = "(${indexLastWeek})"
            }
            HEADER_LAST_WEEK_INDEX -> {
                header?.findViewById<TextView>(R.id.textViewHeaderLabel)?.setText(R.string.device_list_header_last_week)
                // Subtracts indexLastWeek and the two header items from itemCount. In the example
                // this is 7 - 3 - 2 = 2.
                header?.findViewById<TextView>(R.id.textViewHeaderNumDevices)?.text = "(${itemCount - indexLastWeek - 2})"
            }
        }

    }

    // The last-week header sits at 1 + indexLastWeek. When no station is older than a week, that
    // value equals itemCount, so no visible position matches it.
    override fun isHeader(itemPosition: Int) =
        (itemPosition == HEADER_CONNECTED_INDEX ||
                itemPosition == HEADER_LAST_WEEK_INDEX + indexLastWeek) &&
                shouldHaveHeader

    override fun getHeaderLayout(headerPosition: Int) = R.layout.item_device_header

    // Holders are recycled, so each branch sets every colour, text, icon and visibility it uses,
    // which clears anything left over from the previous row.
    inner class WifiPointViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(stationEntity: StationEntity) {
            with(itemView) {
                wifiPointAlias.text = StationEntityHelper.decorateWifiPointAlias(
                    context,
                    stationEntity,
                    settingsManager.capAlias
                )

                // Online Wi-Fi point: accent-tinted type icon, normal alias colour, the online
                // label, and either an ethernet icon or a signal-strength icon.
                if (stationEntity.isOnline) {
                    this.wifiPointType.drawable.tint(context, R.color.colorAccent)
                    this.wifiPointAlias.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.primaryText
                        )
                    )

                    wifiPointConnectedInfo.setTextColor(context.getCompatColor(R.color.blueText))
                    wifiPointConnectedInfo.setText(R.string.device_online)

                    if (stationEntity.networkType == StationEntity.Type.ETHERNET) {
                        // A previous offline bind may have left a grey filter on this view, so the
                        // filter is removed before the icon is set.
                        this.wifiPointSignal.colorFilter = null
                        this.wifiPointSignal.setImageResource(R.drawable.ic_ethernet)
                    } else {
                        this.wifiPointSignal.colorFilter = null
                        this.wifiPointSignal.setImageResource(
                            when (stationEntity.wifiSignal) {
                                Station.WifiSignal.HIGH -> {
                                    R.drawable.ic_signal_full
                                }
                                Station.WifiSignal.MEDIUM -> {
                                    R.drawable.ic_signal_medium
                                }
                                Station.WifiSignal.LOW -> {
                                    R.drawable.ic_signal_low
                                }
                            }
                        )
                    }
                } else {
                    // Offline Wi-Fi point: every element is drawn in the disable colour. The
                    // status text shows the formatted disconnect date when one is present,
                    // otherwise a generic disconnected label.
                    this.wifiPointType.drawable.tint(context, R.color.disable)
                    val mainColor = ContextCompat.getColor(context, R.color.disable)
                    this.wifiPointAlias.setTextColor(mainColor)
                    this.wifiPointConnectedInfo.setTextColor(mainColor)

                    val disconnectedDate = stationEntity.disconnectedDate

                    if (disconnectedDate.isNotEmpty()) {
                        wifiPointConnectedInfo.text = this.context.getString(
                            R.string.device_list_offline_since,
                            disconnectedDate.formatDate(
                                unknown = itemView.context.getString(R.string.global_unknown)
                            )
                        )
                    } else {
                        wifiPointConnectedInfo.setText(R.string.device_detail_disconnected)
                    }
                    // The grey filter is set after the image, and an ethernet point then gets a
                    // different image while keeping that filter.
                    this.wifiPointSignal.setImageResource(R.drawable.ic_signal_off)
                    this.wifiPointSignal.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP)

                    if (stationEntity.networkType == StationEntity.Type.ETHERNET) {
                        this.wifiPointSignal.setImageResource(R.drawable.ic_ethernet_disabled)
                    }
                }

                // Speeds appear only in SPEED mode for an online, unpaused station; every other
                // case hides both fields.
                if (stationEntity.isOnline && !stationEntity.isPaused && mode == Mode.SPEED) {
                    wifiPointDeviceBytesUpload.visible()
                    wifiPointBytesDownload.visible()
                    wifiPointDeviceBytesUpload.text =
                        ByteUtils.humanReadableBytePerSecondsCount(stationEntity.speedUpload)
                    wifiPointBytesDownload.text =
                        ByteUtils.humanReadableBytePerSecondsCount(stationEntity.speedDownload)
                } else {
                    wifiPointDeviceBytesUpload.gone()
                    wifiPointBytesDownload.gone()
                }

                // The listener is set again on each bind so that a click reports the station
                // currently shown, not the one the holder showed before it was recycled.
                setOnClickListener { clickListener(stationEntity) }
            }
        }
    }

    // Later blocks override earlier ones. For example, a paused online device first gets the
    // "online at" text, and the paused block then replaces it with the paused label and colour.
    inner class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(stationEntity: StationEntity) {
            with(itemView) {
                this.itemDeviceAlias.text = StationEntityHelper.decorateAlias(context, stationEntity)

                if (stationEntity.isOnline) {
                    this.itemDeviceAlias.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.primaryText
                        )
                    )

                    this.aliasConnectedInfo.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.blueText
                        )
                    )
                    // The parent name comes from the station itself, looked up against the
                    // extenders list given to swapExtenders and the stored capAlias.
                    this.aliasConnectedInfo.text = context.getString(
                        R.string.device_online_at,
                        stationEntity.getParentOfDevice(
                            context,
                            this@NetworkListAdapter.extenders,
                            settingsManager.capAlias
                        )
                    )
                } else {
                    val disableColor = ContextCompat.getColor(context, R.color.disable)

                    this.itemDeviceAlias.setTextColor(disableColor)
                    this.aliasConnectedInfo.setTextColor(disableColor)
                    this.aliasConnectedInfo.text = this.context.getString(
                        R.string.device_list_offline_since,
                        stationEntity.lastSeen.formatDate(unknown = itemView.context.getString(R.string.global_unknown))
                    )
                }

                // The pause badge image depends on connectivity; the paused text replaces the
                // status text only when the device is online.
                if (stationEntity.isPaused) {
                    this.deviceIsPaused.visible()

                    if (stationEntity.isOnline) {
                        this.aliasConnectedInfo.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.paused
                            )
                        )
                        this.aliasConnectedInfo.setText(R.string.device_detail_paused)
                        this.deviceIsPaused.setImageResource(R.drawable.ic_paused_state_circle)
                    } else {
                        this.deviceIsPaused.setImageResource(R.drawable.ic_paused_state_disconnected)
                    }
                } else {
                    this.deviceIsPaused.gone()
                }

                // A null stationProfile counts as no parental control, so the badge is hidden.
                if (stationEntity.stationProfile?.parentalControl == true) {
                    this.deviceIsParental.visible()

                    if (stationEntity.isOnline) {
                        this.deviceIsParental.setImageResource(R.drawable.ic_parental_enabled)
                    } else {
                        this.deviceIsParental.setImageResource(R.drawable.ic_parental_disabled)
                    }
                } else {
                    this.deviceIsParental.gone()
                }

                if (stationEntity.isOnline && !stationEntity.isPaused && mode == Mode.SPEED) {
                    this.itemDeviceBytesDownload.visible()
                    this.itemDeviceBytesDownload.text =
                        ByteUtils.humanReadableBytePerSecondsCount(stationEntity.speedDownload)
                    this.itemDeviceBytesUpload.visible()
                    this.itemDeviceBytesUpload.text =
                        ByteUtils.humanReadableBytePerSecondsCount(stationEntity.speedUpload)
                } else {
                    this.itemDeviceBytesDownload.gone()
                    this.itemDeviceBytesUpload.gone()
                }

                // In EDIT mode the edit icon is always shown but is enabled only for REGISTERED
                // profiles; a null profile leaves it disabled.
                if (mode == Mode.EDIT) {
                    this.imageViewEdit.visible()
                    this.imageViewEdit.isEnabled = stationEntity.stationProfile?.state == StationProfileEntity.State.REGISTERED
                } else {
                    this.imageViewEdit.gone()
                }

                // Colour filter on the device type icon. For registered profiles the icon set
                // below is tinted again with the same colour.
                if (stationEntity.isOnline) {
                    this.deviceType.setColorFilter(
                        ContextCompat.getColor(context, R.color.colorAccent),
                        PorterDuff.Mode.SRC_ATOP
                    )
                } else {
                    this.deviceType.setColorFilter(
                        ContextCompat.getColor(context, R.color.disable),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                if (stationEntity.isOnline) {
                    this.itemDeviceSignal.setImageResource(
                        when (stationEntity.wifiSignal) {
                            Station.WifiSignal.HIGH -> {
                                R.drawable.ic_signal_full
                            }
                            Station.WifiSignal.MEDIUM -> {
                                R.drawable.ic_signal_medium
                            }
                            Station.WifiSignal.LOW -> {
                                R.drawable.ic_signal_low
                            }
                        }
                    )
                } else {
                    this.itemDeviceSignal.setImageResource(R.drawable.ic_signal_disabled)
                }

                if (stationEntity.stationProfile?.state == StationProfileEntity.State.NEW) {
                    this.itemDeviceNew.visible()
                } else {
                    this.itemDeviceNew.gone()
                }

                // Any state other than REGISTERED, including a null profile, shows the generic
                // unknown image, which keeps the colour filter set above.
                if (stationEntity.stationProfile?.state != StationProfileEntity.State.REGISTERED) {
                    this.deviceType.setImageResource(R.drawable.img_device_unknown)
                } else {
                    this.deviceType.setImageResource(
                        StationEntityHelper.getDeviceIcon(
                            stationEntity.stationProfile?.type
                        )
                    )

                    if (stationEntity.isOnline) {
                        this.deviceType.drawable.tint(context, R.color.colorAccent)
                    } else {
                        this.deviceType.drawable.tint(context, R.color.disable)
                    }
                }

                setOnClickListener { clickListener(stationEntity) }
            }
        }
    }

    // Maps the reserved id back to a header kind code and reuses bindHeaderData, so header rows in
    // the list and the sticky header show the same text.
    inner class HeaderViewHolder(val viewHeader: View) : RecyclerView.ViewHolder(viewHeader) {
        fun bind(stationEntity: StationEntity) {
            bindHeaderData(
                viewHeader,
                if (stationEntity.id == HEADER_CONNECTED_ID) {
                    HEADER_CONNECTED_INDEX
                } else {
                    HEADER_LAST_WEEK_INDEX
                }
            )
        }
    }
}
