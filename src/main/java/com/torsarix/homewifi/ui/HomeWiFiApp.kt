/*
 * Sets up the process. MultiDex is installed as the base context attaches, then onCreate stores
 * the application as context, initializes Joda-Time for Android and registers the network-alerts
 * channel. The Dagger component is built lazily on first access and wraps this application in
 * ApplicationModule.
 */
package com.torsarix.homewifi.ui

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.multidex.MultiDex
import android.support.v4.content.ContextCompat

import com.torsarix.homewifi.R
import com.torsarix.homewifi.di.components.ApplicationComponent
import com.torsarix.homewifi.di.components.DaggerApplicationComponent
import com.torsarix.homewifi.di.modules.ApplicationModule
import com.torsarix.homewifi.util.NotificationUtil

import net.danlew.android.joda.JodaTimeAndroid

import org.jetbrains.anko.notificationManager

class HomeWiFiApp : Application() {

    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    val component: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        context = this

        JodaTimeAndroid.init(this)

        createNotificationChannels()
    }

    @SuppressLint("NewApi")
    fun createNotificationChannels() {
        // Channels exist only from API 26. On older versions, NotificationCompat ignores the
        // channel id given to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // network alerts channel
            val networkNotificationChannel = NotificationChannel(
                NotificationUtil.CHANNEL_NETWORK_ALERTS,
                getString(R.string.notification_network_alerts), NotificationManager.IMPORTANCE_HIGH)
            networkNotificationChannel.description = getString(R.string.notification_network_alerts_desc)
            networkNotificationChannel.lightColor = ContextCompat.getColor(this, R.color.colorAccent)
            networkNotificationChannel.enableVibration(true)
            networkNotificationChannel.enableVibration(true)
            // The pattern alternates off and on durations in milliseconds: no delay, vibrate for
            // 500, then pause for 500.
            networkNotificationChannel.vibrationPattern = longArrayOf(0, 500, 500)

            notificationManager.createNotificationChannel(networkNotificationChannel)
        }
    }

    /**
     * Restarts the app at MainActivity and discards the current task. NEW_TASK is required to
     * start an activity from an application context.
     */
    fun clearToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate, so secondary dex files are loaded before any code in them is
        // needed.
        MultiDex.install(this)
    }
}
