/*
 * Drives the logged-in app under Robolectric to check push handling from end to end. Each test
 * logs in, acts on the app or its server, then polls through the driver until the expected state
 * appears: the tokens the server recorded for the account, the notifications shown, or the paused
 * flag of a member on the server. The token test goes through FirebaseInstanceId and the server's
 * per-account token list. The notification tests feed data maps to driver.push and read back the
 * texts, the taps and the action intents.
 */
package com.torsarix.homewifi.account

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.iid.FirebaseInstanceId
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.get
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.unhandledRxErrors
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.claim.ClaimViewModel
import com.torsarix.homewifi.util.NotificationUtil
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J37 the push token after a claim and when refreshed, J38 new-device pushes and their Allow / Decline actions. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * Reads the paused flag straight from the SDK and blocks through get, so assertions check
     * server state rather than what the screen shows.
     */
    private fun paused(device: String) =
            sdk.getMemberDetail(HOME, device).get().isPaused

    /**
     * Clears every RxJavaPlugins hook after each test, so hooks a test installs do not reach later
     * tests.
     */
    @After
    fun normalRx() = RxJavaPlugins.reset()

    @Test
    fun theTokenIsRegisteredAfterAClaimAndAgainWhenItIsRefreshed() {
        // This account has no home, so no token has been registered through a claim yet.
        val driver = loggedIn("newbie@example.com", "Newbie1234")
        val component = (driver.app as HomeWiFiApp).component
        val first = FirebaseInstanceId.getInstance().token
        shadowOf(driver.app as Application).clearStartedServices() // the claim, not the refresh notice, sends it
        // Runs the claim through the view model directly, with the repository and settings taken
        // from the app's component, instead of through the claim screens.
        ClaimViewModel(component.getHomeWifiRepository(), component.provideSettingsManager())
                .doClaim("A4:5E:60:C1:20:01", "482915", "Home", "Home1234", "Hall")
        // Polls until the server holds exactly the first token for this account; comparing whole
        // lists also rules out a duplicate registration.
        driver.waitUntil { AppDriver.server.pushTokens("newbie@example.com") == listOf(first) }

        // Deleting the instance id makes the next token read return a new value, which the app
        // sends as a second registration; the server keeps both tokens, in order.
        FirebaseInstanceId.getInstance().deleteInstanceId()
        val second = FirebaseInstanceId.getInstance().token // a new token: the instance-id service is told
        driver.waitUntil { AppDriver.server.pushTokens("newbie@example.com") == listOf(first, second) }

        // a refresh the server cannot take (it is gone) is not an error left unhandled
        val unhandled = unhandledRxErrors()
        // With the server stopped, the third token's registration can only fail; settle then gives
        // that failure two seconds to run its course.
        AppDriver.server.stop()
        FirebaseInstanceId.getInstance().deleteInstanceId()
        FirebaseInstanceId.getInstance().token
        driver.settle(2000)
        // The list captured before the stop must still be empty after the failed upload.
        assertEquals(emptyList<Throwable>(), unhandled)
    }

    @Test
    fun allowAndNotifyShowsANotificationThatOpensTheApp() {
        val driver = loggedIn()
        val manager = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The alerts channel must exist before any push, because from Android 8 on a notification
        // posted to a missing channel is not shown.
        assertNotNull(manager.getNotificationChannel(NotificationUtil.CHANNEL_NETWORK_ALERTS))

        // network_policy picks the kind of notification, and device_alias fills its text.
        driver.push(mapOf("network_policy" to "allow_and_notify", "device_alias" to "Mia's Phone"))
        assertEquals(listOf("New device", "Mia's Phone wants to join your network"), driver.notificationTexts())
        // Tapping the notification must leave MainActivity on top.
        driver.tapNotification()
        assertEquals(MainActivity::class.java, driver.activity.javaClass)

        // Without device_alias, the text falls back to Unknown.
        driver.push(mapOf("network_policy" to "allow_and_notify"))
        assertTrue(driver.notificationTexts().contains("Unknown wants to join your network"))
        // The count is taken so the next push can be shown to add nothing.
        val shown = driver.notificationTexts().size
        // allow_and_ignore posts no notification, so the count stays the same.
        driver.push(mapOf("network_policy" to "allow_and_ignore", "device_alias" to "Mia's Phone"))
        assertEquals(shown, driver.notificationTexts().size)
    }

    @Test
    fun askBeforeAllowsOrPausesTheDeviceOnTheServer() {
        val driver = loggedIn()
        val switch = "60:AB:67:01:13:04" // paused in the seed
        val android = "DC:A6:32:9E:15:06"
        // ask_before adds Allow and Decline actions, which notificationTexts lists in brackets
        // after the title and the text.
        driver.push(mapOf("network_policy" to "ask_before", "network_id" to HOME, "device" to switch, "device_alias" to "Switch"))
        assertEquals(listOf("New device", "Switch wants to join your network", "[Allow]", "[Decline]"), driver.notificationTexts())
        // Allow must unpause the device on the server, dismiss the notification and show its
        // toast.
        driver.tapNotification("Allow")
        driver.waitUntil { driver.notificationTexts().isEmpty() && ShadowToast.getTextOfLatestToast() == "The device was allowed" }
        assertFalse(paused(switch))

        driver.push(mapOf("network_policy" to "ask_before", "network_id" to HOME, "device" to android))
        // Decline must pause the device on the server.
        driver.tapNotification("Decline")
        driver.waitUntil { driver.notificationTexts().isEmpty() && ShadowToast.getTextOfLatestToast() == "The device was declined" }
        assertTrue(paused(android))

        // two questions open: the older one's Allow answers for its own device
        driver.push(mapOf("network_policy" to "ask_before", "network_id" to HOME, "device" to android, "device_alias" to "Android"))
        // Both questions stay open together, so each notification's actions must carry their own
        // device rather than the one from the latest push.
        driver.push(mapOf("network_policy" to "ask_before", "network_id" to HOME, "device" to switch, "device_alias" to "Switch"))
        val manager = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The older notification is found by the text in its android.text extra, and its Allow
        // PendingIntent is sent directly, as a tap on that button would send it.
        shadowOf(manager).activeNotifications.map { it.notification }.first { it.extras.getCharSequence("android.text")!!.startsWith("Android") }
                .actions.first { it.title.toString() == "Allow" }.actionIntent.send()
        // Only the Switch question may remain, unchanged, which shows that the Allow neither
        // dismissed nor answered it.
        driver.waitUntil { driver.notificationTexts() == listOf("New device", "Switch wants to join your network", "[Allow]", "[Decline]") }
        // The device declined earlier is unpaused by this Allow.
        assertFalse(paused(android))
    }
}
