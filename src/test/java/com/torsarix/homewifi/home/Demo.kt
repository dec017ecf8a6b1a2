package com.torsarix.homewifi.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.HOME
import com.torsarix.homewifi.R
import com.torsarix.homewifi.homeOf
import com.torsarix.homewifi.di.components.ApplicationComponent
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.totem.sdk.api.oauth.Credential
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

val component: ApplicationComponent get() = (RuntimeEnvironment.getApplication() as HomeWiFiApp).component

/** A fresh stand-in with the demo user logged in through the app's repository. */
fun demoLogin() {
    AppDriver.freshSdk()
    component.getHomeWifiRepository().loginWithEmail(Credential("demo@example.com", "Demo1234")).blockingFirst()
    homeOf(RuntimeEnvironment.getApplication())
}

/**
 * The app opened on its Home tab, filled from the server. The speed tests are stored first, as from an earlier
 * visit: on the first one Home may read the disk before MainActivity's fetch has stored them.
 */
fun demoHome(): AppDriver {
    demoLogin()
    val tests = component.getHomeWifiRepository().fetchSpeedTests(HOME).subscribeOn(Schedulers.io()).blockingFirst()
    onDatabase { component.provideDatabase().speedTestDao.insertAll(tests) }
    return AppDriver(fresh = false).launch().apply { waitUntil { shown(R.id.homeConnectedDevices) && text("homeConnectedDevices") != "-" } }
}

fun AppDriver.text(id: String) = (view(id) as TextView).text.toString()

fun AppDriver.shown(id: Int) = activity.findViewById<View>(id)?.isShown == true

fun onDatabase(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()

/** The phone loses its network (what Context.isNetworkAvailable reads). */
fun goOffline(app: Context) {
    val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
}
