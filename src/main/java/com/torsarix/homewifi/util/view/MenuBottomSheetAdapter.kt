/*
 * Binds each BottomMenuItem to an inflated row showing its icon and title, and passes the row's
 * position to the supplied callback on tap.
 */
package com.torsarix.homewifi.util.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.homewifi.R
import kotlinx.android.synthetic.main.item_bottom_sheet_menu.view.*

class MenuBottomSheetAdapter(
    private val items: List<BottomMenuItem>,
    private val listener: (position: Int) -> Unit
) : RecyclerView.Adapter<MenuBottomSheetAdapter.MenuBottomSheetViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MenuBottomSheetViewHolder, position: Int) {
        val menuItem = items[position]
        holder.bind(menuItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuBottomSheetViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_bottom_sheet_menu, parent, false)
        return MenuBottomSheetViewHolder(view)
    }

    // Inner so each row can reach the adapter's listener.
    inner class MenuBottomSheetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(menuItem: BottomMenuItem) {
            itemView.bottomMenuIcon.setImageResource(menuItem.icon)
            itemView.bottomMenuText.setText(menuItem.titleRes)
            itemView.setOnClickListener {
                // adapterPosition is read at tap time rather than bind time, so it reflects the
                // holder's current place. It can be RecyclerView.NO_POSITION (-1) during a layout
                // change.
                listener(adapterPosition)
            }
        }
    }
}
