/*
 * Drives the guest Wi-Fi tab of the share screen and the new guest signal form, checking both the
 * screen and what the server stores through sdk.getGuestWifis. In the tab, edits go through input
 * dialogs and a time-limit spinner, and creating or disabling the network shows "Applying changes"
 * before the button flips. The form starts from a GuestWifiEntity passed in its intent and ends by
 * finishing with a result code, which create() reads.
 */
package com.torsarix.homewifi.share

import android.app.Activity
import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.unhandledRxErrors
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The guest Wi-Fi tab (J25) and the new guest signal form (J26), against the Totem stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class GuestWifiTest {

    /**
     * Resets global Rx hooks after each test so hooks installed during one test do not carry into
     * the next.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * single() fails the test unless the server holds exactly one guest network for the home.
     */
    private fun serverGuest() = sdk.getGuestWifis(HOME).get().single()

    private fun AppDriver.text(id: String) = (view(id) as TextView).text.toString()

    /**
     * The tab is only opened once the guest SSID is on screen; a test that renamed the network
     * passes the new name.
     */
    private fun AppDriver.openGuestTab(ssid: String = "Casa-Rivera-Guest") = launch(ShareWifiActivity::class.java).waitFor(ssid).clickText("Guest WiFi")

    /** Picks the [position]th time limit (0 unlimited, 1 30 minutes, 2 one hour…) in the open TimeLimitDialog. */
    private fun AppDriver.pickTimeLimit(position: Int) = apply { (view("minutesPicker") as Spinner).setSelection(position) }.settle().clickText("Save")

    /**
     * Opens the edit dialog, types the input and reads whether the positive button is enabled. It
     * then backs out, so nothing is ever submitted and the server value stays unchanged.
     */
    private fun AppDriver.accepts(id: String, input: String): Boolean {
        click(id).type("android:id/input", input)
        val accept = view("md_buttonDefaultPositive").isEnabled
        return accept.also { back() }
    }

    @Test
    fun guestWifiIsEditedCreatedSharedAndDisabled() {
        val d = demoDriver().openGuestTab()
        assertEquals("Off", d.text("shareGuestWifiStateLabel"))
        d.click("shareWifiEditSsid").type("android:id/input", "Casa-Invitados").clickText("Accept")
        d.click("shareWifiEditPassword").type("android:id/input", "visitors99").clickText("Accept")
        // Position 1 is the 30-minute limit, shown before creation as "0h 30m".
        d.click("shareWifiEditTimeLimit").pickTimeLimit(1)
        assertEquals("0h 30m", d.text("shareMainWifiTimeLimit"))

        d.click("shareWifiCreateGuest").waitFor("Applying changes").waitFor("Disable guest WiFi")
        assertEquals("On", d.text("shareGuestWifiStateLabel"))
        // Once the guest network is on, the limit counts down, so a minute may already have gone
        // by.
        assertTrue(d.text("shareMainWifiTimeLimit").matches(Regex("0h (29|30)m")))
        val on = serverGuest()
        assertTrue(on.enabled)
        // A network with a password is stored as wpa2 with that password as its key.
        assertEquals(listOf("Casa-Invitados", "wpa2", "visitors99"), on.wifiIfaces!!.single().let { listOf(it.ssid, it.type, it.key) })

        d.click("shareGuestWifiShareButton")
        // The QR payload uses the WIFI: format, where the server's wpa2 type is written as T:WPA.
        assertEquals("WIFI:S:Casa-Invitados;T:WPA;P:visitors99;;", d.qrText())
        // Cancel closes the share dialog before disabling the guest network.
        d.clickText("Cancel").click("shareWifiDisableGuest").waitFor("Applying changes").waitFor("Create guest WiFi")
        assertEquals("Off", d.text("shareGuestWifiStateLabel"))
        assertFalse(serverGuest().enabled)
    }

    @Test
    fun guestEditsKeepToTheirRangesAndNoPasswordMeansOpen() {
        val d = demoDriver().openGuestTab()
        // The SSID dialog accepts 1 to 32 characters: the empty string and 33 characters are
        // refused, while 1 and 32 are accepted.
        assertEquals(listOf(false, true, true, false), listOf("", "a", "x".repeat(32), "x".repeat(33)).map { d.accepts("shareWifiEditSsid", it) })
        // The password dialog accepts 8 to 30 characters, so 7 and 31 characters are refused.
        assertEquals(listOf(false, true, true, false), listOf("1234567", "12345678", "x".repeat(30), "x".repeat(31)).map { d.accepts("shareWifiEditPassword", it) })

        // With the password switch off, the created network is open: the server stores type
        // "open", and the QR says T:nopass with an empty P.
        d.click("shareWifiPasswordSwitch").click("shareWifiCreateGuest").waitFor("Disable guest WiFi")
        assertFalse("welcome2024" in d.texts())
        val iface = serverGuest().wifiIfaces!!.single()
        assertEquals(listOf("Casa-Rivera-Guest", "open"), listOf(iface.ssid, iface.type))
        assertEquals("WIFI:S:Casa-Rivera-Guest;T:nopass;P:;;", d.click("shareGuestWifiShareButton").qrText())
    }

    /**
     * The form is launched directly with a guest entity under PARAM_GUEST_WIFI, and its ssid
     * prefills the name field.
     */
    private fun AppDriver.openNewSignal() =
        launch(GuestNewSignalActivity::class.java, Intent().putExtra(GuestNewSignalActivity.PARAM_GUEST_WIFI,
            GuestWifiEntity(guestWifiId = "guest-1", ssid = "Casa-Rivera-Guest", type = "wpa2", password = "welcome2024")))

    /**
     * The activity is captured before the click so its finishing state and its Robolectric
     * shadow's result code can be read afterwards.
     */
    private fun AppDriver.create(): Int {
        val form = activity
        click("create_guest_network").waitUntil { form.isFinishing }
        return shadowOf(form).resultCode
    }

    @Test
    fun newSignalFormStartsTheGuestWifi() {
        val d = demoDriver().openNewSignal()
        assertEquals("Casa-Rivera-Guest", d.text("signal_edit_text"))
        d.type("signal_edit_text", "Fiesta").type("password_edit_text", "party2025")
        // Position 2 is one hour, and the field then shows an end time as two digits, slash, two
        // digits, then hh:mm.
        d.click("time_active_text").pickTimeLimit(2)
        assertTrue(d.text("time_active_text").matches(Regex("\\d\\d/\\d\\d \\d\\d:\\d\\d")))

        assertEquals(Activity.RESULT_OK, d.create())
        val guest = serverGuest()
        assertTrue(guest.enabled)
        // One hour is stored as a timeout of 60.
        assertEquals(60, guest.timeout)
        assertEquals(listOf("Fiesta", "wpa2", "party2025"), guest.wifiIfaces!!.single().let { listOf(it.ssid, it.type, it.key) })

        // the guest tab shows it on, with its remaining time
        d.openGuestTab("Fiesta")
        assertEquals("On", d.text("shareGuestWifiStateLabel"))
        // Either value is accepted, since a minute boundary may fall between creation and reading
        // the label.
        assertTrue(d.text("shareMainWifiTimeLimit") in listOf("1h 00m", "0h 59m"))
    }

    @Test
    fun aNewSignalTheServerCannotStartKeepsTheForm() {
        // on a phone an Rx error that nobody handles ends the app
        val unhandled = unhandledRxErrors()
        val d = demoDriver().openNewSignal()
        // Stopping the server makes the create call fail; the form must then stay open and the
        // error must be handled, leaving the unhandled list empty.
        AppDriver.server.stop()
        d.click("create_guest_network").settle(2000)
        assertFalse(d.activity.isFinishing)
        assertEquals(emptyList<Throwable>(), unhandled)
    }

    @Test
    fun newSignalWithThePasswordSwitchOffIsOpen() {
        // Turning the switch off disables the password field.
        val d = demoDriver().openNewSignal().click("password_switch")
        assertFalse(d.view("password_edit_text").isEnabled)
        assertEquals(Activity.RESULT_OK, d.create())
        val iface = serverGuest().wifiIfaces!!.single()
        // The elvis operator treats a null key and an empty key alike, as no key.
        assertEquals(listOf("open", ""), listOf(iface.type, iface.key ?: ""))
    }
}
