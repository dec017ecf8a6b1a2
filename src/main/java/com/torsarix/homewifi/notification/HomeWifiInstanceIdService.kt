/*
 * Re-registers the Firebase messaging token through the repository whenever Firebase reports a
 * refreshed token, but only while a user is logged in; a failed registration is just logged.
 */
package com.torsarix.homewifi.notification

import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.SettingsManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class HomeWifiInstanceIdService : FirebaseInstanceIdService() {

    @Inject
    lateinit var homeWifiRepositoryImpl: HomeWifiRepository

    @Inject
    lateinit var settingManager: SettingsManager

    override fun onCreate() {
        super.onCreate()
        (application as HomeWiFiApp).component.inject(this)
    }

    override fun onTokenRefresh() {
        val refreshedToken = FirebaseInstanceId.getInstance().token
        // A null token becomes the text "null" through this template, and that text is what gets
        // registered.
        val notificationToken = "$refreshedToken"

        // When logged out, this method neither stores nor sends the refreshed token.
        if (homeWifiRepositoryImpl.isLoggedIn()) {
            homeWifiRepositoryImpl.registerNotificationToken(notificationToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {},
                    onError = { Timber.e(it, "HomeWifiInstanceIdService - registerNotificationToken - error: $it") }
                )
        }
    }
}
