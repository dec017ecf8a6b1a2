package com.torsarix.homewifi.network

import com.torsarix.homewifi.AppDriver
import com.torsarix.totem.sdk.TotemResponse
import com.torsarix.totem.sdk.TotemSdk

const val HOME = "A4:5E:60:C1:00:01"

/** The demo user, logged in through the SDK; the app started from its launcher and showing its Home tab. */
fun demoHome(): AppDriver {
    AppDriver.freshSdk().loginEmail("demo@example.com", "Demo1234").toFlowable().blockingFirst()
    return AppDriver(fresh = false).launch().waitFor("connected devices")
}

/** The app's SDK, to read back what the server holds. */
val AppDriver.sdk: TotemSdk get() = TotemSdk.getInstance(app)

fun <T> TotemResponse<T>.get(): T = toFlowable().blockingFirst()
