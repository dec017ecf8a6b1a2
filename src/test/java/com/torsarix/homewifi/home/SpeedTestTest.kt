/*
 * Checks speed tests through the UI against what the database and the server hold. The first test
 * runs one from Home and waits for the history screen. The second test opens history from the
 * Network tab. The third test launches SpeedTestHistoryActivity directly after demoLogin, with its
 * error extra, to cover an empty store, a failed test and an unstable-speed cap. history counts
 * the recycler's items and gives 0 while no adapter is set.
 */
package com.torsarix.homewifi.home

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Running a speed test and its history (J27, J28). */
@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {

    /**
     * Expected both when nothing is stored and when the extra marks the last test as failed.
     */
    private val error = "The speed test could not be completed."

    private fun history(driver: AppDriver) = driver.activity.findViewById<RecyclerView>(R.id.speedTestHistoryRecyclerView).adapter?.itemCount ?: 0

    @Test
    fun speedTestRunsOnTheServerAndItsHistoryShowsTheNewFigures() {
        val driver = demoHome().waitFor("Last check").click("homeQuickActionSpeedTestSpeedTestGuestWifi")
        // A longer bound than the default, since the run must finish on the server before the
        // history screen opens.
        driver.waitUntil(30) { driver.activity is SpeedTestHistoryActivity }.waitFor("Repeat test")
        val id = driver.activity.intent.getStringExtra(SpeedTestHistoryActivity.EXTRA_SPEED_TEST_ID)
        val saved = component.provideDatabase().speedTestDao.getAll().subscribeOn(Schedulers.io()).blockingGet()
        val onServer = component.getHomeWifiRepository().fetchSpeedTests(HOME).subscribeOn(Schedulers.io()).blockingFirst()
        // The two tests stored by demoHome plus the new one make 3.
        assertEquals(3, saved.size)
        // The stored row equals the server's record for the same id.
        assertEquals(saved.single { it.id == id }, onServer.single { it.id == id })
        assertEquals(onServer.single { it.id == id }.internetDownloadAsMbps.toString(), driver.text("textViewSpeedDownload"))
        assertEquals(3, history(driver))
        assertFalse(driver.shown(R.id.speedTestErrorText))
    }

    @Test
    fun historyOpensFromTheNetworkTabWithTheStoredTests() {
        val driver = demoHome().waitFor("Last check").click("navigation_network").click("network_network").waitFor("History")
        assertEquals(SpeedTestHistoryActivity::class.java, driver.activity.javaClass)
        assertEquals(listOf("252", "44", "13 ms"), listOf("textViewSpeedDownload", "textViewSpeedUpload", "textViewSpeedPing").map { driver.text(it) })
        assertEquals(2, history(driver))
    }

    @Test
    fun historyShowsItsErrorWhenEmptyOrFailedAndCapsAnUnstableSpeed() {
        demoLogin()
        // Each call starts a new driver on the history screen; failed sets EXTRA_SPEED_TEST_ERROR.
        val launch = { failed: Boolean -> AppDriver(fresh = false).launch(SpeedTestHistoryActivity::class.java,
            Intent().putExtra(SpeedTestHistoryActivity.EXTRA_SPEED_TEST_ERROR, failed)).waitFor("History") }
        // nothing stored yet
        var driver = launch(false).waitFor(error)
        assertEquals(0, history(driver))
        // the tests stored, the last one failed: its error, over the list
        component.getHomeWifiRepository().fetchSpeedTests(HOME).subscribeOn(Schedulers.io()).blockingFirst()
        driver = launch(true).waitFor(error)
        assertEquals(2, history(driver))
        // an unstable speed test shows figures over its limits as ">limit"
        component.provideSettingsManager().apply { unstableSpeedTest = true; unstableDownloadSpeedTestLimit = 100f; unstableUploadSpeedTestLimit = 50f }
        driver = launch(false).waitFor("Repeat test")
        // Download 252 is over the 100 limit and shows as ">100.0". Upload 44 is under 50 and
        // stays as it is.
        assertEquals(listOf(">100.0", "44"), listOf(driver.text("textViewSpeedDownload"), driver.text("textViewSpeedUpload")))
        assertTrue(driver.texts().contains(">100.0 Mbps"))
    }
}
