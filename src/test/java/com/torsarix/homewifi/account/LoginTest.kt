package com.torsarix.homewifi.account

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.google.android.gms.auth.api.signin.StubGoogleSignInActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.homewifi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J2 e-mail login, J4 Google login and sign-up (through the sign-in stand-in), J37 the token after login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun emailLoginOpensTheAppAndRegistersThePushToken() {
        // Switching to register and back to login must show the login form again, including its
        // forgot-password text.
        val driver = AppDriver().launch().click("authSelectorLogin").click("authSelectorRegister").click("authSelectorLogin")
        assertTrue(driver.texts().contains("Forgot your password?"))
        driver.type("authLoginEmail", "demo@example.com").type("authLoginPassword", "Demo1234")
                .click("authLoginButton")
        // "connected devices" appears only once the home screen has been filled from the server.
        driver.waitForActivity(MainActivity::class.java).waitFor("connected devices")
        val token = FirebaseInstanceId.getInstance().token
        // Token registration finishes after the screen changes, so the test polls. The equality
        // demands exactly one token for the account, and it must be this device's.
        driver.waitUntil { AppDriver.server.pushTokens("demo@example.com") == listOf(token) }
    }

    @Test
    fun anInvalidEmailAndAWrongPasswordShowTheirErrors() {
        val driver = AppDriver().launch().click("authSelectorLogin")
                .type("authLoginEmail", "foo@").type("authLoginPassword", "Demo1234").click("authLoginButton")
        assertTrue(driver.texts().contains("Enter a valid email address"))
        driver.type("authLoginEmail", "demo@example.com").type("authLoginPassword", "Wrong1234")
                .click("authLoginButton").waitFor("Wrong email or password")
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
        // A failed login must leave no push token on the server for the account.
        assertTrue(AppDriver.server.pushTokens("demo@example.com").isEmpty())
    }

    @Test
    fun googleLoginOpensTheApp() {
        val driver = AppDriver().launch().click("authSelectorLogin").click("authLoginGoogle")
        // The Google button opens the sign-in stub, where the test types an account e-mail instead
        // of using a real one.
        assertEquals(StubGoogleSignInActivity::class.java, driver.activity.javaClass)
        driver.type("stub_google_email", "demo@example.com").click("stub_google_sign_in")
        driver.waitForActivity(MainActivity::class.java).waitFor("connected devices")
    }

    @Test
    fun googleSignUpNeedsTheTermsAndOpensTheClaimForTheNewAccount() {
        val driver = AppDriver().launch().click("authRegisterGoogle")
        val terms = driver.view("authRegisterCheckBoxText") as TextView
        // Without the terms box ticked, Google sign-up only turns the terms text to the error
        // colour and stays on login.
        assertEquals(ContextCompat.getColor(driver.app, R.color.error), terms.currentTextColor)
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)

        driver.click("authRegisterCheckBox").click("authRegisterGoogle")
                .type("stub_google_email", "gina@example.com").click("stub_google_sign_in")
        // The new account lands on ClaimActivity rather than MainActivity, and its push token must
        // still reach the server.
        driver.waitForActivity(ClaimActivity::class.java)
        driver.waitUntil { AppDriver.server.pushTokens("gina@example.com").isNotEmpty() }
    }
}
