/*
 * Drives the Home tab through AppDriver and checks four things: what the dashboard shows, which
 * quick-action layout the settings select, what the main Wi-Fi card does with one network or
 * several, and where the quick actions lead. Each test logs in anew through demoLogin or demoHome.
 * Data that Home reads from disk, such as speed tests and diagnoses, is written with onDatabase on
 * the io scheduler. Switching to the Network tab and back is what makes Home read it again.
 * Offline, the actions that need the Internet must stop at the noInternet dialog.
 */
package com.torsarix.homewifi.home

import android.content.Intent
import android.widget.ImageView
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.R
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.diagnostics.UnregisteredDevicesActivity
import com.torsarix.homewifi.ui.network.device_list.NetworkDeviceListActivity
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingActivity
import com.torsarix.homewifi.util.ByteUtils
import com.torsarix.totem.sdk.api.models.DiagnosticOptions
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Home tab: dashboard, the main Wi-Fi card and the quick actions (J8, J9, J10). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * The offline test finds the dialog with waitFor on this text, so it must match the dialog
     * message word for word.
     */
    private val noInternet = "This action needs your network to be connected to the Internet. Please try again later."

    @Test
    fun dashboardShowsDevicesNetworksTotemAndLastSpeedTest() {
        // Waiting for both texts ensures the speed-test card and the main Wi-Fi card have both
        // filled before any figure is read.
        val driver = demoHome().waitFor("Last check").waitFor("Your networks are not unified. Tap to unify them.")
        assertEquals("6", driver.text("homeConnectedDevices"))   // extenders and offline devices left out
        assertEquals("1", driver.text("homePausedDevices"))
        // Checks which drawable resource the background was created from, as Robolectric's shadow
        // records it, rather than comparing pixels.
        assertEquals(R.drawable.online, shadowOf(driver.view("totemStatus").background).createdFromResId)
        // These figures come from the speed tests that demoHome stored before launch.
        assertEquals(listOf("252", "44"), listOf(driver.text("homeLastSpeedMeasureDownload"), driver.text("homeLastSpeedMeasureUpload")))
        assertTrue(driver.shown(R.id.layoutSpeedTestAndGuestWifi))
        // with no speed test stored, Home says so when it shows again
        onDatabase { component.provideDatabase().speedTestDao.deleteAll() }
        // Leaving for the Network tab and coming back makes Home query the now empty table.
        driver.click("navigation_network").click("navigation_home").waitFor("You have not run a speed test yet")
        // a diagnosis stored and still no speed test: Home shows the diagnosis's speeds
        val id = sdk.startDiagnosticsMeasure(HOME, DiagnosticOptions(true, true, false, true)).get().diagnosticId
        sdk.getDiagnosticsById(HOME, id).get()   // the stand-in completes it on the 2nd read
        // This repository read follows the one above, so the diagnosis comes back completed and
        // carrying speeds, in the shape the DAO stores.
        val diagnosis = component.getHomeWifiRepository().getDiagnosticById(HOME, id).subscribeOn(Schedulers.io()).blockingFirst()
        onDatabase { component.provideDatabase().diagnosticDao.insertAll(listOf(diagnosis)) }
        driver.click("navigation_network").click("navigation_home").waitFor("Last check")
        // The expected value is formatted from the diagnosis's raw bit count, so it does not
        // depend on a fixed string.
        assertEquals(ByteUtils.humanReadableBitCountNoUnit(diagnosis.speedTestDownload), driver.text("homeLastSpeedMeasureDownload"))
        assertTrue(driver.text("homeLastSpeedDate").startsWith("Last check"))
    }

    @Test
    fun quickActionLayoutFollowsGuestWifiAndUnstableSpeedTest() {
        // demoLogin stores no speed tests, and each launch below shows Home again under the
        // settings just written.
        demoLogin()
        val driver = AppDriver(fresh = false)
        // Traced cases: unstable with guest gives the guest-only layout, unstable without guest
        // gives the layout with neither, and stable without guest gives the speed-test-only
        // layout.
        for ((unstable, guest, layout) in listOf(Triple(true, true, "layoutGuestWifiOnly"),
                Triple(true, false, "layoutNoSpeedTestNoGuestWifi"), Triple(false, false, "layoutSpeedTestOnly"))) {
            component.provideSettingsManager().apply { unstableSpeedTest = unstable; guestWifiAvailable = guest }
            driver.launch().waitFor("connected devices")
            assertTrue(layout, driver.view(layout).isShown)
            // An unstable speed test shows the warning icon in place of the measured result.
            assertEquals(unstable, driver.shown(R.id.imageViewTotemUnstable))
            assertEquals(!unstable, driver.shown(R.id.speedMeasureResult))
            if (guest) {
                driver.click("homeActionShareGuestGuestWifiOnly")
                // The guest-only share action opens ShareWifiActivity on page 1, while the
                // main-network quick action opens page 0.
                assertEquals(1, driver.activity.intent.getIntExtra(ShareWifiActivity.SELECTED_PAGE, -1))
                driver.back()
            }
            driver.back() // leaves the app: Home stops reading the Totem's features into the settings
        }
    }

    @Test
    fun mainWifiCardSharesTheOnlyNetworkOrOffersToUnifySeveral() {
        // Several networks make the card offer unification. The second back leaves the app, so the
        // later launch shows Home afresh.
        val driver = demoHome().waitFor("Your networks are not unified").click("cardViewMainWifiInfo").waitFor("Unify networks").back().back()
        // Sets one main network on the server and blocks until the write returns.
        component.getHomeWifiRepository().changeMainWifi(HOME, listOf(MainWifiEntity.update("Casa-Unified", "sunflower99"))).blockingFirst()
        driver.launch().waitFor("Casa-Unified")
        assertEquals("sunflower99", driver.text("homePassword"))
        driver.click("cardViewMainWifiInfo").waitFor("Scan this code to join the network")
        // A non-null drawable shows that a QR code was generated for the network.
        assertNotNull((driver.view("shareMainWifiDialogQr") as ImageView).drawable)
        driver.view("shareMainWifiDialogShareButton").performClick()
        // The share intent is not run; Robolectric queues it on the application's shadow, and
        // nextStartedActivity takes it from there.
        val sent = shadowOf(driver.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The shared text is the password alone.
        assertEquals("sunflower99", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun quickActionsOpenTheirScreens() {
        val driver = demoHome()
        driver.click("homeQuickActionShareMainSpeedTestGuestWifi")
        assertEquals(ShareWifiActivity::class.java, driver.activity.javaClass)
        assertEquals(0, driver.activity.intent.getIntExtra(ShareWifiActivity.SELECTED_PAGE, -1))
        driver.back().click("homeCardDevices").waitFor("Smart TV")
        assertEquals(NetworkDeviceListActivity::class.java, driver.activity.javaClass)
        // The screen is polled for, because it does not appear at once on click.
        driver.back().click("homeQuickActionDiagnosticSpeedTestGuestWifi").waitUntil { driver.activity is UnregisteredDevicesActivity }
        driver.back().click("homeQuickActionSpeedTestSpeedTestGuestWifi")
        assertEquals(SpeedTestLoadingActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun offlineTheCardDiagnosisAndSpeedTestShowTheNoInternetDialog() {
        val driver = demoHome()
        // Only the phone's active network changes; the server still answers, so any dialog here
        // comes from the app's own connectivity check.
        goOffline(driver.app)
        for (id in listOf("cardViewMainWifiInfo", "homeQuickActionDiagnosticSpeedTestGuestWifi", "homeQuickActionSpeedTestSpeedTestGuestWifi")) {
            driver.click(id).waitFor(noInternet).back()
            // The id is the failure message, so a failing assertion names the action that did not
            // return to MainActivity.
            assertEquals(id, MainActivity::class.java, driver.activity.javaClass)
        }
    }
}
