package com.torsarix.homewifi.network

import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.loggedIn
import com.torsarix.totem.sdk.TotemResponse
import com.torsarix.totem.sdk.TotemSdk

/** The demo user, logged in through the SDK; the app started from its launcher and showing its Home tab. */
fun demoHome(): AppDriver {
    return loggedIn().launch().waitFor("connected devices")
}

/** The app's SDK, to read back what the server holds. */
val AppDriver.sdk: TotemSdk get() = TotemSdk.getInstance(app)

fun <T> TotemResponse<T>.get(): T = toFlowable().blockingFirst()
