package com.torsarix.homewifi.claim

import android.Manifest
import android.app.Application
import android.text.InputType
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.fastRxTimers
import com.torsarix.homewifi.get
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.claim.scan.ScanActivity
import com.torsarix.homewifi.ui.login.LoginActivity
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Types into the text field of the input dialog on screen (MaterialDialog's android:id/input). */
internal fun typeInDialog(text: String) = ShadowDialog.getLatestDialog().findViewById<EditText>(android.R.id.input).setText(text)

/** J35: the first Totem claimed by QR code or by MAC and PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ClaimTest {

    private val cap = "A4:5E:60:C1:20:01"

    @After
    fun normalTimers() = RxJavaPlugins.reset()

    /** newbie@example.com has no home: the app opens the claim, whose welcome moves on by itself. */
    private fun newbieAtConnectStep(): AppDriver {
        return loggedIn("newbie@example.com", "Newbie1234").launch().waitFor("Plug the WiFi point into a power outlet")
    }

    private fun AppDriver.toDeviceStep() = click("claimConnectNextButton").clickText("Kitchen").click("claimPlaceNextButton")
        .type("claimNetworkSsid", "MyHome").type("claimNetworkPassword", "secret123").settle().click("claimNetworkNextButton")

    private fun AppDriver.claimManually(mac: String, pin: String) = click("claimSecondStepManualText")
        .type("claimScanManualMac", mac).type("claimScanManualPin", pin).clickText("Accept")

    @Test
    fun claimByQrCodeThenJoinTheNewNetwork() {
        fastRxTimers(50)
        val driver = newbieAtConnectStep().click("claimConnectNextButton")
        // a place of one's own: the name typed in the dialog, which moves on
        driver.clickText("Add your own")
        typeInDialog("Attic")
        driver.clickText("Accept").type("claimNetworkSsid", "MyHome").type("claimNetworkPassword", "secret123").settle()
            .click("claimNetworkNextButton")
        shadowOf(driver.app as Application).grantPermissions(Manifest.permission.CAMERA)
        driver.click("claimDeviceTakePicture")
        // the camera decodes the code on the Totem's back
        (driver.activity as ScanActivity).handleResult(Result("TTM1:A45E60C12001:7Q4KX9", null, null, BarcodeFormat.QR_CODE))
        driver.waitFor("Do you have another Totem to set up?").click("claimAnotherTotemNo")
        assertFalse("Your Wi-Fi name and password could not be applied." in driver.texts())
        driver.click("claimCompletedConnectNow")
        assertEquals(listOf("Connecting to MyHome…"), driver.newToasts())
        driver.waitUntil { driver.activity is MainActivity }

        assertEquals(listOf(cap), sdk.getSubscriber().get().home_wifis!!.toList())
        val wifi = sdk.getMainWifi(cap).get().mainIFace!!
        assertEquals(listOf("MyHome", "secret123"), listOf(wifi.ssid, wifi.key))
        assertEquals(1, AppDriver.server.pushTokens("newbie@example.com").size)
        assertEquals("Attic", (driver.app as HomeWiFiApp).component.provideSettingsManager().capAlias)
    }

    @Test
    fun unknownTotemShowsTheErrorPanelWhoseRetryClaimsAgain() {
        fastRxTimers(50)
        val driver = newbieAtConnectStep().toDeviceStep().claimManually("A4:5E:60:C1:20:09", "111111")
        driver.waitFor("Something went wrong")   // the server answers 409 to every try
        val retry = driver.view("claimErrorRetryButton")
        assertFalse(retry.isEnabled)
        driver.click("checkBoxClaimErrorOption1")
        assertFalse(retry.isEnabled)
        driver.click("checkBoxClaimErrorOption2").click("claimErrorRetryButton")
        driver.claimManually("A4:5E:60:C1:20:02", "736204").waitFor("Do you have another Totem to set up?")
        // another Totem: the onboarding opens with the network chosen here
        driver.click("claimAnotherTotemYes").waitUntil { driver.activity is OnboardingActivity }
        assertEquals("MyHome", driver.activity.intent.getStringExtra(OnboardingActivity.PARAM_CLAIM_SSID))
        assertEquals(listOf("A4:5E:60:C1:20:02"), sdk.getSubscriber().get().home_wifis!!.toList())
    }

    @Test
    fun stepsRefuseIncompleteInputAndClosingLogsOut() {
        val driver = newbieAtConnectStep().click("claimConnectNextButton")
        assertFalse(driver.view("claimPlaceNextButton").isEnabled)
        driver.clickText("Kitchen").click("claimPlaceNextButton")
        // a network name, and a password of at least 8 characters
        for ((ssid, password, valid) in listOf(Triple("", "secret123", false), Triple("MyHome", "secret1", false), Triple("MyHome", "secret12", true))) {
            driver.type("claimNetworkSsid", ssid).type("claimNetworkPassword", password).settle()
            assertEquals("$ssid/$password", valid, driver.view("claimNetworkNextButton").isEnabled)
        }
        // a password cut short just before the tap (within the fields' 300 ms) is refused too
        (driver.view("claimNetworkPassword") as EditText).setText("secret1")
        driver.click("claimNetworkNextButton").type("claimNetworkPassword", "secret12").settle()
        driver.click("claimNetworkNextButton").click("claimSecondStepManualText")
        // the keyboard opens for text on the MAC field
        assertEquals(InputType.TYPE_CLASS_TEXT, (driver.view("claimScanManualMac") as EditText).inputType and InputType.TYPE_MASK_CLASS)
        // the MAC in capitals, six pairs; a PIN of 6 or more
        for ((mac, pin, toast) in listOf(Triple("a4:5e:60:c1:20:01", "482915", "The MAC address is not valid"),
                Triple("A4:5E:60:C1:20", "482915", "The MAC address is not valid"), Triple("A4:5E:60:C1:20:01", "48291", "The PIN is not valid"))) {
            driver.type("claimScanManualMac", mac).type("claimScanManualPin", pin).clickText("Accept")
            assertEquals(listOf(toast), driver.newToasts())
            assertTrue("Enter MAC and PIN" in driver.texts())
        }
        driver.clickText("Cancel").back().back().back()
        // closing asks first; Yes logs out
        driver.back().clickText("No")
        assertTrue(driver.texts().any { it.startsWith("Plug the WiFi point into a power outlet") })
        driver.back().clickText("Yes").waitUntil { driver.activity is LoginActivity }
        assertFalse(sdk.isLoggedIn())
    }
}
