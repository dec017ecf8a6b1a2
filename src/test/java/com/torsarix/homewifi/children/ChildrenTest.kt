/*
 * Tests the Children tab, which lists the devices under parental control and pauses or resumes
 * them one at a time or all together. Each test opens the tab through childrenTab and acts on
 * views by id or by text. It then checks both the screen and the server through the SDK: paused
 * gives the ids of paused members, and parentalOnServer gives the ids of profiles with parental
 * control. Screen checks count the Paused labels shown, and an offline device shows no such label.
 */
package com.torsarix.homewifi.children

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.R
import com.torsarix.homewifi.get
import com.torsarix.homewifi.homeOf
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.children.ChildrenEditActivity
import com.torsarix.homewifi.ui.network.device_detail.NetworkDeviceDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J32..J34, the Children tab against the stand-in: its parental devices are Leo's Tablet, Nintendo Switch (paused) and Kindle (offline). */
@RunWith(RobolectricTestRunner::class)
class ChildrenTest {

    private val leo = "F0:18:98:44:12:03"
    /**
     * The three parental device ids the tab starts with; pause all must pause exactly these.
     */
    private val parental = setOf(leo, "60:AB:67:01:13:04", "40:4E:36:88:16:07")
    /**
     * Logs in, calls homeOf on the app before launch, opens the control tab and waits until the
     * first parental device is listed.
     */
    private fun childrenTab(): AppDriver {
        return loggedIn().apply { homeOf(app) }.launch().click("navigation_control").waitFor("Leo's Tablet")
    }

    /**
     * Members whose isPaused is set, by id; each id is asserted to be non-null.
     */
    private fun paused(): Set<String> = sdk.getMembers(HOME).get().filter { it.isPaused }.map { it.id!! }.toSet()

    private fun parentalOnServer(): Set<String> =
        sdk.getStationProfiles(HOME).get().filter { it.parentalControl == true }.map { it.id }.toSet()

    /** The play/pause button in the row of that device. */
    private fun playPause(d: AppDriver, name: String): View {
        val list = d.view("childrenDevices") as RecyclerView
        // Looks only at the rows the RecyclerView has laid out and matches them by alias text;
        // first throws if the named device has no such row.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.itemDeviceAlias).text == name }
        return row.findViewById(R.id.childrenPlayPauseButton)
    }

    @Test
    fun parentalDevicesAutoRefreshPauseFromTheirRowAndOpenTheirDetail() {
        val d = childrenTab()
        // Only the Switch shows Paused at the start.
        assertEquals(1, d.texts().count { it == "Paused" })
        // paused elsewhere: the tab shows it at its next refresh
        sdk.pauseMemberConnection(HOME, leo, true).get()
        // Polls until the tab's own refresh shows a second Paused label.
        d.waitUntil { d.texts().count { it == "Paused" } == 2 }
        // The row's button resumes the tablet, which leaves only the Switch paused on the server.
        playPause(d, "Leo's Tablet").performClick()
        d.waitUntil { d.texts().count { it == "Paused" } == 1 }
        assertEquals(setOf("60:AB:67:01:13:04"), paused())
        // Kindle is offline, yet its row still opens the detail screen.
        d.clickText("Kindle")
        assertEquals(NetworkDeviceDetailActivity::class.java, d.activity.javaClass)
    }

    @Test
    fun pauseAllAndResumeAllReachTheServer() {
        val d = childrenTab()
        d.click("buttonPauseAll").waitFor("Devices paused")
        // All three parental devices are paused on the server, even though the tab will show only
        // two labels.
        assertEquals(parental, paused())
        d.waitUntil { d.texts().count { it == "Paused" } == 2 }   // Kindle is offline: no "Paused" line
        d.click("buttonReconnectAll").waitFor("Devices resumed")
        // Resume all must clear the pause on every parental device; the pause state of other
        // devices is not checked.
        assertEquals(emptySet<String>(), paused().intersect(parental))
    }

    @Test
    fun editingTheParentalSetIsSentAndTheTabFollows() {
        val d = childrenTab()
        d.clickText("Edit")
        assertEquals(ChildrenEditActivity::class.java, d.activity.javaClass)
        // Each tap toggles a device: the three parental ones are removed and Anna's iPhone is
        // added.
        listOf("Leo's Tablet", "Nintendo Switch", "Kindle", "Anna's iPhone").forEach { d.clickText(it) }
        d.click("childrenEditSave")
        // Waits for the return to MainActivity, then for the new device to appear in the list.
        d.waitUntil { d.activity is MainActivity }.waitFor("Anna's iPhone")
        assertFalse(d.texts().contains("Leo's Tablet"))
        // The server now holds only Anna's iPhone as parental.
        assertEquals(setOf("3C:22:FB:5A:10:01"), parentalOnServer())
        // none left: the empty view instead of the list and its buttons
        d.clickText("Edit").clickText("Anna's iPhone").click("childrenEditSave")
        d.waitUntil { d.activity is MainActivity }.waitFor("No devices under parental control")
        assertFalse(d.texts().contains("Pause all"))
        assertEquals(emptySet<String>(), parentalOnServer())
    }

    @Test
    fun failuresShowTheErrorAndReenableTheButtons() {
        val d = childrenTab()
        // With the server stopped, every request that follows fails.
        AppDriver.server.stop()
        d.click("buttonPauseAll")
        // both stay disabled while the request is retried
        assertFalse(d.view("buttonPauseAll").isEnabled)
        assertFalse(d.view("buttonReconnectAll").isEnabled)
        // Once the retries end, the error shows and both buttons are enabled again.
        d.waitFor("The device could not be updated")
        assertTrue(d.view("buttonPauseAll").isEnabled && d.view("buttonReconnectAll").isEnabled)
        // a parental change that cannot be sent keeps the edit screen, Save usable again
        d.clickText("Edit").clickText("Leo's Tablet").click("childrenEditSave")
        d.waitFor("The device could not be updated")
        // A failed save keeps the edit screen open.
        assertEquals(ChildrenEditActivity::class.java, d.activity.javaClass)
        assertTrue(d.view("childrenEditSave").isEnabled)
    }
}
