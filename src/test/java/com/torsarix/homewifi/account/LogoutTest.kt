/*
 * Checks logout from the Settings tab and the legal links. After a UI login, a cancelled logout
 * keeps the session. A confirmed one must empty the server's push tokens, the stored MAC, and the
 * station and Wi-Fi point tables, and a relaunch must land on login. The legal test follows the
 * terms and privacy links on the login screen and in Settings, and reads the URL each opens in the
 * web view activity.
 */
package com.torsarix.homewifi.account

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.thefinestartist.finestwebview.FinestWebViewActivity
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.login.LoginActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J6 logout from Settings (J37: the token leaves the server), J5 legal pages. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    /**
     * Passing in an existing driver lets the legal test log in from the screen it has already
     * reached, instead of launching a new app.
     */
    private fun loggedInThroughTheApp(driver: AppDriver = AppDriver().launch()) = driver.click("authSelectorLogin")
            .type("authLoginEmail", "demo@example.com").type("authLoginPassword", "Demo1234")
            .click("authLoginButton").waitForActivity(MainActivity::class.java).waitFor("connected devices")

    /**
     * Fails unless the front activity is the web view, then returns the URL extra it was started
     * with.
     */
    private fun AppDriver.openedUrl(): String {
        assertEquals(FinestWebViewActivity::class.java, activity.javaClass)
        return activity.intent.getStringExtra("finest_web_view_url")!!
    }

    @Test
    fun logoutUnregistersThePushTokenAndClearsTheSession() {
        val driver = loggedInThroughTheApp()
        // The token and both tables must be non-empty first; otherwise the emptiness checks after
        // logout would prove nothing.
        driver.waitUntil { AppDriver.server.pushTokens("demo@example.com").isNotEmpty() }
        val component = (driver.app as HomeWiFiApp).component
        val database = component.provideDatabase()
        // The query runs on the io scheduler while the test thread blocks for its result.
        driver.waitUntil { database.station.getAll().subscribeOn(Schedulers.io()).blockingGet().isNotEmpty() }
        driver.waitUntil { database.wifiPointDao.getAll().subscribeOn(Schedulers.io()).blockingGet().isNotEmpty() }

        // "No" keeps the session
        driver.click("navigation_settings").click("buttonLogout").clickText("No")
        assertFalse(driver.texts().contains("Do you want to log out?"))
        assertTrue(component.getHomeWifiRepository().isLoggedIn())

        driver.click("buttonLogout").clickText("Yes")
        driver.waitForActivity(LoginActivity::class.java).waitUntil { !component.getHomeWifiRepository().isLoggedIn() }
        assertTrue(AppDriver.server.pushTokens("demo@example.com").isEmpty())
        // Logout resets the stored MAC to an empty string, not to null.
        assertEquals("", component.provideSettingsManager().mac)
        driver.waitUntil { database.station.getAll().subscribeOn(Schedulers.io()).blockingGet().isEmpty() }
        driver.waitUntil { database.wifiPointDao.getAll().subscribeOn(Schedulers.io()).blockingGet().isEmpty() }

        // fresh = false keeps the same SDK and server, so this relaunch sees the logged-out
        // session.
        val next = AppDriver(fresh = false).launch()
        assertEquals(LoginActivity::class.java, next.activity.javaClass)
    }

    @Test
    fun termsAndPrivacyOpenTheirPages() {
        val driver = AppDriver().launch()
        val text = (driver.view("authRegisterCheckBoxText") as TextView).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Relies on span order: the first clickable span opens the terms page, the second the
        // privacy page.
        links[0].onClick(driver.view("authRegisterCheckBoxText"))
        assertEquals("https://vendor.example/legal/", driver.settle().openedUrl())
        // back() closes the web view, so the view is looked up again on the login screen before
        // the second link is clicked.
        links[1].onClick(driver.back().view("authRegisterCheckBoxText"))
        assertEquals("https://vendor.example/legal/#privacy", driver.settle().openedUrl())

        // The Settings buttons open a different base URL from the login screen's links.
        loggedInThroughTheApp(driver.back()).click("navigation_settings").click("buttonTerms")
        assertEquals("https://legal.example/legal-cp/", driver.openedUrl())
        driver.back().click("buttonPrivacyPolicy")
        assertEquals("https://legal.example/legal-cp/#tab-d3a23cb8-a149-3", driver.openedUrl())
    }
}
