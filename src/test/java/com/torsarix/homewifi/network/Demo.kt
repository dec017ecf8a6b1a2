package com.torsarix.homewifi.network

import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.loggedIn

/** The demo user, logged in through the SDK; the app started from its launcher and showing its Home tab. */
fun demoHome(): AppDriver {
    return loggedIn().launch().waitFor("connected devices")
}
