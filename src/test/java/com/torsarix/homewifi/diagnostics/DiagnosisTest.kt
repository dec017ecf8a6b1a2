package com.torsarix.homewifi.diagnostics

import android.view.View
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.R
import com.torsarix.homewifi.get
import com.torsarix.homewifi.homeOf
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.diagnostics.DiagnosisReportActivity
import com.torsarix.homewifi.ui.diagnostics.NewDiagnosisActivity
import com.torsarix.homewifi.ui.diagnostics.UnregisteredDevicesActivity
import com.torsarix.totem.sdk.api.models.Diagnostic
import com.torsarix.totem.sdk.api.models.StationProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J29 new diagnosis and J30 unregistered devices first, from the Diagnostics tab against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DiagnosisTest {

    private fun diagnosticsTab(): AppDriver {
        return loggedIn().apply { homeOf(app) }.launch().waitFor("Your networks are not unified")
    }

    /** The tab sets the button's target once it knows whether devices are unregistered. */
    private fun newDiagnosis(d: AppDriver) =
        d.click("navigation_diagnostics").waitUntil { d.view("buttonNewDiagnosis").hasOnClickListeners() }.click("buttonNewDiagnosis")

    private fun checked(d: AppDriver, row: String) = d.view(row).findViewById<View>(R.id.imageViewCheck).isShown

    @Test
    fun newDiagnosisRunsOnTheServerTicksItsTestsAndOpensTheReport() {
        val d = diagnosticsTab().click("navigation_diagnostics").waitFor("You have not run any diagnosis yet")
        // no profiles known yet, so no device counts as unregistered: straight to the new diagnosis
        newDiagnosis(d)
        assertEquals(NewDiagnosisActivity::class.java, d.activity.javaClass)
        d.waitUntil { d.activity is NewDiagnosisActivity && listOf("layoutTest1", "layoutTest2", "layoutTest3").all { checked(d, it) } }
        d.waitFor("Diagnosis report")
        assertEquals(DiagnosisReportActivity::class.java, d.activity.javaClass)
        val held = sdk.getDiagnostics(HOME).get().single()
        assertEquals(Diagnostic.Status.COMPLETED, held.status)
        // internet, Wi-Fi and service quality were asked for, the channel score was not
        assertEquals(Diagnostic.TestState.COMPLETED, held.serviceQuality.state)
        assertEquals(Diagnostic.TestState.SCHEDULED, held.channelScore.state)
    }

    @Test
    fun aFailedPollShowsTheErrorWithRetryAndCancelCloses() {
        val d = newDiagnosis(diagnosticsTab())
        // the diagnosis has started on the server; the server then goes away before the next poll
        d.waitUntil { sdk.getDiagnostics(HOME).get().isNotEmpty() }
        AppDriver.server.stop()
        val error = d.app.getString(R.string.activity_new_diagnosis_error)
        d.waitFor(error)
        assertTrue(d.view("buttonErrorRetry").isShown)
        assertFalse(d.texts().contains("Cancel"))
        d.click("buttonErrorRetry")
        assertFalse(d.texts().contains(error))
        assertFalse(d.texts().contains(d.app.getString(R.string.activity_new_diagnosis_retry)))
        d.click("buttonCancel")
        assertEquals(MainActivity::class.java, d.activity.javaClass)
    }

    @Test
    fun unregisteredDevicesAreNamedFirstThenTheDiagnosisStarts() {
        // the Children tab loads the devices' profiles, so the NEW one is known
        val d = diagnosticsTab().click("navigation_control").waitFor("Leo's Tablet")
        newDiagnosis(d)
        assertEquals(UnregisteredDevicesActivity::class.java, d.activity.javaClass)
        d.waitFor("1 unregistered device")
        // skip asks first; cancel stays on the list
        d.click("buttonSkip").waitFor("Continue anyway").click("buttonClose")
        assertFalse(d.texts().contains("Continue anyway"))
        d.clickText("android-5f2a9c").type("editTextDeviceName", "Pixel").clickText("Mobile").click("buttonApply")
        d.waitFor("0 unregistered devices")
        assertTrue(d.texts().contains("Pixel"))
        assertFalse(d.texts().contains(d.app.getString(R.string.activity_unregistered_devices_skip)))
        val profile = sdk.getStationProfiles(HOME).get().single { it.id == "DC:A6:32:9E:15:06" }
        assertEquals(StationProfile.State.REGISTERED, profile.state)
        assertEquals("Pixel", profile.name)
        assertEquals(StationProfile.Type.MOBILE, profile.type)
        d.click("buttonContinue")
        assertEquals(NewDiagnosisActivity::class.java, d.activity.javaClass)
    }
}
