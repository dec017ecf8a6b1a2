/*
 * Turns incoming push messages into network-alert notifications on the channel named by
 * NotificationUtil.CHANNEL_NETWORK_ALERTS. onMessageReceived reads the "network_policy" data field
 * and picks one of two builders: a plain alert for allow_and_notify, or an alert with Allow and
 * Decline buttons for ask_before. Both kinds open MainActivity when tapped. Each notification gets
 * a random id from getId, and the ask-before path also puts that id into its button intents and
 * their request codes.
 */
package com.torsarix.homewifi.notification

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NotificationCompat

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.util.NotificationUtil
import com.torsarix.homewifi.util.getCompatColor
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.jetbrains.anko.notificationManager

import timber.log.Timber

import java.util.Random

class HomeWifiMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage?) {
        Timber.i("onMessageReceived()")

        // A null message or one without data does nothing. So does a policy value that matches
        // neither enum entry, including a missing one.
        message?.data?.let {
            val networkPolicy = it["network_policy"]
            Timber.i("networkPolicy = $networkPolicy")

            if (networkPolicy == NotificationPolicy.ALLOW_AND_NOTIFY.value) {
                // A missing alias falls back to the localized unknown text, so the content text
                // always has a value to format in.
                val deviceAlias = it["device_alias"] ?: getString(R.string.global_unknown)

                showNotifyPolicy(deviceAlias)
            } else if (networkPolicy == NotificationPolicy.ASK_BEFORE.value) {
                // Ask-before messages must carry network_id and device. If either is absent, the
                // !! throws a NullPointerException and no notification is posted.
                val networkId = it["network_id"]!!
                val deviceAlias = it["device_alias"] ?: getString(R.string.global_unknown)
                val device = it["device"]!!

                showAskBeforePolicy(networkId, deviceAlias, device)
            }
        }
    }

    /**
     * Every content intent uses request code 0 and an Intent with no extras, so all notifications
     * share one PendingIntent, and FLAG_UPDATE_CURRENT only refreshes it.
     */
    private fun getPendingIntentApp(): PendingIntent {
        val notifyIntent = Intent(this, MainActivity::class.java)

        // Clearing the task starts MainActivity as the fresh root of its task instead of stacking
        // it on whatever screen was open.
        notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        return PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun showNotifyPolicy(deviceAlias: String) {
        Timber.i("showNotifyPolicy()")

        val notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            NotificationUtil.CHANNEL_NETWORK_ALERTS)
            .setContentTitle(getString(R.string.notification_new_device_title))
            .setContentText(String.format(getString(R.string.notification_new_device_content), deviceAlias))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(applicationContext.getCompatColor(R.color.colorAccent))
            .setAutoCancel(true)
            .setContentIntent(getPendingIntentApp())

        val notificationManager = applicationContext.notificationManager
        // A fresh random id per call means a new alert is posted beside earlier ones rather than
        // replacing them, unless two ids happen to match.
        notificationManager.notify(getId(), notificationBuilder.build())
    }

    private fun showAskBeforePolicy(wifiMac: String, deviceAlias: String, deviceMac: String) {
        Timber.i("showAskBeforePolicy()")

        // The same id goes into both buttons' extras and their request codes, which ties each
        // button pair to this one notification.
        val notificationId = getId()

        // Allow & Decline Intent
        val allowIntent = Intent(applicationContext, AllowOrDeclineStationService::class.java)
        val declineIntent = Intent(applicationContext, AllowOrDeclineStationService::class.java)

        // The two bundles are identical except for PARAM_ALLOW, the only field that differs
        // between the two buttons.
        val allowBundle = Bundle()
        allowBundle.putInt(AllowOrDeclineStationService.PARAM_NOTIFICATION_ID, notificationId)
        allowBundle.putBoolean(AllowOrDeclineStationService.PARAM_ALLOW, true)
        allowBundle.putString(AllowOrDeclineStationService.PARAM_WIFI_MAC, wifiMac)
        allowBundle.putString(AllowOrDeclineStationService.PARAM_STATION_ID, deviceMac)
        allowIntent.putExtras(allowBundle)

        val declineBundle = Bundle()
        declineBundle.putInt(AllowOrDeclineStationService.PARAM_NOTIFICATION_ID, notificationId)
        declineBundle.putBoolean(AllowOrDeclineStationService.PARAM_ALLOW, false)
        declineBundle.putString(AllowOrDeclineStationService.PARAM_WIFI_MAC, wifiMac)
        declineBundle.putString(AllowOrDeclineStationService.PARAM_STATION_ID, deviceMac)
        declineIntent.putExtras(declineBundle)

        // The request codes differ so Allow and Decline stay two separate PendingIntents. Their
        // intents are otherwise equal, because extras are ignored when matching. The codes come
        // from the notification id, so a newer ask-before notification does not overwrite the
        // extras behind an older one's buttons.
        val pendingAllow = PendingIntent.getService(applicationContext, notificationId * 2, allowIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingDecline = PendingIntent.getService(applicationContext, notificationId * 2 + 1, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            NotificationUtil.CHANNEL_NETWORK_ALERTS)
            .setContentTitle(getString(R.string.notification_new_device_title))
            .setContentText(String.format(getString(R.string.notification_new_device_content), deviceAlias))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(applicationContext.getCompatColor(R.color.colorAccent))
            .setAutoCancel(true)
            .setOngoing(true)
            .addAction(0, getString(R.string.notification_allow), pendingAllow)
            .addAction(0, getString(R.string.notification_decline), pendingDecline)
            .setContentIntent(getPendingIntentApp())

        val notificationManager = applicationContext.notificationManager
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * nextInt(8999) yields 0 to 8998, so ids span 1000 to 9998. For example, an id of 4321 gives
     * request codes 8642 and 8643.
     */
    private fun getId() = Random().nextInt(8999) + 1000
}
