package com.torsarix.homewifi.claim

import android.content.Intent
import android.widget.TextView
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.fastRxTimers
import com.torsarix.homewifi.get
import com.torsarix.homewifi.homeOf
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsListActivity
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity
import com.torsarix.totem.sdk.ApiManager
import com.torsarix.totem.sdk.SettingsManager
import com.torsarix.totem.sdk.api.models.OnboardingBody
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J36: an extender added to the demo home, from the Wi-Fi points list or after the claim. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnboardingTest {

    @After
    fun normalTimers() = RxJavaPlugins.reset()

    private fun demo() = loggedIn().launch().waitFor("connected devices")

    private fun demoAddingFromTheList() = demo().click("navigation_network").click("network_wifi_points").waitFor("Office").click("addExtenderButton")

    /** Welcome (its Next shows after the first pictures), three install steps, connect. */
    private fun AppDriver.toPlaceStep() = waitFor("Next").click("onboardingWelcomeNextButton")
        .click("onboardingInstallNextButton").click("onboardingInstallNextButton").click("onboardingInstallNextButton")
        .click("onboardingConnectNextButton")

    @Test
    fun extenderFromTheWifiPointsListIsNamedAfterItsPlace() {
        fastRxTimers(50)
        val driver = demoAddingFromTheList().toPlaceStep()
        assertFalse(driver.view("onboardingPlaceNextButton").isEnabled)
        driver.clickText("Kitchen").click("onboardingPlaceNextButton").waitFor("Your new Totem is ready")
        val members = sdk.getMembers(HOME).get()
        assertEquals(1, members.count { it.alias == "Kitchen" && it.extender_id == it.id })
        // no claim network to join: the last button only finishes
        driver.click("onboardingAnotherTotemNo")
        assertEquals("Finish", (driver.view("onboardingCompletedConnectNow") as TextView).text.toString())
        driver.click("onboardingCompletedConnectNow").waitUntil { driver.activity is NetworkWifiPointsListActivity }
    }

    @Test
    fun failedOnboardingOffersRetryAndClosingCancelsItOnTheServer() {
        val driver = demoAddingFromTheList().toPlaceStep().clickText("Kitchen")
        // one already running, started elsewhere with 4 s to find a Totem: the app follows it until it fails
        ApiManager(driver.app, SettingsManager(driver.app)).onboardingService.startOnboarding(HOME, OnboardingBody(timeout = 4)).blockingFirst()
        driver.click("onboardingPlaceNextButton").waitFor("No new Totem was found before the timeout")
        driver.click("onboardingErrorRetryButton").click("onboardingPlaceNextButton")
        // a new one now waits for the Totem; closing asks first, then cancels it
        driver.back().clickText("Yes").waitUntil { driver.activity is NetworkWifiPointsListActivity }
        sdk.startOnboarding(HOME).get()   // 409 if one still ran
        assertEquals(2, sdk.getMembers(HOME).get().count { it.extender_id == it.id })
    }

    @Test
    fun anotherTotemAfterTheClaimKeepsTheNetworkToJoin() {
        fastRxTimers(50)
        val driver = demo()
        homeOf(driver.app)
        // as the claim's last step opens it
        driver.launch(OnboardingActivity::class.java, Intent().putExtra(OnboardingActivity.PARAM_CLAIM_SSID, "MyHome")
            .putExtra(OnboardingActivity.PARAM_CLAIM_PASSWORD, "secret123")).toPlaceStep()
        driver.clickText("Kitchen").click("onboardingPlaceNextButton").waitFor("Your new Totem is ready").click("onboardingAnotherTotemYes")
        driver.toPlaceStep().clickText("Garage").click("onboardingPlaceNextButton").waitFor("Your new Totem is ready").click("onboardingAnotherTotemNo")
        assertEquals("Go to my network", (driver.view("onboardingCompletedConnectNow") as TextView).text.toString())
        driver.click("onboardingCompletedConnectNow")
        assertEquals(listOf("Connecting to MyHome…"), driver.newToasts())
    }
}
