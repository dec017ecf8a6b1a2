package com.torsarix.homewifi.util

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Draws the header of the first visible row pinned to the top of the list. The next header
 * pushes it up as it scrolls into its place.
 */
class HeaderItemDecoration(recyclerView: RecyclerView, private val listener: StickyHeaderInterface) :
    RecyclerView.ItemDecoration() {

    private var stickyHeaderHeight = 0

    init {
        // Touches on the pinned header must not reach the row drawn beneath it.
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                e.y <= stickyHeaderHeight
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        val currentHeader = getHeaderView(headerPosition, parent)
        fixLayoutSize(parent, currentHeader)

        val childInContact = getChildInContact(parent, currentHeader.bottom)
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact)
            return
        }
        drawHeader(c, currentHeader)
    }

    private fun getHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val header = LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        return header
    }

    private fun drawHeader(c: Canvas, header: View) {
        header.draw(c)
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    /**
     * The header is never added to the RecyclerView, so it has to be measured and laid out here
     * before it can be drawn.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
            parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
            parent.paddingTop + parent.paddingBottom, view.layoutParams.height)

        view.measure(childWidthSpec, childHeightSpec)
        stickyHeaderHeight = view.measuredHeight
        view.layout(0, 0, view.measuredWidth, stickyHeaderHeight)
    }

    interface StickyHeaderInterface {

        /**
         * Returns the header that the row at itemPosition belongs to. The value is only handed back
         * to getHeaderLayout and bindHeaderData.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeaderData(header: View?, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
