package com.torsarix.homewifi.network

import android.widget.RadioButton
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.get
import com.torsarix.homewifi.sdk
import com.torsarix.totem.sdk.api.models.AccessPolicy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J21 the new-device access policy. */
@RunWith(RobolectricTestRunner::class)
class AccessPolicyTest {

    @Test
    fun policyIsReadFromAndWrittenToTheServer() {
        val driver = demoHome().click("navigation_settings").click("buttonAccessPolicy")
        val checked = { id: String -> (driver.view(id) as RadioButton).isChecked }
        driver.waitUntil { checked("radioButtonAllowAndNotify") } // seeded allow_and_notify
        driver.click("radioButtonAskBefore").waitUntil { sdk.getAccessPolicy(HOME).get() == AccessPolicy.ASK_BEFORE }
        driver.click("radioButtonAllowAndIgnore").waitUntil { sdk.getAccessPolicy(HOME).get() == AccessPolicy.ALLOW_AND_IGNORE }
        driver.back().click("buttonAccessPolicy").waitUntil { checked("radioButtonAllowAndIgnore") && !checked("radioButtonAskBefore") }
    }
}
