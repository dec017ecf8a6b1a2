package com.torsarix.homewifi

import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts from its launcher activity, as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun loggedOutStartShowsTheLoginScreen() {
        val driver = AppDriver().launch()
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun loggedInStartShowsTheHomeTab() {
        AppDriver.freshSdk().loginEmail("demo@example.com", "Demo1234").toFlowable().blockingFirst()
        val driver = AppDriver(fresh = false).launch().waitFor("connected devices")
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
        assertTrue(driver.texts().toString(), driver.texts().any { it.startsWith("Your networks are not unified") })
    }
}
