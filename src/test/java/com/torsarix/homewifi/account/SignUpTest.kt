/*
 * Exercises e-mail sign-up on the Register tab and the checks it makes before sending anything.
 * Tests fill the register fields by view id through AppDriver. They then check the screen that
 * opens, the password rule colors read from the spans of the rules text, the color of the terms
 * text, and the server through the SDK. For example, a refused sign-up must leave no account to
 * log into. waitForActivity, declared here, is also used by other tests.
 */
package com.torsarix.homewifi.account

import android.support.v4.content.ContextCompat
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.R
import com.torsarix.homewifi.sdk
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.homewifi.ui.login.LoginActivity
import com.torsarix.totem.sdk.utils.exceptions.TotemInvalidCredentialsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** Waits for [type] on top; tolerates the moment the driver has finished one activity and not yet started the next. */
internal fun AppDriver.waitForActivity(type: Class<*>) = waitUntil { runCatching { activity.javaClass }.getOrNull() == type }

/** J3 e-mail sign-up on the Register tab. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /**
     * Types the name, the e-mail and the password in that order; each type returns the driver, so
     * the calls chain and fill's result can be chained further.
     */
    private fun AppDriver.fill(name: String, email: String, password: String) =
            type("authRegisterName", name).type("authRegisterEmail", email).type("authRegisterPassword", password)

    @Test
    fun signUpCreatesTheAccountAndOpensTheClaim() {
        // The terms box is ticked before the register button is pressed.
        val driver = AppDriver().launch().fill("Nora", "nora@example.com", "Nora1234")
                .click("authRegisterCheckBox").click("authRegisterButton")
        driver.waitForActivity(ClaimActivity::class.java)
        // the new account holds the device's push token
        driver.waitUntil { AppDriver.server.pushTokens("nora@example.com").isNotEmpty() }
    }

    @Test
    fun passwordRulesTermsAndATakenEmailShowTheirErrors() {
        val driver = AppDriver().launch()
        // Rule colors are compared as resolved color ints, so the expected colors are read from
        // the app's resources.
        val dark = ContextCompat.getColor(driver.app, R.color.colorPrimaryDark)
        val gray = ContextCompat.getColor(driver.app, R.color.grayText)
        // small letters, capitals, number, length: each rule is dark once met
        fun rules() = ((driver.view("authRegisterPasswordErrors") as TextView).text as Spanned)
                .let { text -> text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { it.foregroundColor } }

        // "abc" meets only the small-letter rule, so rules gives dark for the first span and gray
        // for the other three.
        driver.fill("Nora", "nora@example.com", "abc")
        assertEquals(listOf(dark, gray, gray, gray), rules())
        // Pressing register with the terms unticked turns the terms text to the error color.
        driver.click("authRegisterButton")
        val terms = driver.view("authRegisterCheckBoxText") as TextView
        assertEquals(ContextCompat.getColor(driver.app, R.color.error), terms.currentTextColor)

        // ticked terms but a weak password: nothing is sent
        driver.click("authRegisterCheckBox").click("authRegisterButton").settle(1000)
        // Ticking the terms restores their normal color, yet the weak password keeps the app on
        // LoginActivity.
        assertEquals(ContextCompat.getColor(driver.app, R.color.secondaryText), terms.currentTextColor)
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
        // A login with that password must fail with invalid credentials, which shows no account
        // was created.
        sdk.loginEmail("nora@example.com", "abc").toFlowable().test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(TotemInvalidCredentialsException::class.java)

        driver.type("authRegisterPassword", "Nora1234")
        // "Nora1234" meets all four rules.
        assertEquals(listOf(dark, dark, dark, dark), rules())
        // This e-mail already has an account on the server, so the sign-up is refused with that
        // message.
        driver.type("authRegisterEmail", "demo@example.com").click("authRegisterButton")
                .waitFor("An account with this email already exists")

        // An e-mail without a domain and a blank name each show their own error.
        driver.type("authRegisterEmail", "nora@").type("authRegisterName", " ")
        assertTrue(driver.texts().containsAll(listOf("Enter a valid email address", "Enter your name")))
    }
}
