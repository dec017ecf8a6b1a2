// Stand-in for Anko (org.jetbrains.anko:anko-commons), which the registry does not serve:
// the Context.notificationManager and Context.wifiManager system-service properties.
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.Context
import android.net.wifi.WifiManager

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

// Taken from the application context, as WifiManager must be on Android N and later.
val Context.wifiManager: WifiManager
    get() = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
