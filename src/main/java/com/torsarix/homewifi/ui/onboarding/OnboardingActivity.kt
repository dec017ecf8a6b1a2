/*
 * Runs a device onboarding flow as numbered steps, each backed by a lazily created fragment, and
 * next() advances through StepActivity's nextStep. onCreate reads the claim network credentials
 * from the intent extras. startOnboardingProcess subscribes to the view model's result,
 * config-step and error streams in one shared CompositeDisposable before it calls doOnboarding.
 * Confirming the close dialog, a result-stream error case and the Wi-Fi connect path can each
 * finish the activity.
 */
package com.torsarix.homewifi.ui.onboarding

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.StepActivity
import com.torsarix.homewifi.ui.onboarding.steps.Onboarding1WelcomeFragment
import com.torsarix.homewifi.ui.onboarding.steps.Onboarding2InstallFragment
import com.torsarix.homewifi.ui.onboarding.steps.Onboarding3ConnectFragment
import com.torsarix.homewifi.ui.onboarding.steps.Onboarding4PlaceFragment
import com.torsarix.homewifi.ui.onboarding.steps.Onboarding5ConfigureFragment
import com.torsarix.homewifi.ui.onboarding.steps.Onboarding6CompletedFragment
import com.torsarix.homewifi.util.ConnectivityUtil
import com.torsarix.homewifi.util.WifiUtils
import com.torsarix.homewifi.util.rx.retryWithDelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class OnboardingActivity : StepActivity() {

	@Inject
	lateinit var viewModelProvider: ViewModelProvider.Factory
	lateinit var viewModel: OnboardingViewModel
	/**
	 * Shared by the close dialog, startOnboardingProcess and connectToWifi, and disposed in
	 * onDestroy. It stays null until one of those first needs it.
	 */
	var compositeDisposable: CompositeDisposable? = null
	private var claimSsid: String? = null
	private var claimPassword: String? = null

	companion object {
		val PARAM_CLAIM_SSID = "param_claim_ssid"
		val PARAM_CLAIM_PASSWORD = "param_claim_password"
	}

	//Steps
	private val welcomeFragment = lazy {
		Onboarding1WelcomeFragment()
	}
	/**
	 * The three install steps use the same fragment class and differ only in the animation
	 * drawable and the two strings set through initConfig.
	 */
	private val install1Fragment = lazy {
		val fragment = Onboarding2InstallFragment()
		fragment.initConfig(R.drawable.onboarding_animation_1,
			R.string.onboarding_install_1,
			R.string.onboarding_install_1_blue)
		fragment
	}
	private val install2Fragment = lazy {
		val fragment = Onboarding2InstallFragment()
		fragment.initConfig(R.drawable.onboarding_animation_2,
			R.string.onboarding_install_2,
			R.string.onboarding_install_2_blue)
		fragment
	}
	private val install3Fragment = lazy {
		val fragment = Onboarding2InstallFragment()
		fragment.initConfig(R.drawable.onboarding_animation_3,
			R.string.onboarding_install_3,
			R.string.onboarding_install_3_blue)
		fragment
	}
	private val connectFragment = lazy {
		Onboarding3ConnectFragment()
	}
	private val placeFragment = lazy {
		Onboarding4PlaceFragment()
	}
	private val configureFragment = lazy {
		Onboarding5ConfigureFragment()
	}
	private val completedFragment = lazy {
		Onboarding6CompletedFragment()
	}

	/**
	 * Injection runs first so that the lateinit factory is set before the view model is requested
	 * below.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		(application as HomeWiFiApp).component.inject(this)

		super.onCreate(savedInstanceState)
		setStatusBarColor(resources.getColor(R.color.colorPrimaryDark))

		viewModel = ViewModelProviders.of(this, viewModelProvider).get(OnboardingViewModel::class.java)

		claimSsid = intent.getExtras()?.getString(PARAM_CLAIM_SSID)
		claimPassword = intent.getExtras()?.getString(PARAM_CLAIM_PASSWORD)

		// Moves to a step as soon as the activity is created, with no user action.
		next()
	}

	override fun onDestroy() {
		compositeDisposable?.dispose()

		super.onDestroy()
	}

	/**
	 * Maps steps 0 to 7 to their fragments; any other value falls back to the completed screen.
	 * For example, step 9 or -1 both return completedFragment.
	 */
	override fun getBaseFragment(step: Int): OnboardingFragment {
		return when (step) {
			0 -> welcomeFragment.value
			1 -> install1Fragment.value
			2 -> install2Fragment.value
			3 -> install3Fragment.value
			4 -> connectFragment.value
			5 -> placeFragment.value
			6 -> configureFragment.value
			7 -> completedFragment.value
			else -> completedFragment.value
		}
	}

	fun next() {
		nextStep(true)
	}

	fun finishOnboarding() {
		finish()
	}

	fun showCloseDialog() {
		MaterialDialog.Builder(this)
			.title(R.string.close_dialog_are_you_sure)
			.customView(R.layout.dialog_onboarding_close, false)
			.positiveText(R.string.global_yes)
			.negativeText(R.string.global_no)
			.autoDismiss(false)
			.cancelable(false)
			.onPositive({ dialog, _ ->
				with(dialog.getActionButton(DialogAction.POSITIVE)) {
					// Both buttons are disabled and the progress bar is shown while the cancel
					// runs. Because autoDismiss and cancelable are false, the dialog stays open
					// until the cancel stream completes or nothing needs cancelling.
					isEnabled = false
				}
				with(dialog.getActionButton(DialogAction.NEGATIVE)) {
					isEnabled = false
				}
				with(dialog.findViewById(R.id.progressBarOnboardingClose)) {
					visibility = View.VISIBLE
				}

				if (compositeDisposable == null) {
					compositeDisposable = CompositeDisposable()
				}

				// The completion handler is subscribed before cancelOnboarding is called, so the
				// dialog dismisses and the activity finishes when the cancel stream completes.
				viewModel.onboardingCancelEvent
					.subscribeOn(Schedulers.computation())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeBy(onComplete = {
						dialog.dismiss()
						finishOnboarding()
					})
					.addTo(compositeDisposable!!)

				// Nothing to cancel: close right away
				if (!viewModel.cancelOnboarding()) {
					dialog.dismiss()
					finishOnboarding()
				}
			})
			.onNegative({ dialog, _ -> dialog.dismiss() })
			.show()
	}

	fun startOnboardingProcess() {
		// A new container is created for each run. All three subscriptions below go into it.
		compositeDisposable = CompositeDisposable()

		viewModel.onboardingResultEvent
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onNext = { event ->
				next()
				compositeDisposable?.dispose()
			})
			.addTo(compositeDisposable!!)

		viewModel.onboardingConfigStepsEvent
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onNext = { step ->
				when (step) {
					is OnboardingCheckIsConfiguring ->
						configureFragment.value.showConfiguringTheExperience()
				}
			})
			.addTo(compositeDisposable!!)

		viewModel.onboardingErrorEvent
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onNext = { error ->
				when (error) {
					is OnboardingStartError ->
						configureFragment.value.showGenericErrorWithRetryButton()
					is OnboardingCheckError -> {
						configureFragment.value.showGenericErrorWithRetryButton()
					}
					is OnboardingCheckFailedError -> {
						// A check failure with a null message falls back to the generic retry
						// error.
						val message = error.message
						if (message != null) {
							configureFragment.value.showErrorWithRetryButton(message)
						} else {
							configureFragment.value.showGenericErrorWithRetryButton()
						}
					}
					is OnboardingCheckCancelledError ->
						finishOnboarding()
				}
			})
			.addTo(compositeDisposable!!)

		// The alias entered on the place step is read here and passed to doOnboarding.
		viewModel.doOnboarding(placeFragment.value.getAlias())
	}

	fun getNetworkSsid(): String? {
		return claimSsid
	}

	fun getNetworkPassword(): String? {
		return claimPassword
	}

	fun connectToWifi(ssid: String?, password: String?) {
		// Both values must be non-null and non-empty. Otherwise the activity finishes right away
		// without touching Wi-Fi.
		if (!ssid.isNullOrEmpty() && !password.isNullOrEmpty()) {
			// The SSID is inserted into the connecting-to string resource, so an SSID of Home
			// shows that name in the toast.
			val msg = String.format(getString(R.string.global_connecting_to), ssid)
			val toast = Toast.makeText(this, msg, Toast.LENGTH_LONG)
			toast.show()
			WifiUtils.enableWifi(applicationContext) {
				// The non-null assertions rely on the emptiness check above.
				WifiUtils.connectToWifi(applicationContext, ssid!!, password!!)
				// Wait for internet access: retry every second, up to 50 times. The result handler
				// disposed the container, so a new one holds the wait until onDestroy.
				if (compositeDisposable?.isDisposed != false) compositeDisposable = CompositeDisposable()
				// Both branches below finish the activity, one on error and one on completion, so
				// the flow ends the same way whether or not internet access is detected.
				ConnectivityUtil.isInternetAvailable()
					.retryWithDelay(1L, TimeUnit.SECONDS, 50) { true }
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeBy(
						onError = {
							Timber.e("isInternetAvailable onError")
							finishOnboarding()
						},
						onComplete = {
							Timber.i("isInternetAvailable onComplete")
							finishOnboarding()
						}
					).addTo(compositeDisposable!!)
			}
		} else {
			// Logs and finishes when the credentials are missing, so the user is not left on the
			// current step.
			Timber.i("connectToWifi ssid or password null or empty")
			finishOnboarding()
		}
	}
}
