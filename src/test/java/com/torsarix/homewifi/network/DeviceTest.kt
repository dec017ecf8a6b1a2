/*
 * Opens devices from the Network tab's list and checks the detail screen, editing, pausing and the
 * parental flag. Each change is read back from the server through sdk. Two seeded stations are
 * used: newDevice, which starts out new, and tv. open waits for a given list text before clicking
 * a row, so the rows are loaded.
 */
package com.torsarix.homewifi.network

import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.common.NetworkDevice
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.network.device_detail.NetworkDeviceDetailActivity
import com.torsarix.totem.sdk.api.models.StationProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13 device detail, J14 name and type, J15 pause, J16 parental flag. */
@RunWith(RobolectricTestRunner::class)
class DeviceTest {

    private val newDevice = "DC:A6:32:9E:15:06"
    private val tv = "B8:27:EB:7C:14:05"

    /** Opens [name] from the device list once [loaded] shows (the NEW badge shows only once the station profiles are in). */
    private fun open(name: String, loaded: String = "Connected recently") =
        demoHome().click("navigation_network").click("network_devices").waitFor(loaded).clickText(name)

    @Test
    fun newDeviceShowsItsDetailsAndCardsAndIsNoLongerNew() {
        // Waiting for "NEW" means the station profiles are loaded; the address text means the
        // detail screen has filled.
        val driver = open("android-5f2a9c", loaded = "NEW").waitFor("192.168.10.26")
        assertTrue(driver.texts().containsAll(listOf("android-5f2a9c", "Online at \nOffice", newDevice, "Good", "2.4 GHz", "Off", "Casa-Rivera", "Office")))
        assertTrue(driver.texts().any { it.startsWith("Since today") })
        for ((card, info) in listOf("WiFi signal" to "The strength", "Current speed" to "The current download", "Parental control" to "Parental control filters",
                "Network" to "The WiFi network", "Connected to" to "The WiFi point")) {
            // Once a card is opened, the second visible text is its explanation; back closes it.
            assertTrue(card, driver.clickText(card).texts()[1].startsWith(info))
            driver.back()
        }
        // Having been viewed, the device's server state moves to UNREGISTERED.
        driver.waitUntil { sdk.getStationProfileByDeviceId(HOME, newDevice).get().state == StationProfile.State.UNREGISTERED }
    }

    @Test
    fun deviceIsNamedAndTypedButNotWithAnEmptyName() {
        val driver = open("android-5f2a9c").waitFor("192.168.10.26").click("layoutEditDevice")
        // An empty name is rejected on the spot: the error shows and the dialog, whose title is
        // "Edit device", stays open.
        driver.type("editTextDeviceName", "").click("buttonApply")
        assertTrue(driver.texts().containsAll(listOf("The name cannot be empty.", "Edit device")))
        driver.type("editTextDeviceName", "Pixel 7").clickText("Mobile").click("buttonApply")
        // Waits until the dialog has closed and the screen shows the new name.
        driver.waitUntil { "Edit device" !in driver.texts() && "Pixel 7" in driver.texts() }
        val profile = sdk.getStationProfileByDeviceId(HOME, newDevice).get()
        assertEquals(listOf("Pixel 7", StationProfile.Type.MOBILE, StationProfile.State.REGISTERED), listOf(profile.name, profile.type, profile.state))
    }

    @Test
    fun deviceIsPausedResumedAndMarkedAsAChilds() {
        val driver = open("Smart TV").waitFor("192.168.10.25")
        // The button toggles: the first click pauses and the second resumes.
        driver.click("buttonPause").waitFor("Paused")
        assertTrue(sdk.getMemberDetail(HOME, tv).get().isPaused)
        driver.click("buttonPause").waitFor("Online at")
        assertFalse(sdk.getMemberDetail(HOME, tv).get().isPaused)
        // The toast is the only visible sign, so the flag is then confirmed on the server.
        driver.click("buttonChildren").waitUntil { "Parental control enabled" in driver.newToasts() }
        assertEquals(true, sdk.getStationProfileByDeviceId(HOME, tv).get().parentalControl)
    }

    @Test
    fun pausingThisPhoneAsksFirst() {
        val driver = open("Smart TV").waitFor("192.168.10.25")
        // as if this station were the phone itself (wlan0's MAC, as the app reads it)
        (driver.activity as NetworkDeviceDetailActivity).viewModel.device.id = NetworkDevice().getMacAddress()
        driver.click("buttonPause").waitFor("Are you sure?").clickText("No")
        // Answering No enables the button again.
        assertTrue(driver.view("buttonPause").isEnabled)
        // the question dismissed with back gives the button back too
        driver.click("buttonPause").waitFor("Are you sure?").back()
        assertTrue(driver.view("buttonPause").isEnabled)
        // Neither No nor back paused the device on the server.
        assertFalse(sdk.getMemberDetail(HOME, tv).get().isPaused)
    }
}
