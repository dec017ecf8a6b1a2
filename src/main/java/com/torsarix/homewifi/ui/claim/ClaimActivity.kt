/*
 * Runs a step-by-step claim flow for a device. Fragments are shown by step index, and the flow
 * moves forward through StepActivity's nextStep(true). Input comes from the network, place and
 * device steps (SSID, password, alias, and either a QR code or a MAC plus PIN) and is passed to
 * ClaimViewModel. Three view-model event streams then move the flow forward, show an error, or
 * update progress text. compositeDisposable exists only once startClaimProcess has run, and
 * onDestroy disposes it. After a claim, connectToWifi joins the phone to the chosen network and
 * opens MainActivity whether or not the internet check succeeds.
 */
package com.torsarix.homewifi.ui.claim

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.StepActivity
import com.torsarix.homewifi.ui.claim.steps.Claim1WelcomeFragment
import com.torsarix.homewifi.ui.claim.steps.Claim2ConnectFragment
import com.torsarix.homewifi.ui.claim.steps.Claim3PlaceFragment
import com.torsarix.homewifi.ui.claim.steps.Claim4NetworkFragment
import com.torsarix.homewifi.ui.claim.steps.Claim5DeviceFragment
import com.torsarix.homewifi.ui.claim.steps.Claim6ConfigureFragment
import com.torsarix.homewifi.ui.claim.steps.Claim7CompletedFragment
import com.torsarix.homewifi.ui.login.LoginActivity
import com.torsarix.homewifi.util.BaseFragment
import com.torsarix.homewifi.util.ConnectivityUtil
import com.torsarix.homewifi.util.WifiUtils
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.torsarix.totem.sdk.api.models.SpeedMeasure

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.jetbrains.anko.longToast
import org.jetbrains.anko.startActivity

import timber.log.Timber

class ClaimActivity : StepActivity() {

    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: ClaimViewModel

    /**
     * Each step fragment is built on first access and then reused, so values typed into a step
     * stay readable later through the same instance.
     */
    private val welcomeFragment by lazy { Claim1WelcomeFragment() }
    private val connectFragment by lazy { Claim2ConnectFragment() }
    private val placeFragment by lazy { Claim3PlaceFragment() }
    private val networkFragment by lazy { Claim4NetworkFragment() }
    private val deviceFragment by lazy { Claim5DeviceFragment() }
    private val configureFragment by lazy { Claim6ConfigureFragment() }
    private val completedFragment by lazy { Claim7CompletedFragment() }

    /**
     * Stays null until startClaimProcess runs, so before that the ?.dispose in onDestroy and the
     * ?.add in connectToWifi do nothing.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Filled in from the claim result stream, which clears both entities first, so at most one of
     * the two is non-null after any single result.
     */
    private var customMainWifiEntity: MainWifiEntity? = null
    private var defaultMainWifiEntity: MainWifiEntity? = null
    private var speedMeasure: SpeedMeasure? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as HomeWiFiApp).component.inject(this)
        super.onCreate(savedInstanceState)
        setStatusBarColor(resources.getColor(R.color.colorPrimaryDark))
        viewModel = ViewModelProviders.of(this, viewModelProvider).get(ClaimViewModel::class.java)
        // Advances the flow right away when the activity is created.
        next()
    }

    override fun onDestroy() {
        compositeDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Indexes 0 to 6 map to the steps in order, and every other index, negative or 7 and above,
     * also gets completedFragment.
     */
    override fun getBaseFragment(step: Int): BaseFragment =
            when (step) {
                0 -> welcomeFragment
                1 -> connectFragment
                2 -> placeFragment
                3 -> networkFragment
                4 -> deviceFragment
                5 -> configureFragment
                6 -> completedFragment
                else -> completedFragment
            }

    /**
     * Logs out through the view model before opening LoginActivity, then closes this screen.
     */
    fun executeWhenExit() {
        viewModel.logout()
        startActivity<LoginActivity>()
        finish()
    }

    fun next() {
        nextStep(true)
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above
     * it are removed. finish() then removes this activity as well.
     */
    fun finishClaim() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Only the positive button calls executeWhenExit; the negative button just closes the dialog.
     */
    fun showCloseDialog() {
        MaterialDialog.Builder(this)
                .title(R.string.close_dialog_are_you_sure)
                .content(R.string.close_dialog_do_you_want_to_quit)
                .positiveText(R.string.global_yes)
                .negativeText(R.string.global_no)
                .onPositive { _, _ -> executeWhenExit() }
                .show()
    }

    fun getNetworkSsid(): String {
        return networkFragment.ssid
    }

    fun getNetworkPassword(): String {
        return networkFragment.password
    }

    /**
     * For example, ssid "Home" with password "" skips the Wi-Fi step entirely and goes straight to
     * finishClaim.
     */
    fun connectToWifi(ssid: String?, password: String?) {
        if (ssid.isNullOrEmpty() || password.isNullOrEmpty()) {
            Timber.i("connectToWifi ssid or password null or empty")
            finishClaim()
            return
        }

        val connectingTo = getString(R.string.global_connecting_to)
        // The SSID is put into the localized format string, which is expected to hold one string
        // placeholder.
        val text = String.format(connectingTo, ssid)
        longToast(text)

        WifiUtils.enableWifi(applicationContext) {
            // The connection is attempted only inside the callback after Wi-Fi is enabled. Both
            // completion and error end in finishClaim, so the flow always leaves once polling
            // stops.
            WifiUtils.connectToWifi(applicationContext, ssid, password)
            // Poll for internet access up to 50 times, one second apart
            ConnectivityUtil.isInternetAvailable()
                    .retryWithDelay(1, TimeUnit.SECONDS, 50) { true }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onComplete = {
                                Timber.i("isInternetAvailable onComplete")
                                finishClaim()
                            },
                            onError = {
                                Timber.e("isInternetAvailable onError")
                                finishClaim()
                            }
                    ).let { compositeDisposable?.add(it) }
        }


    }

    /**
     * Holds the speed measure from the latest claim result, and is null until one arrives.
     */
    fun getSpeedMeasure(): SpeedMeasure? {
        return speedMeasure
    }

    /**
     * Returns true only after a ClaimFinished result supplied a non-null entity;
     * ClaimFinishedWithDefaultWifi leaves it false.
     */
    fun isChangeMainWifiOk(): Boolean {
        return customMainWifiEntity != null
    }

    // Runs the action after a 5 second delay
    fun sendData(action: () -> Unit) {
        // Handler() takes the calling thread's looper, so the action runs on that same thread 5000
        // ms later.
        Handler().postDelayed({
            action()
        }, 5000)
    }

    fun startClaimProcess() {
        // A new container is made on each call, because a disposed CompositeDisposable at once
        // disposes anything added to it later.
        compositeDisposable = CompositeDisposable()

        // For each result, the speed measure is stored, both entities are reset, the one matching
        // the result subtype is set, and then the flow advances a step.
        viewModel.claimResultEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            speedMeasure = it.speedMeasure
                            customMainWifiEntity = null
                            defaultMainWifiEntity = null

                            if (it is ClaimFinished) {
                                customMainWifiEntity = it.mainWifiEntity

                            } else if (it is ClaimFinishedWithDefaultWifi) {
                                defaultMainWifiEntity = it.mainWifiEntity
                            }

                            next()
                        }
                ).addTo(compositeDisposable!!)

        // An error disposes the whole container, which ends all three subscriptions. A retry
        // therefore has to call startClaimProcess again to listen for events.
        viewModel.claimErrorEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            compositeDisposable!!.dispose()
                            configureFragment.showErrorWithRetryButton()
                        }
                ).addTo(compositeDisposable!!)

        // Only ClaimCompleted and SpeedTestCompleted change the configure screen's text; any other
        // step event is ignored.
        viewModel.claimConfigStepsEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            when (it) {
                                is ClaimCompleted -> configureFragment.showPerformingASpeedTest()
                                is SpeedTestCompleted -> configureFragment.showConfiguringTheExperience()
                            }
                        }
                ).addTo(compositeDisposable!!)


        // A QR code, when present, takes priority over manual entry.
        val qrCode = deviceFragment.getQrCode()
        if (qrCode != null) {
            viewModel.doClaimWithQr(
                    qrCode,
                    networkFragment.ssid, networkFragment.password,
                    placeFragment.getAlias())
        } else {
            val manualMac = deviceFragment.getManualMac()
            val manualPin = deviceFragment.getManualPin()
            // If either the MAC or the PIN is missing, the flow steps back without sending a
            // request, while the new subscriptions stay active.
            if (manualMac == null || manualPin == null) {
                goBack()
            } else {
                viewModel.doClaim(
                        manualMac, manualPin,
                        networkFragment.ssid,
                        networkFragment.password, placeFragment.getAlias())
            }

        }
    }
}
