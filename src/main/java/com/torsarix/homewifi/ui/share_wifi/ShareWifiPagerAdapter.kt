/*
 * Supplies the share pager with a main-network page and, only when the guest network is available,
 * a guest page. Both getItem and getPageTitle map position 0 to the main network and any other
 * position to the guest network.
 */
package com.torsarix.homewifi.ui.share_wifi

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.ShareGuestWifiFragment
import com.torsarix.homewifi.ui.share_wifi.main_wifi.ShareMainWifiFragment

class ShareWifiPagerAdapter(
        val context: Context,
        val isGuestWifiAvailable: Boolean,
        fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Set once at construction, so a change in guest availability takes effect only in a new
     * adapter.
     */
    private val pageCount = if (isGuestWifiAvailable) 2 else 1

    override fun getItem(position: Int): Fragment {
        // Positions stay within 0 until pageCount, so any non-zero position is the guest page.
        return if (position == 0) ShareMainWifiFragment() else ShareGuestWifiFragment()
    }

    override fun getCount() = pageCount

    override fun getPageTitle(position: Int): CharSequence? {
        val resId = if (position == 0) R.string.share_wifi_tab_main_wifi else R.string.share_wifi_tab_guest_wifi
        return context.getString(resId)
    }
}
