/*
 * Hosts the share screen as a tab pager inside ShareWifiActivity. It holds the host activity
 * between onAttach and onDetach. In onActivityCreated it injects its settings, then builds the
 * pager with one or two pages, depending on whether the guest network is available, and hands the
 * pager to the activity's tabs.
 */
package com.torsarix.homewifi.ui.share_wifi

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.SettingsManager

import javax.inject.Inject

class ShareWifiFragment : Fragment() {

    private var shareWifiActivity: ShareWifiActivity? = null

    @Inject
    lateinit var settingManager: SettingsManager

    var selectedPage = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host other than ShareWifiActivity makes this cast throw ClassCastException.
        shareWifiActivity = context as ShareWifiActivity
    }

    override fun onDetach() {
        super.onDetach()
        shareWifiActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_share_wifi, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come before setUpTabs: settingManager is lateinit, and reading it before injection
        // throws.
        inject()
        shareWifiActivity?.setTitle(R.string.menu_share_wifi)
        setUpTabs()
    }

    private fun setUpTabs() {
        // childFragmentManager makes the pages nested fragments of this one.
        val viewPagerAdapter = ShareWifiPagerAdapter(activity!!.applicationContext, settingManager.guestWifiAvailable, childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.shareViewPager).adapter = viewPagerAdapter

        shareWifiActivity?.setUpTabs(view!!.findViewById<ViewPager>(R.id.shareViewPager))

        // The safe calls skip the icon if the tab layout or the tab is absent.
        shareWifiActivity?.getTabLayout()?.getTabAt(0)?.setIcon(R.drawable.share_wifi_tabs_main)

        if (settingManager.guestWifiAvailable) {
            shareWifiActivity?.getTabLayout()?.getTabAt(1)?.setIcon(R.drawable.share_wifi_tabs_guest_wifi)

            // With a guest network, any non-zero selectedPage, such as 1, selects the guest tab.
            // Without one the value is ignored and tab 0 stays selected.
            if (selectedPage != 0) {
                shareWifiActivity?.getTabLayout()?.getTabAt(1)?.select()
            }
        }
    }

    private fun inject() {
        (activity!!.application as HomeWiFiApp).component.inject(this)
    }
}
