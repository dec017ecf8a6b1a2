/*
 * Drives the guest Wi-Fi screen, where the user edits the network name, password and time limit
 * through dialogs that pass values to the view model, then starts or stops the guest signal.
 * inject must run in onActivityCreated before onResume touches viewModel. While the screen is
 * resumed, it subscribes to the view model's guestWifi, updatedGuestWifi and error streams and
 * asks for a load. Each GuestWifiEntity that arrives redraws the labels, the status indicator and
 * which buttons show, and sets refreshEnabled so the timed refresh reloads only while the network
 * is on.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.torsarix.homewifi.R
import com.torsarix.homewifi.common.LockedDialog
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.share_wifi.ShareWifiDialog
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.TimeLimitDialog
import com.torsarix.homewifi.util.AutoRefreshFragment
import com.torsarix.homewifi.util.DateUtils
import com.torsarix.homewifi.util.InputRangeDialog
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import com.torsarix.totem.sdk.api.models.WifiPassType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_share_guest_wifi.*

import javax.inject.Inject

class ShareGuestWifiFragment : AutoRefreshFragment() {

    /**
     * A new instance is made in every bindEvents, because a disposed CompositeDisposable also
     * disposes anything added to it later.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Null until the first online state. It keeps the running pulse so onPause, onResume and a
     * later state change can pause, resume or cancel it.
     */
    private var pulseAnimator: ObjectAnimator? = null

    lateinit var viewModel: ShareGuestWifiViewModel

    /**
     * Set by inject(). It must exist before ViewModelProviders.of is called.
     */
    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_share_guest_wifi, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the interval for the base class's timed refresh. Each tick runs the refresh()
        // override below.
        setTimeToRefresh(60)

        inject()
        bindActions()
    }

    private fun inject() {
        (activity!!.application as HomeWiFiApp)
            .component
            .inject(this)

        // ViewModelProviders scopes the model to this fragment, so the same instance survives a
        // configuration change.
        viewModel = ViewModelProviders.of(this, viewModelProvider)[ShareGuestWifiViewModel::class.java]
    }

    private fun bindActions() {
        shareWifiEditSsid.setOnClickListener {
            // The dialog gets the saved SSID, or "" when nothing is saved, the bounds 1 and 32,
            // and a callback that forwards the entered text to setSsid.
            InputRangeDialog(
                activity!!,
                getString(R.string.share_guest_wifi_edit),
                "",
                viewModel.getSavedGuestWifi()?.ssid ?: "",
                1,
                32,
                { viewModel.setSsid(it) }
            )
        }

        shareWifiEditPassword.setOnClickListener {
            // This uses the same pattern as the SSID dialog, with the bounds 8 and 30 and
            // setPassword as the callback.
            InputRangeDialog(
                activity!!,
                getString(R.string.share_guest_wifi_password_edit),
                "",
                viewModel.getSavedGuestWifi()?.password ?: "",
                8,
                30,
                { viewModel.setPassword(it) }
            )
        }

        shareWifiEditTimeLimit.setOnClickListener {
            // Turning the switch on triggers its listener, which shows the time-limit views. The
            // explicit enableTimeout(true) still runs when the switch was already on and no
            // listener fires.
            TimeLimitDialog.show(activity!!, { minutes ->
                run {
                    enableTimeLimitIfItsNot()
                    viewModel.enableTimeout(true)
                    viewModel.setTimeLimit(minutes)
                }
            })
        }

        shareWifiCreateGuest.setOnClickListener {
            // Polling starts together with the request, so the new state shows without waiting for
            // onResume.
            viewModel.startGuestWifi()
            startRefresh()
        }

        shareGuestWifiShareButton.setOnClickListener {
            // Uses the last saved entity, and share() does nothing when it is null.
            share(viewModel.getSavedGuestWifi())
        }

        shareWifiDisableGuest.setOnClickListener {
            viewModel.stopGuestSignal()
            stopRefresh()
        }

        // INVISIBLE hides the field but keeps its layout space, so the rows below do not shift.
        shareWifiPasswordSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            showPasswordField(isChecked)
        }

        shareWifiTimeLimitSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            val visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
            shareMainWifiTimeLimit.visibility = visibility
            shareWifiEditTimeLimit.visibility = visibility

            viewModel.enableTimeout(isChecked)
        }
    }

    private fun bindEvents() {
        compositeDisposable = CompositeDisposable()

        // parseGuestWifi writes to views, so results are observed on the main thread.
        viewModel
            .guestWifi
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = this::parseGuestWifi
            )
            .addTo(compositeDisposable)

        // The emitted value is ignored. Any update only opens the dialog below.
        viewModel
            .updatedGuestWifi
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { this.toggledGuestWifi() }
            )
            .addTo(compositeDisposable)

        // Toasts must be shown on the main thread, so only observeOn is needed here.
        viewModel
            .error
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { Toast.makeText(activity, it, Toast.LENGTH_LONG).show() }
            )
            .addTo(compositeDisposable)
    }

    private fun unbindEvents() {
        // Runs in onPause, so no emission reaches the views while the screen is paused.
        compositeDisposable.dispose()
    }

    private fun toggledGuestWifi() {
        // The reload is the dialog's callback, so the screen redraws from a fresh load rather than
        // from the update event.
        LockedDialog.showLimited(activity!!) {
            viewModel.loadGuestWifi()
        }
    }

    private fun showPasswordField(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        shareGuestWifiPassword.visibility = visibility
        shareWifiEditPassword.visibility = visibility

        viewModel.enablePassword(isVisible)
    }

    private fun share(guestWifiEntity: GuestWifiEntity?) {
        // A null entity shows nothing. A null password, as for an open network, is passed as "".
        if (guestWifiEntity != null) {
            ShareWifiDialog(
                activity!!,
                guestWifiEntity.ssid,
                guestWifiEntity.password ?: ""
            ).show()
        }
    }

    internal fun enableTimeLimitIfItsNot() {
        // Setting the switch only when it is off means its listener fires only on a real change.
        if (!shareWifiTimeLimitSwitch.isChecked)
            shareWifiTimeLimitSwitch.isChecked = true
    }

    override fun onResume() {
        super.onResume()
        pulseAnimator?.resume()
        bindEvents()
        // The load comes after bindEvents, so the fresh subscription receives the result.
        viewModel.loadGuestWifi()
    }

    override fun onPause() {
        unbindEvents()
        // The endless pulse stops with the screen and goes on in onResume.
        pulseAnimator?.pause()
        super.onPause()
    }

    override fun refresh() {
        // This takes the same path as onResume: the loaded entity comes back through guestWifi to
        // parseGuestWifi.
        viewModel.loadGuestWifi()
    }

    private fun parseGuestWifi(guestWifiEntity: GuestWifiEntity) {
        shareGuestWifiSsid?.text = guestWifiEntity.ssid
        shareGuestWifiPassword?.text = guestWifiEntity.password

        // For an open network the password is hidden with INVISIBLE, even though its text was just
        // set.
        if (guestWifiEntity.type == WifiPassType.OPEN.value)
            shareGuestWifiPassword?.visibility = View.INVISIBLE
        else 
            shareGuestWifiPassword?.visible()

        val timeout = guestWifiEntity.timeout

        // A timeout above zero is formatted by DateUtils.remainingTime. A timeout of 0 or less
        // shows the unlimited string.
        shareMainWifiTimeLimit.text = if (timeout > 0)
            DateUtils.remainingTime(timeout)
        else
            getString(R.string.time_unlimited)

        shareGuestWifiStateIndicator.visible()
        shareGuestWifiStateLabel.visible()

        // For example, enabled = true keeps the refresh running, starts the pulse, locks editing
        // and shows Share and Disable. enabled = false reverses all four.
        if (guestWifiEntity.enabled) {
            refreshEnabled = true
            showOnlineIndicator()
            disableEditButtons()
            showShareAndDisableButtons()
        } else {
            refreshEnabled = false
            showOfflineIndicator()
            enableEditButtons()
            showCreateSignalButton()
        }
    }

    private fun showOnlineIndicator() {
        shareGuestWifiStateIndicator?.setBackgroundResource(R.drawable.wifi_active_circle)
        shareGuestWifiStateLabel?.text = getString(R.string.share_guest_wifi_state_online)

        // Stop the pulse started by an earlier refresh so only one animator runs
        pulseAnimator?.cancel()
        // Scales the indicator to 1.5x over 450 ms and back in reverse, endlessly, so one
        // grow-and-shrink cycle takes 900 ms.
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
            shareGuestWifiStateIndicator,
            PropertyValuesHolder.ofFloat("scaleX", 1.5f),
            PropertyValuesHolder.ofFloat("scaleY", 1.5f)).apply {

            duration = 450
            interpolator = FastOutSlowInInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    private fun showOfflineIndicator() {
        shareGuestWifiStateIndicator.setBackgroundResource(R.drawable.wifi_inactive_circle)
        shareGuestWifiStateLabel.text = getString(R.string.share_guest_wifi_state_offline)

        // Called on every offline parse, even when no pulse exists, so both calls must tolerate
        // having nothing to stop.
        pulseAnimator?.cancel()
        shareGuestWifiStateIndicator.clearAnimation()
    }

    private fun disableEditButtons() {
        // The switches stay visible but disabled, so the current settings are shown but cannot
        // change while the network is live.
        shareWifiEditTimeLimit.gone()
        shareWifiEditPassword.gone()
        shareWifiEditSsid.gone()
        shareWifiPasswordSwitch.isEnabled = false
        shareWifiTimeLimitSwitch.isEnabled = false
    }

    private fun enableEditButtons() {
        shareWifiEditTimeLimit.visible()
        shareWifiEditPassword.visible()
        shareWifiEditSsid.visible()
        shareWifiPasswordSwitch.isEnabled = true
        shareWifiTimeLimitSwitch.isEnabled = true
    }

    private fun showShareAndDisableButtons() {
        // The create button and the share and disable pair are never shown together.
        // showCreateSignalButton swaps them back.
        shareWifiCreateGuest.gone()
        shareGuestWifiShareButton.visible()
        shareWifiDisableGuest.visible()
    }

    private fun showCreateSignalButton() {
        shareGuestWifiShareButton.gone()
        shareWifiDisableGuest.gone()
        shareWifiCreateGuest.visible()
    }
}
