/*
 * Checks where a logged-in start lands and how the app reacts to a lost connection, driving it
 * with AppDriver under Robolectric. The token test tampers with the stored access token through
 * SettingsManager before launch. The banner test sets the active network info on the shadow
 * ConnectivityManager and calls its registered callbacks, then waits for the banner to appear and
 * to go away.
 */
package com.torsarix.homewifi.account

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.totem.sdk.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

/** J1 session gate (the logged-out start is AppStartTest's) with a stale access token, J7 offline banner. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @Test
    fun anAccountWithoutHomeOpensTheClaim() {
        // waitForActivity polls until ClaimActivity is on top instead of the main screen.
        loggedIn("newbie@example.com", "Newbie1234").launch().waitForActivity(ClaimActivity::class.java)
    }

    @Test
    fun aLoggedInStartRefreshesARejectedTokenAndStoresTheHome() {
        val driver = loggedIn()
        val tokens = SettingsManager(driver.app)
        // Only the access token string is replaced and the rest of the stored token is kept, so
        // the server rejects the token and the app has to refresh it.
        tokens.saveAccessToken(tokens.getFullAccessToken()!!.copy(accessToken = "expired"))
        driver.launch().waitFor("connected devices")
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
        // A stored token that differs after launch shows the refresh happened and was saved.
        assertNotEquals("expired", tokens.getAccessToken())
        // The home's MAC must have been written to the app's settings during the start.
        assertEquals(HOME, (driver.app as HomeWiFiApp).component.provideSettingsManager().mac)
    }

    @Test
    fun losingTheConnectionShowsTheBannerUntilItIsBack() {
        val driver = loggedIn().launch().waitFor("connected devices")
        val manager = shadowOf(driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = ShadowNetwork.newInstance(1)
        // ReactiveNetwork 3.0.8 (Android 6+) listens through a NetworkCallback and then reads the active network
        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        // The shadow does not fire callbacks by itself, so each registered NetworkCallback is told
        // of the loss only after the active info says disconnected, since the listener reads that
        // info when called.
        manager.networkCallbacks.forEach { it.onLost(network) }
        driver.waitFor("There is no Internet connection")

        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Coming back uses the same order: connected info first, then onAvailable on every
        // callback.
        manager.networkCallbacks.forEach { it.onAvailable(network) }
        // Polls until no text on screen contains the banner message.
        driver.waitUntil { driver.texts().none { it.contains("There is no Internet connection") } }
    }
}
