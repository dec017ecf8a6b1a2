/*
 * Shows a list of menu rows in a bottom sheet and reports taps to the host by row position. create
 * stores the items in the arguments Bundle, and onViewCreated reads them back and builds the
 * RecyclerView. The adapter's click callback forwards to the listener that onAttach takes from the
 * host context. Positions follow the order of the list given to create.
 */
package com.torsarix.homewifi.util.view

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.requireView
import kotlinx.android.synthetic.main.dialog_bottom_menu.view.*

class MenuBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val PARAM_MENU = "menu"

        fun create(menuItems: ArrayList<BottomMenuItem>): MenuBottomSheet =
            MenuBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(PARAM_MENU, menuItems)
                }
            }
    }

    interface MenuClickListener {
        fun onItemClicked(position: Int)
    }

    var listener: MenuClickListener? = null
    lateinit var menuItems: ArrayList<BottomMenuItem>

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the attaching context does not implement
        // MenuClickListener.
        listener = (context as MenuClickListener)
    }

    override fun onDetach() {
        // Cleared on detach so the sheet drops its reference to the host; later taps reach no one.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bottom_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments yield an empty list, so the sheet shows no rows instead of failing.
        menuItems = arguments?.getParcelableArrayList<BottomMenuItem>(PARAM_MENU) ?: ArrayList()
        setUpRecycler()
    }

    private fun setUpRecycler() {
        val adapter = MenuBottomSheetAdapter(menuItems) { listener?.onItemClicked(it) }
        requireView().dialogBottomMenu.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().dialogBottomMenu.itemAnimator = DefaultItemAnimator()
        requireView().dialogBottomMenu.adapter = adapter
    }

}
