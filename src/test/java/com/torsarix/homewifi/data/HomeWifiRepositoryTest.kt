/*
 * Checks that HomeWifiRepository writes server data into its SQLite tables and reads it back,
 * using the app's own dependency graph. setUp logs the demo account in through the repository and
 * sets the home MAC in settings before any test runs. Streams run on the IO scheduler and are
 * collected with items. eventually keeps the main looper turning and polls for up to five seconds,
 * because the database writes finish after the streams that trigger them.
 */
package com.torsarix.homewifi.data

import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.google.gson.Gson
import com.torsarix.homewifi.api.oauth.LoginManager
import com.torsarix.homewifi.data.mapper.DiagnosticMapper
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.totem.sdk.api.models.Diagnostic
import com.torsarix.totem.sdk.api.oauth.Credential
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/** The data layer's save-and-read-back jobs: the app's own graph, real SQLite, the Totem stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeWifiRepositoryTest {

    private lateinit var repository: HomeWifiRepository
    private lateinit var settings: SettingsManager
    private lateinit var database: AppDatabase

    @Before
    fun setUp() {
        AppDriver.freshSdk()
        val component = (RuntimeEnvironment.getApplication() as HomeWiFiApp).component
        repository = component.getHomeWifiRepository()
        settings = component.provideSettingsManager()
        database = component.provideDatabase()
        // Blocks until the login emits, so every test starts with a session.
        repository.loginWithEmail(Credential("demo@example.com", "Demo1234")).blockingFirst()
        // The logout test later expects this value to be cleared to an empty string.
        settings.mac = HOME
    }

    /**
     * Retries check every 50 ms and idles the main looper between tries so that work posted to it
     * can run; it fails with "not written in time" once five seconds have passed.
     */
    private fun eventually(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("not written in time", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** All items of a stream run as the app runs it (off the main thread, which the test keeps turning). */
    private fun <T> Flowable<T>.items(): List<T> {
        // subscribeOn moves the work off the test thread, so the test thread stays free to turn
        // the main looper while it waits.
        val subscriber = subscribeOn(Schedulers.io()).test()
        eventually { subscriber.isTerminated }
        // Fails on any error, then returns every value emitted, in order.
        subscriber.assertNoErrors()
        return subscriber.values()
    }

    @Test
    fun membersFromTheServerAreReadBackFromDisk() {
        // The last item is the one kept, and the home itself must come first in the list.
        val fromApi = repository.getMembers(HOME).items().last()
        assertEquals(HOME, fromApi.first().id)
        assertTrue(fromApi.any { it.alias == "Nintendo Switch" && it.isPaused })
        // The station table is written asynchronously, so its row count is polled until it matches
        // the server's.
        eventually { database.station.getAll().toFlowable().items().single().size == fromApi.size }
        // Ids are compared as sets, so the order on disk does not matter.
        assertEquals(fromApi.map { it.id }.toSet(), repository.getMembersFromDisk().items().first().map { it.id }.toSet())
    }

    @Test
    fun aMemberReadAgainWithinFiveSecondsKeepsItsStoredSample() {
        val iphone = "3C:22:FB:5A:10:01"
        repository.getMembers(HOME).items().last()
        // Waits until the iPhone's row exists, so that a stored sample is there to compare
        // against.
        eventually { database.station.getAll().toFlowable().items().single().any { it.id == iphone } }
        val stored = database.station.getById(iphone).toFlowable().items().single()
        Thread.sleep(200)   // its counters grow on the server meanwhile
        // Although the server's counters have grown, this read must return the stored timestamp
        // and byte counts, not fresh ones.
        val read = repository.getMemberFromApi(HOME, iphone, true).items().last()
        // the next speed divides the bytes since the stored sample by the time since it
        assertEquals(listOf(stored.timestamp, stored.bytesDownloaded, stored.bytesUpload), listOf(read.timestamp, read.bytesDownloaded, read.bytesUpload))
    }

    @Test
    fun mainWifiChangeIsWrittenToTheServerAndReadBack() {
        val networks = repository.getMainWifi(HOME).items().last()
        assertEquals(2, networks.size)
        // Sending a one-item list must leave the server with a single network under the new name
        // and password.
        val unified = networks.first().copy(ssid = "Casa", password = "newpassword1")
        assertTrue(repository.changeMainWifi(HOME, listOf(unified)).blockingFirst())
        val readBack = repository.getMainWifi(HOME).items().last()
        assertEquals(listOf("Casa"), readBack.map { it.ssid })
        assertEquals("newpassword1", readBack.single().password)
    }

    @Test
    fun onlyCompletedSpeedTestsAreKeptAndReadFromDisk() {
        // The first item from the start stream is the running test's id.
        val running = repository.startSpeedTestOnCAP(HOME).items().first()
        val fetched = repository.fetchSpeedTests(HOME).items().first()
        // A test that has not completed must not be among the fetched ones.
        assertFalse(fetched.any { it.id == running })
        eventually { repository.getHistoricSpeedTest(HOME).items().first().size == fetched.size }
        // the test completes on a later read, and is then stored with the others
        while (repository.getSpeedTestOnCAP(HOME, running).items().first().status != "COMPLETED") Thread.sleep(100)
        eventually { repository.getHistoricSpeedTest(HOME).items().first().any { it.id == running } }
        // The newest stored test is the one that just completed.
        assertEquals(running, repository.getLastSpeedTestFromDisk(HOME).items().first().id)
    }

    @Test
    fun diagnosticsComeFromTheDatabaseThenTheServer() {
        // The first item is the new diagnostic's id.
        val id = repository.startDiagnosticMeasure(HOME, true, true, false, true).items().first()
        var diagnostic = repository.getDiagnosticById(HOME, id).items().first()
        // Reads again until the status is COMPLETED, after which the diagnostic is expected in the
        // database.
        while (diagnostic.status != DiagnosticEntity.Status.COMPLETED) diagnostic = repository.getDiagnosticById(HOME, id).items().first()
        eventually { repository.getDiagnosticsFromDB().items().first().any { it.diagnosticId == id } }
        // getDiagnostics emits from disk first and then from the server; destructuring takes those
        // two items and ignores any more.
        val (fromDisk, fromServer) = repository.getDiagnostics(HOME).items()
        assertEquals(listOf(id), fromDisk.map { it.diagnosticId })
        assertEquals(listOf(id), fromServer.map { it.diagnosticId })
    }

    @Test
    fun aDiagnosticWithoutStationListIsMapped() {
        // This JSON has no device lists under service_quality, and its dates are empty.
        val json = """{"diagnostic_id":"dg-9","status":"COMPLETED","speed_test":{"state":"COMPLETED"},"wifi_quality":{"state":"SCHEDULED"},
            "service_quality":{"state":"SCHEDULED"},"start_date":"","end_date":""}"""
        val entity = DiagnosticMapper().transform(Gson().fromJson(json, Diagnostic::class.java))
        // The missing lists must map to empty lists rather than null.
        assertEquals(listOf(emptyList<String>(), emptyList()), listOf(entity.serviceQualityFairDevices, entity.serviceQualityPoorDevices))
    }

    @Test
    fun logoutClearsTheTablesAndSettingsItNames() {
        repository.getMembers(HOME).items().last()
        repository.fetchSpeedTests(HOME).items().first()
        // A custom alias, so that the reset to Main can be seen.
        settings.capAlias = "Salon"
        eventually { database.station.getAll().toFlowable().items().single().isNotEmpty() && database.speedTestDao.getAll().toFlowable().items().single().isNotEmpty() }
        // A new LoginManager built on the same settings and database, so logout clears what these
        // tests wrote.
        LoginManager(RuntimeEnvironment.getApplication(), settings, database).logout()
        assertEquals("", settings.mac)
        assertEquals("Main", settings.capAlias)
        // Both tables must end up empty; this is polled because the clearing may finish after
        // logout returns.
        eventually { database.station.getAll().toFlowable().items().single().isEmpty() && database.speedTestDao.getAll().toFlowable().items().single().isEmpty() }
    }
}
