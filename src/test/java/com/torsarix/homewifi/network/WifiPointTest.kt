/*
 * Tests the wifi point list, the detail screen, the light toggle, renaming and light colour
 * editing, and restart and factory reset. Each test drives the UI through AppDriver and reads the
 * resulting state back through the SDK. The helpers chain together: points() opens the list from
 * the demo home, and bedroom() opens one point from that list and waits until its light reads
 * black, so light tests start with it off. led() reads that point's colour from the server, so
 * assertions check what reached the device rather than what the screen shows.
 */
package com.torsarix.homewifi.network

import android.graphics.Color
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.network.wifi_point_detail.LedColors
import com.torsarix.homewifi.ui.network.wifi_point_detail.NetworkWifiPointDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J17 wifi points, J18 detail and light, J19 name and light colour, J20 reboot and reset. */
@RunWith(RobolectricTestRunner::class)
class WifiPointTest {

    /**
     * Device ids used as SDK keys: the office point is only restarted, while the bedroom point has
     * its light and name changed.
     */
    private val office = "A4:5E:60:C1:00:02"
    private val bedroom = "A4:5E:60:C1:00:03"

    private fun points() = demoHome().click("navigation_network").click("network_wifi_points").waitFor("Bedroom")

    private fun bedroom() = points().clickText("Bedroom").waitFor("192.168.10.3").apply {
        waitUntil { (activity as NetworkWifiPointDetailActivity).ledColor == Color.BLACK } // its light is off
    }

    private fun led(driver: AppDriver) = sdk.getLedStatus(bedroom).get().getIntColor()

    @Test
    fun wifiPointsAreListedMainFirstAndOpen() {
        val driver = points()
        // The filter keeps only the three point names in screen order, so the assert checks that
        // the main point comes first and fixes the order of the other two.
        assertEquals(listOf("Living room", "Bedroom", "Office"), driver.texts().filter { it in setOf("Living room", "Office", "Bedroom") })
        driver.clickText("Living room").waitFor("Smart TV")
        assertTrue(driver.texts().containsAll(listOf("Main", "Wired", "192.168.10.1", HOME, "Connected devices", "(3)")))
    }

    @Test
    fun wifiPointLightIsToggled() {
        val driver = bedroom().waitFor("Leo's Tablet")
        assertTrue(driver.texts().containsAll(listOf("A4:5E:60:C1:00:03", "WiFi signal")))
        // The test waits for the toast before reading the server, so the toggle has completed when
        // the colour is checked.
        driver.click("buttonTurnLed").waitUntil { "Light turned on" in driver.newToasts() }
        assertEquals(LedColors.BLUE, led(driver))
        driver.click("buttonTurnLed").waitUntil { "Light turned off" in driver.newToasts() }
        assertEquals(Color.BLACK, led(driver))
    }

    @Test
    fun wifiPointIsRenamedAndItsLightColourPreviewedCancelledOrApplied() {
        val driver = bedroom().click("layoutEditWifiPoint")
        // Applying an empty name keeps the edit panel open, which is why "Light on" is still among
        // the texts next to the error.
        driver.type("wifiPointEditAlias", "").click("totemLedApply")
        assertTrue(driver.texts().containsAll(listOf("The name cannot be empty.", "Light on")))
        // Tapping a colour previews it on the device before any apply, and Cancel restores the
        // light to black.
        driver.click("imageViewLedColor4").waitUntil { led(driver) == LedColors.ORANGE }
        driver.click("totemLedCancel").waitUntil { led(driver) == Color.BLACK }
        driver.click("layoutEditWifiPoint").type("wifiPointEditAlias", "Nursery").click("imageViewLedColor3")
        // The test waits for the activity to hold purple before applying, so Apply sends that
        // colour.
        driver.waitUntil { (driver.activity as NetworkWifiPointDetailActivity).ledColor == LedColors.PURPLE }
        // The edit panel is closed once "Light on" disappears and the new name shows.
        driver.click("totemLedApply").waitUntil { "Light on" !in driver.texts() && "Nursery" in driver.texts() }
        driver.waitUntil { sdk.getStationProfileByDeviceId(HOME, bedroom).get().name == "Nursery" && led(driver) == LedColors.PURPLE }
    }

    @Test
    fun wifiPointRebootsOnlyWhenConfirmedAndResetIsNotAvailableYet() {
        val driver = points().clickText("Office").waitFor("192.168.10.2")
        // The lambda re-reads lastBoot from the server on each call, so it can be compared before
        // and after a restart.
        val boot = { sdk.getDeviceStatus(office).get().lastBoot }
        val before = boot()
        driver.click("buttonRebootAndReset").clickText("Restart")
        // The restart button stays disabled until the confirmation checkbox is ticked.
        assertFalse(driver.view("reboot_wifi_point_dialog_reboot_button").isEnabled)
        // After a cancel and a one-second settle, an unchanged lastBoot shows that no restart was
        // sent.
        driver.click("reboot_wifi_point_dialog_cancel_button").settle(1000)
        assertEquals(before, boot())
        driver.clickText("Restart").click("changeMainWifiAlertCheckbox")
        assertTrue(driver.view("reboot_wifi_point_dialog_reboot_button").isEnabled)
        driver.click("reboot_wifi_point_dialog_reboot_button").waitUntil { boot() != before }
        driver.clickText("Factory reset").click("changeMainWifiAlertCheckbox").click("reboot_wifi_point_dialog_reboot_button")
        // Factory reset only gives an "Available soon" toast, and that toast must be the only new
        // one.
        assertEquals(listOf("Available soon"), driver.newToasts())
    }
}
