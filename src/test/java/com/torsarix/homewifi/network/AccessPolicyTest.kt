/*
 * Checks that the access-policy radio buttons and the server agree both ways: the first choice
 * shown is read from the server, a click writes it back, and reopening shows the written value.
 * The second test lets the server's answer arrive while the screen is paused, then expects it
 * shown on resume and a click still saved.
 */
package com.torsarix.homewifi.network

import android.widget.RadioButton
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.R
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsActivity
import com.torsarix.totem.sdk.api.models.AccessPolicy
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J21 the new-device access policy. */
@RunWith(RobolectricTestRunner::class)
class AccessPolicyTest {

    @Test
    fun policyIsReadFromAndWrittenToTheServer() {
        val driver = demoHome().click("navigation_settings").click("buttonAccessPolicy")
        val checked = { id: String -> (driver.view(id) as RadioButton).isChecked }
        // Polled, since the choice is checked only after the server answers.
        driver.waitUntil { checked("radioButtonAllowAndNotify") } // seeded allow_and_notify
        driver.click("radioButtonAskBefore").waitUntil { sdk.getAccessPolicy(HOME).get() == AccessPolicy.ASK_BEFORE }
        driver.click("radioButtonAllowAndIgnore").waitUntil { sdk.getAccessPolicy(HOME).get() == AccessPolicy.ALLOW_AND_IGNORE }
        // Reopening reads the policy again: the last choice is checked and the earlier one
        // cleared.
        driver.back().click("buttonAccessPolicy").waitUntil { checked("radioButtonAllowAndIgnore") && !checked("radioButtonAskBefore") }
    }

    @Test
    fun policyReadWhileTheScreenIsPausedShowsAndIsChangedOnResume() {
        val driver = demoHome()
        // the screen leaves the foreground at once, before the server has answered
        val screen = Robolectric.buildActivity(InternetDetailsActivity::class.java).create().start().resume().pause()
        // Lets the pending server read finish in the background.
        driver.settle(1000)
        screen.resume()
        assertTrue(screen.get().findViewById<RadioButton>(R.id.radioButtonAllowAndNotify).isChecked)
        screen.get().findViewById<RadioButton>(R.id.radioButtonAskBefore).performClick()
        driver.waitUntil { sdk.getAccessPolicy(HOME).get() == AccessPolicy.ASK_BEFORE }
    }
}
