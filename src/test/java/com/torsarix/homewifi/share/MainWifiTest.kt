/*
 * Drives the main Wi-Fi tab of the share screen: the per-band list with a QR code for each
 * network, the offline layout, changing the name and password, the three-step unify flow, and name
 * and password validation. Setup comes from demoDriver, whose totemOnline flag decides which
 * layout shows. unifyOnServer replaces the home's networks with a single one, so tests that need
 * the one-network case start there. Results are checked on screen and through sdk.getMainWifi, and
 * RxJavaPlugins is reset after each test.
 */
package com.torsarix.homewifi.share

import android.content.Context
import android.net.wifi.WifiManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.R
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity
import com.torsarix.totem.sdk.api.models.IFace
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main Wi-Fi tab of Share Wi-Fi (J22-J24), against the Totem stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MainWifiTest {

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * The !! fails the test if the server reports no interfaces.
     */
    private fun serverNetworks() = sdk.getMainWifi(HOME).get().wifiIfaces!!

    private fun unifyOnServer() {
        // Replaces the demo's two networks with a single wpa2 network that keeps the demo
        // password.
        sdk.changeMainWifi(HOME, listOf(IFace("Casa", "wpa2", "sunflower42"))).get()
    }

    private fun AppDriver.openShareWifi() = launch(ShareWifiActivity::class.java).waitFor("Casa")

    private val nameError = "The name must have between 1 and 32 characters."
    private val passwordError = "The password must have between 8 and 64 characters."

    @Test
    fun eachMainNetworkIsListedWithItsOwnQrCode() {
        val d = demoDriver().openShareWifi().waitFor("Casa-Rivera-5G")
        assertTrue(d.texts().containsAll(listOf("2.4 GHz", "Casa-Rivera", "5 GHz", "sunflower42", "Unify networks")))
        val rows = d.view("mainWifiListRecycler") as RecyclerView
        // Child 1 is the second row, the 5 GHz network, so the QR must name that network rather
        // than the first one.
        rows.getChildAt(1).findViewById<View>(R.id.shareMainWifiShareButton).performClick()
        d.settle().waitFor("Scan this code to join the network")
        assertEquals("WIFI:S:Casa-Rivera-5G;T:WPA;P:sunflower42;;", d.qrText())
    }

    @Test
    fun offlineTotemShowsTheOfflineLayoutInstead() {
        // The test does not wait for a network name here, since the offline layout shows none.
        val d = demoDriver(totemOnline = false).launch(ShareWifiActivity::class.java)
        assertEquals(View.VISIBLE, d.view("layoutOffileNetwork").visibility)
        assertTrue(d.texts().contains("Your network is offline"))
        assertFalse(d.texts().contains("Main WiFi"))
    }

    @Test
    fun changedNameAndPasswordReachTheServerAndTheList() {
        val d = demoDriver().apply { unifyOnServer() }.openShareWifi()
        // The warning checkbox has to be ticked for Apply to open the edit form; without it
        // nothing opens, as the last test shows.
        d.click("shareMainWifiEditButton").click("changeMainWifiAlertCheckbox").clickText("Apply")
        d.type("changeMainWifiSsid", "Casa-Nueva").type("changeMainWifiPassword", "daisies2026").clickText("Save")
        // "Applying changes" shows first, and the new password appears once the list has reloaded.
        d.waitFor("Applying changes").waitFor("daisies2026")
        assertTrue(d.texts().contains("Casa-Nueva"))
        assertEquals(listOf("Casa-Nueva" to "daisies2026"), serverNetworks().map { it.ssid to it.key })

        // one network: the phone joins it
        d.click("connectToMainWifi")
        // With a single network, the connect button joins it straight away and says so in a toast.
        assertEquals(listOf("Connecting to Casa-Nueva…"), d.newToasts())
        val wifi = d.app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // WifiManager stores SSIDs wrapped in double quotes, hence the quoted comparison.
        assertTrue(wifi.configuredNetworks.any { it.SSID == "\"Casa-Nueva\"" })
    }

    @Test
    fun unifyingInThreeStepsLeavesOneNetworkOnAllBands() {
        // Continuing from step 1 opens the step 2 form for the new name and password.
        val d = demoDriver().openShareWifi().click("buttonShareWifiUnify").click("buttonStep1Continue")
        d.type("editTextSsid", "Casa-Rivera-Home").type("editTextPassword", "tulips2025").click("buttonStep2Continue")
        d.waitFor("Your networks are now unified")
        assertEquals(listOf("Casa-Rivera-Home", "tulips2025"), listOf("textViewName", "textViewPassword").map { (d.view(it) as android.widget.TextView).text.toString() })
        val network = serverNetworks().single()
        assertEquals(listOf("Casa-Rivera-Home", "tulips2025"), listOf(network.ssid, network.key))
        // The unified network carries both bands.
        assertEquals(setOf("24ghz", "5ghz"), network.bands.toSet())
        d.click("buttonStep3Continue")
        // After step 3, the tab shows the one network with both bands and its change and connect
        // actions.
        assertTrue(d.texts().containsAll(listOf("2.4 GHz, 5 GHz", "Change main WiFi", "Connect to this WiFi")))
    }

    @Test
    fun badNamesAndPasswordsAreRefused() {
        // unify: an empty name or a password under 8 characters stays on step 2
        val d = demoDriver().openShareWifi().click("buttonShareWifiUnify").click("buttonStep1Continue")
        d.type("editTextSsid", "").type("editTextPassword", "tulips2025").click("buttonStep2Continue")
        d.waitFor(nameError)
        d.type("editTextSsid", "Casa").type("editTextPassword", "short").click("buttonStep2Continue")
        // The name is now valid, so only the password error may remain.
        d.waitUntil { passwordError in d.texts() && nameError !in d.texts() }
        assertEquals(View.VISIBLE, d.view("linearLayoutUnifyNetworksStep2").visibility)
        d.click("buttonStep2Cancel")
        // Cancelling leaves the server with the two demo networks.
        assertEquals(2, serverNetworks().size)

        // change: nothing without the checkbox; then 7 or 65 characters are refused
        unifyOnServer()
        // Going back and reopening makes the list reflect the now unified server state.
        d.back().openShareWifi().click("shareMainWifiEditButton").clickText("Apply")
        assertFalse(d.texts().contains("Save"))
        d.click("shareMainWifiEditButton").click("changeMainWifiAlertCheckbox").clickText("Apply")
        // Seven characters fall below the minimum of 8 and 65 exceed the maximum of 64. Save stays
        // on screen because both are refused.
        for (password in listOf("1234567", "x".repeat(65))) {
            d.type("changeMainWifiPassword", password).waitFor(passwordError).clickText("Save")
            assertTrue(d.texts().contains("Save"))
        }
        d.clickText("Cancel")
        // The server still holds the original password.
        assertEquals(listOf("sunflower42"), serverNetworks().map { it.key })
    }
}
