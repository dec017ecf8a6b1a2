package com.torsarix.homewifi.ui.network

import android.support.v7.util.DiffUtil

import com.torsarix.homewifi.data.model.StationEntity

/**
 * [DiffUtil.ItemCallback] for [StationEntity]s.
 */
object StationDiffUtil : DiffUtil.ItemCallback<StationEntity>() {

    /**
     * Identity is the id alone; two null items, or items with null ids, count as the same.
     */
    override fun areItemsTheSame(oldItem: StationEntity, newItem: StationEntity): Boolean {
        return oldItem?.id == newItem?.id
    }

    override fun areContentsTheSame(oldItem: StationEntity, newItem: StationEntity): Boolean {
        // NOTE: if you use equals, your object must properly override Object#equals()
        return oldItem == newItem
    }
}
