package com.torsarix.homewifi

import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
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
        // the Home tab, filled from the server: the two main networks are not unified yet
        val driver = loggedIn().launch().waitFor("Your networks are not unified")
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
    }
}
