/*
 * Drives the app on Robolectric from the demo home into the network tab and then into its device
 * list. The tab test checks the summary texts and that each of three rows opens its own screen,
 * going back after each one. The device list test checks the recent and last-week sections, the
 * sticky header each row maps to, and the live speeds. It also checks that a pause made through
 * the SDK shows up on screen with no user input.
 */
package com.torsarix.homewifi.network

import android.support.v7.widget.RecyclerView
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.network.NetworkListAdapter
import com.torsarix.homewifi.ui.network.device_detail.NetworkDeviceDetailActivity
import com.torsarix.homewifi.ui.network.device_list.NetworkDeviceListActivity
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsListActivity
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11 the Network tab, J12 the device list. */
@RunWith(RobolectricTestRunner::class)
class NetworkOverviewTest {

    @Test
    fun overviewShowsTheNetworkAndOpensItsThreeScreens() {
        val driver = demoHome().click("navigation_network")
        driver.waitUntil { driver.texts().containsAll(listOf("Your network is connected", "Internet", "WiFi points (3)", "Devices (6)")) }
        // Each overview row id is paired with the activity it should open; the speed row
        // "network_network" leads to the speed test history.
        for ((row, screen) in listOf("network_devices" to NetworkDeviceListActivity::class.java,
                "network_wifi_points" to NetworkWifiPointsListActivity::class.java, "network_network" to SpeedTestHistoryActivity::class.java)) {
            assertEquals(screen, driver.click(row).activity.javaClass)
            // Going back returns to the overview, so the next row id can be found and clicked.
            driver.back()
        }
    }

    @Test
    fun deviceListGroupsByLastSeenShowsSpeedsAndRefreshesItself() {
        val driver = demoHome().click("navigation_network").click("network_devices").waitFor("Connected recently")
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("(7)", "Smart TV", "Online at Living room", "Paused")))
        // A speed needs two readings, so the test waits for one to appear rather than asserting it
        // straight away.
        driver.waitUntil { driver.texts().any { it.endsWith("kB/s") } } // speeds, from two readings
        val list = driver.view("devicesListRecycler") as RecyclerView
        val adapter = list.adapter as NetworkListAdapter
        // Scrolling to the last row brings the old section on screen, since the RecyclerView only
        // binds the rows it lays out.
        list.scrollToPosition(adapter.itemCount - 1)
        driver.waitFor("Old Laptop")
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Last week", "(1)")))
        // a row's sticky header is the one of its own section (rows: header, 7 recent, header, 1 old)
        assertEquals(NetworkListAdapter.HEADER_CONNECTED_INDEX, adapter.getHeaderPositionForItem(7))
        // Positions 7 and 9 sit on either side of the second header at position 8.
        assertEquals(NetworkListAdapter.HEADER_LAST_WEEK_INDEX, adapter.getHeaderPositionForItem(9))
        // Scrolling back to the top brings the paused rows and the device opened below back into
        // view.
        list.scrollToPosition(0)
        // a change on the server shows without a touch
        sdk.pauseMemberConnection(HOME, "B8:27:EB:7C:14:05", true).get()
        // One device already shows "Paused", so a count of two means the server-side pause has
        // reached the list.
        driver.waitUntil { driver.texts().count { it == "Paused" } == 2 }
        driver.clickText("MacBook Pro").waitFor("192.168.10.22")
        assertEquals(NetworkDeviceDetailActivity::class.java, driver.activity.javaClass)
    }
}
