package com.torsarix.homewifi.diagnostics

import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.get
import com.torsarix.homewifi.homeOf
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.diagnostics.DiagnosisReportActivity
import com.torsarix.homewifi.ui.diagnostics.NewDiagnosisActivity
import com.torsarix.totem.sdk.api.models.DiagnosticOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/** J31 history and report: a diagnosis the server holds, listed on the tab and opened as a report. */
@RunWith(RobolectricTestRunner::class)
class DiagnosisReportTest {

    @Test
    fun historyRowOpensTheReportWithItsCards() {
        val d = loggedIn().apply { homeOf(app) }
        // a diagnosis done before: started, then read twice (the stand-in completes it on the 2nd read)
        val id = sdk.startDiagnosticsMeasure(HOME, DiagnosticOptions(true, true, false, true)).get().diagnosticId
        repeat(2) { sdk.getDiagnosticsById(HOME, id).get() }

        d.launch()
        // the Home tab stores the members, whose names the coverage sheet shows
        d.waitUntil { d.texts().contains("6") }
        d.click("navigation_diagnostics").waitFor("Diagnosis history")
        d.clickText("Coverage").waitFor("Tested on")
        assertEquals(DiagnosisReportActivity::class.java, d.activity.javaClass)
        assertTrue(d.texts().any { it.startsWith("Tested on " + SimpleDateFormat("dd/MM/yyyy").format(Date())) })
        assertTrue(d.texts().containsAll(listOf("Online", "Poor", "4 devices with a poor signal", "Fair")))

        // coverage: the label's message, then the fair devices and the poor one, by name
        d.clickText("Coverage").waitFor("Nintendo Switch")
        val names = d.texts()
        assertTrue(names.containsAll(listOf("Poor", "Some devices get a weak signal. Move them closer to a WiFi point or add another WiFi point.")))
        assertEquals(listOf("MacBook Pro", "Leo's Tablet", "android-5f2a9c", "Nintendo Switch"),
            names.subList(names.indexOf("4 devices with issues") + 1, names.indexOf("4 devices with issues") + 5))
        d.click("buttonClose")
        d.clickText("Internet speed").waitFor("The download and upload speeds measured")
        d.click("buttonClose")
        d.clickText("Interference").waitFor("Nearby networks cause some interference.")
        d.click("buttonClose")

        // the report's own button starts a new diagnosis at once
        d.click("buttonNewDiagnosis")
        assertEquals(NewDiagnosisActivity::class.java, d.activity.javaClass)
    }
}
