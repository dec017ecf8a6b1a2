/*
 * Shows a grid of selectable places and sets each cell's minimum height so the rows fill the
 * parent's height. One item is highlighted at a time. A click moves the enabled flag on the shared
 * PlaceItem objects, refreshes the old and new cells, and reports the chosen name through
 * aliasListener. The last item instead opens a text dialog for a custom name, and cancelling that
 * dialog puts the earlier selection back.
 */
package com.torsarix.homewifi.ui.common

import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.InputDialog

/**
 * selectedPosition must be a valid index into items or NO_SELECTED_POSITION, because clicks index
 * items with it directly.
 */
class PlaceAdapter(
        private val items: List<PlaceItem>,
        var placeName: String,
        var selectedPosition: Int,
        private val spacingBetweenItemsInPx: Int,
        private val numOfColumns: Int,
        private val aliasListener: (String, Int, Boolean) -> Unit) :
        RecyclerView.Adapter<PlaceAdapter.ClaimPlaceViewHolder>() {

    companion object {
        /**
         * Marks that no item is selected, so a click has no previous item to switch off.
         */
        const val NO_SELECTED_POSITION = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClaimPlaceViewHolder {
        // Rows = items.size / numOfColumns rounded up, so a part-filled last row counts. E.g.
        // height 900, 6 items, 2 columns, spacing 30: 900/3 - 30 - 30/3 = 260 px.
        val rows = (items.size + numOfColumns - 1) / numOfColumns
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_claim_place, parent,
                false)
        // Split the parent's height evenly between the rows of the grid
        (view.findViewById<View>(R.id.constraintLayout) as ConstraintLayout)
                .setMinHeight((parent.measuredHeight /
                rows) - spacingBetweenItemsInPx -
                (spacingBetweenItemsInPx / rows))
        return ClaimPlaceViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ClaimPlaceViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ClaimPlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Colours come only from item.enabled and not from selectedPosition, so the click handler
         * must keep the flag and the index in step before it calls notifyItemChanged.
         */
        fun bind(item: PlaceItem) {
            itemView.run {
                findViewById<TextView>(R.id.itemPlaceText).text = item.place

                // Enabled cells get white text, a white-tinted icon and the selected background.
                // SRC_IN keeps the icon's shape but replaces its colour. The else branch does the
                // same with the unselected colour.
                if (item.enabled) {
                    val white = ContextCompat.getColor(context, android.R.color.white)
                    findViewById<TextView>(R.id.itemPlaceText).setTextColor(white)
                    findViewById<ImageView>(R.id.itemPlaceIcon).setImageResource(item.icon)
                    findViewById<ImageView>(R.id.itemPlaceIcon).setColorFilter(
                            ContextCompat.getColor(context, android.R.color.white),
                            android.graphics.PorterDuff.Mode.SRC_IN)
                    setBackgroundResource(R.drawable.background_claim_place_selected)
                } else {
                    val colorUnselectedClaim = ContextCompat.getColor(context, R.color.colorUnselectedClaim)
                    findViewById<TextView>(R.id.itemPlaceText).setTextColor(colorUnselectedClaim)
                    findViewById<ImageView>(R.id.itemPlaceIcon).setImageResource(item.icon)
                    findViewById<ImageView>(R.id.itemPlaceIcon).setColorFilter(
                            ContextCompat.getColor(context, R.color.colorUnselectedClaim),
                            android.graphics.PorterDuff.Mode.SRC_IN)
                    setBackgroundResource(R.drawable.background_claim_place_unselected)
                }

                setOnClickListener {
                    // Holds the previous selection so it can be repainted now and restored if the
                    // custom-name dialog is cancelled.
                    var tempSelectedPosition = NO_SELECTED_POSITION

                    if (selectedPosition != NO_SELECTED_POSITION) {
                        items[selectedPosition].enabled = false
                        tempSelectedPosition = selectedPosition
                    }

                    selectedPosition = adapterPosition

                    items[adapterPosition].apply {
                        enabled = true

                        if (tempSelectedPosition != NO_SELECTED_POSITION) {
                            notifyItemChanged(tempSelectedPosition)
                        }

                        // Both cells are refreshed so onBindViewHolder redraws them from their new
                        // enabled flags.
                        notifyItemChanged(adapterPosition)
                    }

                    when {
                        // The last item lets the user type a custom place name
                        items.size - 1 == selectedPosition -> {
                            // The dialog is filled in with the earlier custom name only when the
                            // custom item was already selected; otherwise it starts empty.
                            InputDialog(context,
                                    context.getString(R.string.claim_scan_manual_own_place_dialog_title),
                                    context.getString(R.string.claim_scan_manual_own_place_dialog_content),
                                    if (items.size - 1 == tempSelectedPosition) placeName else "",
                                    postiveFunction = { newItemPlaceNameText ->
                                        placeName = newItemPlaceNameText

                                        aliasListener(placeName,
                                                selectedPosition, true)
                                    }, negativeFunction = {
                                selectedPosition = tempSelectedPosition

                                tempSelectedPosition = items.size - 1

                                if (tempSelectedPosition != NO_SELECTED_POSITION) {
                                    // Cancel undoes the click by switching the last item off
                                    // again. For example, with item 1 selected and a tap on item 4
                                    // of 5, cancelling disables item 4 and re-enables item 1.
                                    items[tempSelectedPosition].enabled = false
                                    notifyItemChanged(tempSelectedPosition)
                                }

                                if (selectedPosition != NO_SELECTED_POSITION) {
                                    // If the custom item was itself the earlier selection, this
                                    // turns it back on after it was just switched off.
                                    items[selectedPosition].enabled = true
                                    notifyItemChanged(selectedPosition)
                                }
                            })
                        }
                        else -> {
                            // A predefined item reports its own label with false; the custom path
                            // reports true, and only after the dialog's positive action.
                            placeName = items[selectedPosition].place

                            aliasListener(placeName,
                                    selectedPosition, false)
                        }
                    }
                }
            }
        }
    }
}
