/*
 * Hosts the signed-in main screen. Dependencies are injected through a Dagger component, and users
 * who are not logged in are sent to login. Otherwise, five lazily created tab fragments are
 * swapped into one container as the bottom bar changes. The presenter is asked for subscriber and
 * speed-test data, receives this activity as its view, and follows the pause and stop lifecycle;
 * it calls back to toggle a connection snackbar, show errors, log out or open the claim screen.
 * While resumed, a connectivity stream lives in a disposable container that onResume recreates and
 * onPause clears.
 */
package com.torsarix.homewifi.ui

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.widget.Toast

import com.torsarix.homewifi.R
import com.torsarix.homewifi.api.oauth.LoginManager
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.di.components.DaggerMainComponent
import com.torsarix.homewifi.di.modules.MainModule
import com.torsarix.homewifi.ui.children.ChildrenFragment
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsFragment
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsViewModel
import com.torsarix.homewifi.ui.diagnostics.NewDiagnosisActivity
import com.torsarix.homewifi.ui.diagnostics.UnregisteredDevicesActivity
import com.torsarix.homewifi.ui.home.HomeFragment
import com.torsarix.homewifi.ui.network.NetworkFragment
import com.torsarix.homewifi.ui.settings.SettingsFragment
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.SnackbarUtils
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.firebase.iid.FirebaseInstanceId
import com.tapadoo.alerter.Alerter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.internals.AnkoInternals

class MainActivity : BaseActivity(), MainContract.View {

    /**
     * The last fragment passed to changeFragment, compared there so that reselecting the shown tab
     * adds no back-stack entry.
     */
    private var currentFragment: Fragment? = null

    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var homeWifiRepositoryImpl: HomeWifiRepository
    @Inject lateinit var mainPresenter: MainPresenter

    /**
     * Each tab fragment is built on first selection and then reused, so returning to a tab
     * replaces the container with the same instance.
     */
    private val homeFragment: HomeFragment by lazy { HomeFragment() }
    private val networkFragment: NetworkFragment by lazy { NetworkFragment() }
    private val diagnosticsFragment: DiagnosticsFragment by lazy { DiagnosticsFragment() }
    private val childrenFragment: ChildrenFragment by lazy { ChildrenFragment() }
    private val settingsFragment: SettingsFragment by lazy { SettingsFragment() }
    /**
     * Assigned in onCreate before mainPresenter.init, so the presenter's connection callbacks find
     * it set.
     */
    private lateinit var snackbar: Snackbar
    /**
     * Created in onResume, so startDiagnosticTest, which adds to it, must run while the activity
     * is resumed.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * True until the first changeFragment call.
     */
    private var freshRun = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        // Injection must come before the login check, which reads homeWifiRepositoryImpl.
        inject()
        super.onCreate(savedInstanceState)

        // After redirecting to login nothing below runs: no presenter calls and no layout setup.
        if (!homeWifiRepositoryImpl.isLoggedIn()) {
            loginManager.goToLogin()
            finish()
            return
        }

        mainPresenter.fetchSubscriber()
        mainPresenter.fetchSpeedTests()

        setContentView(R.layout.activity_main)
        setupToolbar(false)

        bottomBar.setOnTabSelectListener { tabId ->
            when (tabId) {
                R.id.navigation_home -> goToHome()
                R.id.navigation_network -> goToDevices()
                R.id.navigation_diagnostics -> goToDiagnostics()
                R.id.navigation_control -> goToChildren()
                R.id.navigation_settings -> goToSettings()
            }
        }
        snackbar = Snackbar
                .make(coordinatorMain, R.string.error_there_is_no_connection, Snackbar.LENGTH_INDEFINITE)

        mainPresenter.init(this)
    }

    fun goToHome() {
        changeFragment(homeFragment)
    }

    internal fun goToDevices() {
        changeFragment(networkFragment)
    }

    fun goToDiagnostics() {
        changeFragment(diagnosticsFragment)
    }

    fun goToChildren() {
        changeFragment(childrenFragment)
    }

    fun goToSettings() {
        changeFragment(settingsFragment)
    }

    fun markMenuSelected(index: Int){
        bottomBar.selectTabAtPosition(index, false)
    }

    /**
     * A new view model is built on every call. The subscription is made before
     * getUnregisteredDevices runs, so its result is observed. Because the subscription sits in
     * compositeDisposable, pausing before the result arrives drops it and opens no screen.
     */
    fun startDiagnosticTest() {
        val diagnosticsViewModel = DiagnosticsViewModel(homeWifiRepositoryImpl, settingsManager)
        diagnosticsViewModel.unregisteredDevicesEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            if (it.unregisteredDevices.isEmpty()) {
                                // An empty list goes straight to a new diagnosis; any unregistered
                                // device leads to the screen listing them first.
                                AnkoInternals.internalStartActivity(this, NewDiagnosisActivity::class.java, emptyArray())
                            } else {
                                AnkoInternals.internalStartActivity(this, UnregisteredDevicesActivity::class.java, emptyArray())
                            }
                        }
                )
                .addTo(compositeDisposable)
        diagnosticsViewModel.getUnregisteredDevices(null)
    }

    override fun showConnectionError() {
        snackbar.show()
    }

    override fun showConnectionSuccess() {
        snackbar.dismiss()
    }

    // The first fragment shown is never added to the back stack
    private fun changeFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.mainContainer, fragment)
        if (addToBackStack && fragment != currentFragment && !freshRun) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
        currentFragment = fragment
        freshRun = false
    }

    private fun inject() {
        DaggerMainComponent.builder()
                .applicationComponent((application as HomeWiFiApp).component)
                .mainModule(MainModule(this))
                .build()
                .inject(this)
    }

    override fun logout() {
        loginManager.logout()
        // The SDK logout removes the access token the unregister call needs, so it runs after it.
        homeWifiRepositoryImpl.unregisterNotifications()
                .subscribeOn(Schedulers.io())
                .doFinally { homeWifiRepositoryImpl.logout() }
                .subscribeBy(onError = { it.printStackTrace() })
        // deleteInstanceId is blocking, so it runs on a separate thread; failures are only
        // printed.
        Thread(Runnable({
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })).start()
        // Navigation to login does not wait for the unregister call or the instance-id deletion.
        loginManager.goToLogin()
    }

    override fun openClaim() {
        val claimIntent = Intent(this, ClaimActivity::class.java)
        claimIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(claimIntent)
        // Finishing here keeps Back from returning to this screen after the claim flow opens.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // A fresh container per resume; onPause clears it, disposing the connectivity and
        // diagnostic subscriptions.
        compositeDisposable = CompositeDisposable()
        listenNetworkConnection()
    }

    override fun onPause() {
        // The presenter is paused before this activity's subscriptions are disposed.
        mainPresenter.pause()
        compositeDisposable.clear()
        super.onPause()
    }

    override fun onStop() {
        mainPresenter.stop()
        super.onStop()
    }

    private fun listenNetworkConnection() {
        // Connectivity is watched on the computation scheduler, and each state is delivered on the
        // main thread.
        ReactiveNetwork.observeNetworkConnectivity(this)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    handleInternetConnection(it.available())
                })
                .addTo(compositeDisposable)
    }

    /**
     * This is independent of the snackbar field. Loss shows a SnackbarUtils error with the long
     * duration given, and regaining the connection hides any Alerter banner.
     */
    private fun handleInternetConnection(isAvailable: Boolean) {
        if (isAvailable) {
            Alerter.hide()
        } else {
            SnackbarUtils.errorSnackbar(this, R.string.error_there_is_no_connection, 999999999L)
        }
    }

    /**
     * Presenter errors are shown as a short toast with the given message.
     */
    override fun showError(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }

}
