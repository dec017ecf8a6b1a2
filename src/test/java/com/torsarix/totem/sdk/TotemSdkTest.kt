/*
 * Exercises the SDK's login, sign-up, Google sign-in, claim and subscriber calls against the test
 * server, each test using a fresh SDK from AppDriver.freshSdk. Two local helpers turn a
 * TotemResponse into a Flowable. get blocks for the first value, and error waits up to ten seconds
 * and returns the single error, failing when there is none or several. The last test builds the
 * repository by hand on its own server, to show that an expired access token is refreshed and that
 * a call without a session fails.
 */
package com.torsarix.totem.sdk

import com.torsarix.homewifi.AppDriver
import com.torsarix.totem.sdk.api.data.datasources.TotemApiDataSource
import com.torsarix.totem.sdk.api.data.datasources.TotemSettingsDataSource
import com.torsarix.totem.sdk.api.data.repository.TotemRepository
import com.torsarix.totem.sdk.api.exceptions.NotLoggedException
import com.torsarix.totem.sdk.utils.exceptions.TotemInvalidArgumentsException
import com.torsarix.totem.sdk.utils.exceptions.TotemInvalidCredentialsException
import com.torsarix.totem.sdk.utils.exceptions.TotemUserAlreadyExistsException
import com.torsarix.totem.sdk.utils.exceptions.UserHasntSubscriptionsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.totem.TotemServer

/** The SDK's jobs through TotemSdk against the Totem stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TotemSdkTest {

    private lateinit var sdk: TotemSdk

    @Before
    fun setUp() {
        sdk = AppDriver.freshSdk()
    }

    /**
     * blockingFirst rethrows an error from the flow, so a failing call fails the test with that
     * error.
     */
    private fun <T> TotemResponse<T>.get(): T = toFlowable().blockingFirst()

    private fun <T> TotemResponse<T>.error(): Throwable = toFlowable().test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().single()

    @Test
    fun loginStoresTheSessionAndReadsTheSubscription() {
        val uuid = sdk.loginEmail("demo@example.com", "Demo1234").get()
        assertTrue(uuid.isNotEmpty())
        assertTrue(sdk.isLoggedIn())
        // The subscriber's first home is the demo home's id.
        assertEquals("A4:5E:60:C1:00:01", sdk.getSubscriber().get().home_wifis!!.first())
        sdk.logout()
        assertFalse(sdk.isLoggedIn())
    }

    @Test
    fun wrongPasswordIsInvalidCredentials() {
        assertTrue(sdk.loginEmail("demo@example.com", "wrong").error() is TotemInvalidCredentialsException)
        assertFalse(sdk.isLoggedIn())
    }

    @Test
    fun signUpThenTakenEmailThenBadInput() {
        assertTrue(sdk.signUp("Ana", "ana.sdk@example.com", "Secret123").get())
        assertTrue(sdk.signUp("Ana", "ana.sdk@example.com", "Secret123").error() is TotemUserAlreadyExistsException)
        // Empty name, email and password are refused as invalid arguments rather than as a taken
        // account.
        assertTrue(sdk.signUp("", "", "").error() is TotemInvalidArgumentsException)
        // Logging in as the new account sets up the subscriber lookup below.
        sdk.loginEmail("ana.sdk@example.com", "Secret123").get()
        // a new account has no home yet: the subscriber lookup answers 404
        assertEquals(404, (sdk.getSubscriber().error() as retrofit2.HttpException).code())
    }

    @Test
    fun googleLoginFailsAsInvalidArgumentsForAnUnknownAccount() {
        // An unknown Google account is reported as invalid arguments, not as invalid credentials.
        assertTrue(sdk.loginWithGoogle("google-id:nobody@example.com").error() is TotemInvalidArgumentsException)
        assertTrue(sdk.signUpWithGoogle("google-id:gina@example.com").get())
        assertTrue(sdk.loginWithGoogle("google-id:gina@example.com").get().isNotEmpty())
    }

    @Test
    fun unknownClaimPassesTheServersRefusalThrough() {
        sdk.loginEmail("newbie@example.com", "Newbie1234").get()
        val error = sdk.doClaimWithPin("00:00:00:00:00:00", "000000").error()
        // The server's refusal reaches the caller as a retrofit HttpException with its status code
        // kept, not mapped to an SDK exception.
        assertEquals(409, (error as retrofit2.HttpException).code())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallGoesOn() {
        val shortLived = TotemServer.start(0, 1)
        try {
            // The property is set before the ApiManager below is built, so this repository talks
            // to the separate server.
            System.setProperty(ApiManager.BASE_URL, shortLived.baseUrl())
            val context = RuntimeEnvironment.getApplication()
            val settings = SettingsManager(context)
            val repository = TotemRepository(TotemSettingsDataSource(settings), TotemApiDataSource(ApiManager(context, settings)))
            // Logging in stores the session's tokens in the settings, where they are read back
            // below.
            repository.loginWithEmail("demo@example.com", "Demo1234").toFlowable().blockingFirst()
            val first = settings.getAccessToken()
            // The pause lets the login's access token expire before the next call, which must
            // still succeed.
            Thread.sleep(1500)
            assertEquals("A4:5E:60:C1:00:01", repository.getSubscription().toFlowable().blockingFirst().home_wifis!!.first())
            // A different stored token shows that the refresh took place.
            assertNotEquals(first, settings.getAccessToken())
            // without a stored session the request is not even sent
            repository.logout()
            val error = repository.getMainWifi("A4:5E:60:C1:00:01").toFlowable().test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().single()
            assertTrue(error is NotLoggedException)
        } finally {
            // Stopping the server in finally shuts it down even when an assertion fails.
            shortLived.stop()
        }
    }
}
