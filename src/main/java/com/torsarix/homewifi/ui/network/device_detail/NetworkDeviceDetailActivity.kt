/*
 * Shows one network station passed in through the intent, with its profile and a parent name, and
 * lets the user rename it, switch parental control and pause it. onCreate reads the extras and
 * seeds the view model. onResume subscribes to the view model's event streams and asks for fresh
 * data, and onPause disposes those subscriptions, so they exist only while the screen is resumed.
 * Each device event redraws the whole screen through updateAllInfo, which also rebinds the click
 * listeners to that device. The doingPause flag is shared by the pause button, the result stream
 * and the confirmation dialog, and keeps redraws from resetting the button while a pause request
 * is pending.
 */
package com.torsarix.homewifi.ui.network.device_detail

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.ByteUtils
import com.torsarix.homewifi.util.SnackbarUtils
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.formatConnectionTime
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.tint
import com.torsarix.homewifi.util.toPx
import com.torsarix.homewifi.util.visible
import com.torsarix.totem.sdk.api.models.Station
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_device_details.*
import timber.log.Timber

class NetworkDeviceDetailActivity : BaseActivity(), EditDeviceDialogFragment.ActionsListener {

    companion object {

        /**
         * Intent extra keys read in onCreate. The device and parent entries end up in non-null
         * types, while the profile entry may be absent.
         */
        const val PARAM_DEVICE = "param_device"
        const val PARAM_STATION_PROFILE = "param_station_profile"
        const val PARAM_PARENT = "parent"
    }

    /**
     * Factory injected by inject() and used right away to obtain the view model.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: DeviceDetailViewModel
    /**
     * Holds the subscriptions of one resumed period. bindEvents makes a new one each time because
     * a disposed CompositeDisposable also disposes anything added to it later.
     */
    lateinit var compositeDisposable: CompositeDisposable
    /**
     * Shown in the online connection text and in the last info card. A blank value makes that card
     * show the inactive text.
     */
    lateinit var parent: String
    private var editDialog: EditDeviceDialogFragment? = null
    /**
     * Set on a pause-button tap. It is cleared when pauseResultEvent arrives or the confirm dialog
     * is declined or cancelled. While it is true, updateAllInfo leaves the pause button in its
     * spinner state.
     */
    private var doingPause = false

    @SuppressLint("StringFormatInvalid")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any use of viewModel below, since it is what assigns that field.
        inject()

        setContentView(R.layout.activity_device_details)
        setupToolbar(true)

        val device: StationEntity = intent.getParcelableExtra(PARAM_DEVICE)
        // The profile travels as a separate extra and is attached to the device before the device
        // reaches the view model. It may be null here.
        device.stationProfile = intent.getParcelableExtra(PARAM_STATION_PROFILE)
        parent = intent.getStringExtra(PARAM_PARENT)

        // Start obtaining device information
        viewModel.setDeviceFromParam(device)
        // When no profile came with the intent, the view model is asked to fetch it.
        if (device.stationProfile == null) viewModel.getStationProfile()

        layoutEditDevice.setOnClickListener {
            // Reads from viewModel.device rather than the local device, so the dialog starts from
            // the latest name and type after earlier edits.
            val name = viewModel.device.stationProfile?.name ?: ""
            val type = viewModel.device.stationProfile?.type

            // Kept in editDialog so the nameAndTypeChangedEvent handler can dismiss it. It is
            // shown with the framework fragmentManager, not the support one.
            editDialog = EditDeviceDialogFragment.newInstance(name, type).apply {
                show(this@NetworkDeviceDetailActivity.fragmentManager, "edit_device_dialog")
            }
        }
    }

    private fun inject() {
        (application as HomeWiFiApp)
                .component
                .inject(this)

        // ViewModelProviders scopes the instance to this activity, so the same view model survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelProvider).get(DeviceDetailViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions are in place before loading starts, so events produced by the load reach
        // this screen.
        bindEvents()
        viewModel.loadDeviceInfo()
        // A profile still in state NEW is reported as no longer new. This repeats on every resume
        // while the state stays NEW.
        if (viewModel.device.stationProfile?.state == StationProfileEntity.State.NEW) {
            viewModel.sendStationProfileNotNew()
        }
    }

    override fun onPause() {
        // Ends all subscriptions made in bindEvents, so no view is touched while the activity is
        // paused.
        compositeDisposable.dispose()
        super.onPause()
    }

    private fun bindEvents() {
        compositeDisposable = CompositeDisposable()

        // Every stream is observed on the main thread because its handlers update views. An error
        // on the device stream closes the screen.
        viewModel.deviceEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            finish()
                        },
                        onNext = { device ->
                            updateAllInfo(device)
                        }
                )
                .addTo(compositeDisposable)

        // The view model asks for confirmation here. The answer goes back through confirmPause in
        // showPauseConfirmDialog.
        viewModel.showPauseConfirmDialog
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            showPauseConfirmDialog()
                        }
                )
                .addTo(compositeDisposable)

        // A successful change closes the edit dialog. An error leaves the dialog open and, as with
        // any Rx error, ends this subscription until the next resume.
        viewModel.nameAndTypeChangedEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            // Do nothing
                        },
                        onNext = {
                            editDialog?.dismiss()
                            editDialog = null
                        }
                )
                .addTo(compositeDisposable)

        // The toast reads the profile from viewModel.device at event time, so it reports the state
        // after the change. A missing profile counts as disabled.
        viewModel.parentalControlChangedEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            // Do nothing
                        },
                        onNext = {
                            val profile = viewModel.device.stationProfile
                            if (profile != null && profile.parentalControl) {
                                Toast.makeText(this, R.string.device_detail_children_enabled, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this, R.string.device_detail_children_disabled, Toast.LENGTH_SHORT).show()
                            }
                        }
                )
                .addTo(compositeDisposable)

        // The boolean is the outcome of the pause request. False shows an error snackbar for 4000
        // ms. Clearing doingPause lets the next updateAllInfo redraw the button, which this
        // handler does not do itself.
        viewModel.pauseResultEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            doingPause = false
                            if (!it) {
                                SnackbarUtils.errorSnackbar(this, R.string.device_detail_error_updating_device, 4000L)
                            }
                        }
                )
                .addTo(compositeDisposable)
    }

    @SuppressLint("StringFormatMatches")
    private fun updateAllInfo(device: StationEntity) {
        Timber.i("updateAllInfo: $device")

        // A typed icon is shown only for a REGISTERED profile. A missing profile or any other
        // state gets the unknown-device icon.
        if (device.stationProfile?.state == StationProfileEntity.State.REGISTERED) {
            imageViewType.setImageResource(StationEntityHelper.getDeviceIcon(device.stationProfile?.type))
        } else {
            imageViewType.setImageResource(R.drawable.img_device_unknown)
        }

        if (device.isOnline) {
            // Active device, show blue type icon
            imageViewType.drawable.tint(this, R.color.colorAccent)
        } else {
            // Inactive device, show gray type icon
            imageViewType.drawable.tint(this, R.color.disable)
        }

        // The pause badge appears for paused devices. Its image shows whether the device is also
        // online.
        if (device.isPaused) {
            // Device paused
            deviceIsPaused.visible()
            // Active device, show pause icon
            // Inactive device, show pause disabled icon
            deviceIsPaused.setImageResource(if (device.isOnline) R.drawable.ic_paused_state_circle else R.drawable.ic_paused_state_disconnected)
        } else {
            // Device not paused
            deviceIsPaused.gone()
        }

        val profile = device.stationProfile
        if (profile != null && profile.parentalControl) {
            // Device has parental control
            deviceIsParental.visible()
            // Active device, show children icon
            // Inactive device, show disabled children icon
            deviceIsParental.setImageResource(if (device.isOnline) R.drawable.ic_parental_enabled else R.drawable.ic_parental_disabled)
        } else {
            // Device not having parental control
            deviceIsParental.gone()
        }

        // The same decorated name is used for the header and the toolbar title.
        val name = StationEntityHelper.decorateAlias(device)
        textViewName.text = name
        supportActionBar?.title = name

        if (device.stationProfile?.state != StationProfileEntity.State.REGISTERED) {
            // Set a grey banner to warn user that this device is not registered
            textViewNotRegistered.visible()
        } else {
            textViewNotRegistered.gone()
        }

        // Three layouts are drawn here. Online and paused hides the time, online and active shows
        // the connection time, and offline shows the last-seen time.
        if (device.isOnline) {
            // Active device
            if (device.isPaused) {
                // Device not available
                imageViewConnection.drawable.tint(this, R.color.paused)
                textViewConnection.setText(R.string.device_detail_paused)
                // Hide clock icon and connection time
                imageViewClock.gone()
                textViewTime.gone()
                // Change icon background
                layoutIconAndName.setBackgroundResource(R.drawable.background_rect_stroke_paused)
            } else {
                // Device available
                imageViewConnection.drawable.tint(this, R.color.green)
                // The newline before parent puts the parent name on its own line.
                textViewConnection.text = getString(R.string.device_online_at, "\n$parent")
                // Show clock icon and connection time
                imageViewClock.drawable.tint(this, R.color.colorAccent)
                textViewTime.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
                // connectedTime is turned into a Date and then a string before formatting. The
                // offline branch formats lastSeen instead.
                textViewTime.text = formatConnectionTime(this, StationEntityHelper.connectedTimeToDate(device.connectedTime).toString())
                imageViewClock.visible()
                textViewTime.visible()
                // Change icon background
                layoutIconAndName.setBackgroundResource(R.drawable.background_rect_stroke_blue)
            }
        } else {
            // Inactive device, show red connection icon
            imageViewConnection.drawable.tint(this, R.color.red)
            textViewConnection.setText(R.string.device_detail_offline)
            textViewConnection.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
            // Set icon color to gray
            imageViewClock.drawable.tint(this, R.color.secondaryText)
            // set connection time text color
            textViewTime.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))
            // Set last active date
            textViewTime.text = formatConnectionTime(this, device.lastSeen)
            // Show the clock icon in gray color + the additional info
            imageViewClock.visible()
            textViewTime.visible()
            // Change icon background
            layoutIconAndName.setBackgroundResource(R.drawable.background_rect_stroke_gray)
        }

        if (device.stationProfile != null && device.stationProfile!!.parentalControl) {
            buttonChildren.setImageResource(R.drawable.ic_button_parental_on)
        } else {
            buttonChildren.setImageResource(R.drawable.ic_button_parental_off)
        }
        // Requests the inverse of the captured device's flag. Nothing happens when that device has
        // no profile.
        buttonChildren.setOnClickListener {
            device.stationProfile?.let {
                viewModel.changeParentalControl(!it.parentalControl)
            }
        }

        // Only update if user is not pausing
        if (!doingPause) {
            progressBarPause.gone()
            buttonPause.isEnabled = true
            if (device.isPaused) {
                buttonPause.setImageResource(R.drawable.ic_children_play)
                buttonPause.setBackgroundResource(R.drawable.item_children_play_background)
            } else {
                buttonPause.setImageResource(R.drawable.ic_children_pause)
                buttonPause.setBackgroundResource(R.drawable.item_children_pause_background)
            }
        }

        // Switches the button into a spinner and asks for the opposite state. For example, a
        // paused device leads to pauseDevice(false). The spinner is white when the device is
        // paused and accent-coloured otherwise.
        buttonPause.setOnClickListener {
            doingPause = true
            progressBarPause.visible()
            buttonPause.isEnabled = false
            buttonPause.setImageDrawable(null)
            if (device.isPaused) {
                progressBarPause.indeterminateDrawable.setColorFilter(
                        ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN
                )
            } else {
                progressBarPause.indeterminateDrawable.setColorFilter(
                        ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN
                )
            }
            viewModel.pauseDevice(!device.isPaused)
        }

        if (device.isOnline) {
            // The when covers every WifiSignal value, so no else branch is needed.
            val signalResId =
                    when (device.wifiSignal) {
                        Station.WifiSignal.HIGH -> R.string.device_detail_signal_good
                        Station.WifiSignal.MEDIUM -> R.string.device_detail_signal_fair
                        Station.WifiSignal.LOW -> R.string.device_detail_signal_bad
                    }
            val bandResId =
                    if (device.frequency < 3000) {
                        R.string.device_detail_band_24
                    } else {
                        R.string.device_detail_band_5
                    }
            viewCardWifiSignal.setValue(getString(signalResId), getString(bandResId))

            // HIGH and MEDIUM share the green colour, and only LOW uses the paused colour.
            val signalValueColor =
                    when (device.wifiSignal) {
                        Station.WifiSignal.HIGH -> ContextCompat.getColor(this, R.color.green)
                        Station.WifiSignal.MEDIUM -> ContextCompat.getColor(this, R.color.green)
                        Station.WifiSignal.LOW -> ContextCompat.getColor(this, R.color.paused)
                    }
            viewCardWifiSignal.getTextViewValueLeft().setTextColor(signalValueColor)
        } else {
            viewCardWifiSignal.setValue(R.string.device_detail_inactive)
            viewCardWifiSignal.getTextViewValueLeft().setTextColor(ContextCompat.getColor(this, R.color.primaryText))
        }

        // Speeds are shown only for a device that is online and not paused. Otherwise both arrow
        // icons are removed.
        if (device.isOnline && !device.isPaused) {
            viewCardCurrentSpeed.setValue(
                    ByteUtils.humanReadableBytePerSecondsCount(device.speedDownload),
                    ByteUtils.humanReadableBytePerSecondsCount(device.speedUpload))
            viewCardCurrentSpeed.getTextViewValueLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_download, 0, 0, 0)
            viewCardCurrentSpeed.getTextViewValueRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_upload, 0, 0, 0)
            // toPx turns 4 into pixels for the screen density.
            viewCardCurrentSpeed.getTextViewValueLeft().compoundDrawablePadding = 4.toPx(baseContext)
            viewCardCurrentSpeed.getTextViewValueRight().compoundDrawablePadding = 4.toPx(baseContext)
        } else {
            viewCardCurrentSpeed.setValue(R.string.device_detail_inactive)
            viewCardCurrentSpeed.getTextViewValueLeft().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            viewCardCurrentSpeed.getTextViewValueRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        if (device.stationProfile != null && device.stationProfile!!.parentalControl) {
            viewCardParentalControl.setValue(R.string.device_detail_parental_on)
        } else {
            viewCardParentalControl.setValue(R.string.device_detail_parental_off)
        }

        // A null or empty SSID is shown as a hyphen.
        if (device.ssid == null || device.ssid!!.isEmpty()) {
            viewCardNetwork.setValue(R.string.global_hyphen)
        } else {
            viewCardNetwork.setValue(device.ssid)
        }

        // With a parent name, the card title depends on connection state. With a blank parent,
        // only the value changes and the title keeps whatever it had.
        if (!parent.isBlank()) {
            viewCardTotem.setValue(parent)
            if (device.isOnline) {
                viewCardTotem.setTitle(R.string.device_detail_card_totem)
            } else {
                viewCardTotem.setTitle(R.string.device_detail_card_last_at)
            }
        } else {
            viewCardTotem.setValue(R.string.device_detail_inactive)
        }

        deviceIp.text = if (device.ipv4.isNotBlank()) {
            device.ipv4
        } else {
            getString(R.string.device_detail_ip_not_assigned)
        }
        // Dashes become colons, so "aa-bb-cc" is shown as "aa:bb:cc".
        deviceMac.text = device.id.replace("-", ":")

        // Set listeners to the info cards
        viewCardWifiSignal.setOnClickListener {
            DeviceDetailWifiCardInfoFragment().show(supportFragmentManager, null)
        }

        viewCardCurrentSpeed.setOnClickListener {
            DeviceDetailSpeedCardInfoFragment().show(supportFragmentManager, null)
        }

        viewCardParentalControl.setOnClickListener {
            DeviceDetailChildrenCardInfoFragment().show(supportFragmentManager, null)
        }

        viewCardNetwork.setOnClickListener {
            DeviceDetailNetworkCardInfoFragment().show(supportFragmentManager, null)
        }

        viewCardTotem.setOnClickListener {
            DeviceDetailTotemCardInfoFragment().show(supportFragmentManager, null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                // The toolbar's Up arrow behaves like the back button.
                android.R.id.home -> {
                    onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    /**
     * Called by the edit dialog. The dialog is closed later by the nameAndTypeChangedEvent
     * handler, not here.
     */
    override fun editNameAndType(selectedName: String, selectedType: StationProfileEntity.DeviceType) {
        viewModel.changeNameAndType(selectedName, selectedType)
    }

    /**
     * On yes, doingPause stays true and the spinner remains until pauseResultEvent clears the
     * flag. The declined and cancelled paths redraw from viewModel.device after clearing the flag,
     * so the button returns to its normal state.
     */
    private fun showPauseConfirmDialog() {
        // The pause is confirmed to the view model only on the positive answer. Choosing no, or
        // cancelling the dialog, only gives the pause button back.
        MaterialDialog.Builder(this)
                .title(R.string.close_dialog_are_you_sure)
                .content(R.string.device_detail_dialog_confirm_pause_device_body)
                .positiveText(R.string.global_yes)
                .negativeText(R.string.global_no)
                .onPositive { _, _ ->
                    viewModel.confirmPause()
                }
                .onNegative { _, _ -> doingPause = false; updateAllInfo(viewModel.device) }
                .cancelListener { doingPause = false; updateAllInfo(viewModel.device) }
                .build()
                .show()
    }
}
