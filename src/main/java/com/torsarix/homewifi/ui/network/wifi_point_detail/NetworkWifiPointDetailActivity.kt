/*
 * Shows the detail screen for one Wi-Fi point: its online state, signal or wired link, current
 * speed, IP and MAC, and the devices connected to it. onCreate rebuilds the StationEntity from
 * three intent extras, asks the view model once whether it is the cap and whether the cap is
 * online, and builds the device list. onResume subscribes to the view model's event streams and
 * then requests a load; the handlers replace the shared wifiPoint and ledColor fields and redraw
 * the views. onPause drops every subscription. The LED dialog and the bottom sheet call back into
 * the activity's listener methods, which forward the user's choices to the view model.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.network.NetworkListAdapter
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.ByteUtils
import com.torsarix.homewifi.util.HeaderItemDecoration
import com.torsarix.homewifi.util.Navigator
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.StationEntityHelper
import com.torsarix.homewifi.util.formatConnectionTime
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.tint
import com.torsarix.homewifi.util.toPx
import com.torsarix.homewifi.util.visible
import com.torsarix.homewifi.util.view.BottomMenuItem
import com.torsarix.homewifi.util.view.MenuBottomSheet
import com.torsarix.homewifi.views.DetailInformationCardView
import com.torsarix.totem.sdk.api.models.Station

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_wifi_point_details.*

import org.jetbrains.anko.textColor

import timber.log.Timber

/**
 * Implements both dialog listener interfaces, so the LED dialog and the reboot/reset bottom sheet
 * report back to this activity.
 */
class NetworkWifiPointDetailActivity : BaseActivity(), ExtenderLedDialog.Listener, MenuBottomSheet.MenuClickListener {

    companion object {
        /**
         * Keys for the intent extras read in onCreate: the entity itself, then the info and
         * profile objects attached onto it.
         */
        const val PARAM_WIFI_POINT = "param_wifi_point"
        const val PARAM_WIFI_POINT_INFO = "param_wifi_point_info"
        const val PARAM_WIFI_POINT_PROFILE = "param_wifi_point_profile"

        /**
         * These values are item positions in the bottom sheet built in updateWifiPointInfo, so the
         * reboot item must stay first and the reset item second.
         */
        const val MENU_REBOOT = 0
        const val MENU_RESET = 1

        /**
         * Shown as the IP of the cap in place of the entity's own ipv4.
         */
        const val CAP_IP = "192.168.10.1"
    }

    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory
    @Inject lateinit var settingsManager: SettingsManager

    /**
     * Replaced by each wifiPointEvent, and read later by the click handlers, the device list and
     * the LED calls.
     */
    lateinit var wifiPoint: StationEntity
    /**
     * Both flags are set once in onCreate; later wifiPointEvents do not recompute them.
     */
    private var isCap = false
    private var isCapOnline = false

    lateinit var parent: String
    /**
     * Stays blue until ledColorEvent or turnOnOffLedEvent reports a value; Color.BLACK is treated
     * as the LED being off.
     */
    var ledColor = Color.BLUE

    lateinit var viewModel: WifiPointDetailViewModel
    /**
     * Kept so that a successful name and colour change can dismiss the open dialog.
     */
    private var ledDialog : ExtenderLedDialog ?= null

    lateinit var adapter: NetworkListAdapter

    /**
     * Recreated in every bindEvents call, because a disposed CompositeDisposable disposes anything
     * added to it afterwards straight away.
     */
    lateinit var compositeDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, since it also creates viewModel, which is used a few lines
        // below.
        inject()

        setContentView(R.layout.activity_wifi_point_details)

        setupToolbar(true)

        // The info and profile extras are carried separately and set onto the entity after it is
        // unparcelled.
        wifiPoint = intent.getParcelableExtra(PARAM_WIFI_POINT)
        wifiPoint.wifiPoint = intent.getParcelableExtra(PARAM_WIFI_POINT_INFO)
        wifiPoint.stationProfile = intent.getParcelableExtra(PARAM_WIFI_POINT_PROFILE)

        isCap = viewModel.isCap(wifiPoint)
        isCapOnline = viewModel.isCapOnline()

        setUpRecycler()

        // The dialog opens with the current LED colour and display name, and takes this activity
        // as its listener.
        layoutEditWifiPoint.setOnClickListener {
            ledDialog = ExtenderLedDialog.create(this.ledColor, StationEntityHelper.decorateWifiPointAlias(this, wifiPoint, settingsManager.capAlias), this)
            ledDialog?.show(supportFragmentManager, null)
        }
    }

    private fun inject() {
        (application as HomeWiFiApp)
            .component
            .inject(this)

        viewModel = ViewModelProviders.of(this, viewModelProvider)
            .get(WifiPointDetailViewModel::class.java)
    }

    /**
     * Subscriptions are made before the load is requested, so the handlers are already in place
     * when the load's results are emitted.
     */
    override fun onResume() {
        super.onResume()
        bindEvents()
        viewModel.loadWifiPointInfo(wifiPoint)
    }

    override fun onPause() {
        // Disposing here stops view updates while the screen is paused; the next onResume
        // subscribes again.
        compositeDisposable.dispose()
        super.onPause()
    }

    private fun bindEvents() {

        // All five streams run on the computation scheduler and deliver to the main thread,
        // because the handlers touch views.
        compositeDisposable = CompositeDisposable()

        // BIND VIEW MODEL
        viewModel.wifiPointEvent
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    wifiPoint = it
                    updateWifiPointInfo(it)
                }
            )
            .addTo(compositeDisposable)

        // Each emission replaces the whole device list.
        viewModel.connectedDevicesEvent
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    updateConnectedDevicesInfo(it)
                }
            )
            .addTo(compositeDisposable)

        // Only the colour is stored here; the LED icon is redrawn on the next updateWifiPointInfo.
        viewModel.ledColorEvent
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    ledColor = it

                }
            )
            .addTo(compositeDisposable)

        // On success the dialog is closed and dropped. On error the dialog stays open, and the
        // subscription ends until the next resume.
        viewModel.nameAndLedColorChangedEvent
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    ledDialog?.dismiss()
                    ledDialog = null
                },
                onError = { }
            )
            .addTo(compositeDisposable)

        // Any colour other than black means the LED is on. For example, BLACK selects
        // ic_light_active and the disabled toast.
        viewModel.turnOnOffLedEvent
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { value ->
                    ledColor = value
                    if (ledColor != Color.BLACK) {
                        buttonTurnLed.setImageResource(R.drawable.ic_light)
                        Toast.makeText(this,R.string.wifi_point_detail_led_enabled,Toast.LENGTH_SHORT).show()
                    } else {
                        buttonTurnLed.setImageResource(R.drawable.ic_light_active)
                        Toast.makeText(this,R.string.wifi_point_detail_led_disabled,Toast.LENGTH_SHORT).show()
                    }

                },
                onError = { }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Redraws the whole header and all cards from the given entity, and sets the click listeners
     * again on every call.
     */
    private fun updateWifiPointInfo(wifiPoint: StationEntity) {

        Timber.i("updateWifiPointInfo: $wifiPoint")

        if (wifiPoint.isOnline) {
            imageViewType.drawable.tint(this, R.color.colorAccent)
            layoutIconAndName.setBackgroundResource(R.drawable.background_rect_stroke_blue)
            imageViewConnection.drawable.tint(this, R.color.green)
            textViewConnection.text = getString(R.string.wifi_point_detail_online)

            // The connected time is shown only when the date string is non-empty; otherwise the
            // icon and text are hidden.
            if (wifiPoint.connectedDate.isNotEmpty()) {
                imageViewTime.drawable.tint(this, R.color.colorAccent)
                textViewTime.textColor = ContextCompat.getColor(this, R.color.secondaryText)
                textViewTime.text = formatConnectionTime(this, wifiPoint.connectedDate)
                imageViewTime.visible()
                textViewTime.visible()
            } else {
                imageViewTime.gone()
                textViewTime.gone()
            }
        } else {
            imageViewType.drawable.tint(this, R.color.disable)
            layoutIconAndName.setBackgroundResource(R.drawable.background_rect_stroke_gray)
            imageViewConnection.drawable.tint(this, R.color.red)
            textViewConnection.text = getString(R.string.wifi_point_detail_offline)

            // Offline points show the disconnection time under the same rule; only the icon tint
            // differs from the online case.
            if (wifiPoint.disconnectedDate.isNotEmpty()) {
                imageViewTime.drawable.tint(this, R.color.secondaryText)
                textViewTime.textColor = ContextCompat.getColor(this, R.color.secondaryText)
                textViewTime.text = formatConnectionTime(this, wifiPoint.disconnectedDate)
                imageViewTime.visible()
                textViewTime.visible()
            } else {
                imageViewTime.gone()
                textViewTime.gone()
            }
        }

        // Same alias is used for the name and the title
        val name = StationEntityHelper.decorateWifiPointAlias(this, wifiPoint, settingsManager.capAlias)
        textViewName.text = name
        supportActionBar?.title = name

        // DETAIL INFO ----------------------------------------------------
        if (isCap) {
            textViewMainTotem.visible()
        } else {
            textViewMainTotem.gone()
        }

        // Redraws the LED icon with the same black/non-black rule as the turnOnOffLedEvent
        // handler.
        if (ledColor != Color.BLACK) {
            buttonTurnLed.setImageResource(R.drawable.ic_light)
        } else {
            buttonTurnLed.setImageResource(R.drawable.ic_light_active)
        }

        // Passes true only when the LED is currently black, so each tap turns the LED on if it is
        // off and off if it is on.
        buttonTurnLed.setOnClickListener {
            viewModel.turnOnLedColor(ledColor == Color.BLACK)
        }

        buttonRebootAndReset.setOnClickListener {
            // List order sets the positions that onItemClicked compares with MENU_REBOOT and
            // MENU_RESET.
            val items = arrayListOf(
                BottomMenuItem(
                    R.drawable.ic_bottom_reboot,
                    R.string.wifi_point_detail_reboot_button
                ),
                BottomMenuItem(
                    R.drawable.ic_bottom_reset,
                    R.string.wifi_point_detail_reset_button
                )
            )
            MenuBottomSheet.create(items).show(supportFragmentManager, null)
        }

        // The cap shows a wired-connection card. Its state comes from isCapOnline, captured in
        // onCreate, not from wifiPoint.isOnline.
        if (isCap) {
            viewCardWifiSignal.setIcon(R.drawable.ic_ethernet_blue)
            viewCardWifiSignal.setTitle(R.string.wifi_point_detail_card_connection)
            if (isCapOnline) {
                viewCardWifiSignal.setValue(R.string.wifi_point_detail_card_wire_connected)
            } else {
                viewCardWifiSignal.setValue(R.string.wifi_point_detail_inactive)
                viewCardWifiSignal.getTextViewValueLeft().textColor = ContextCompat.getColor(this, R.color.primaryText)
            }
        } else {
            viewCardWifiSignal.setIcon(R.drawable.ic_card_wifi)

            viewCardWifiSignal.setTitle(R.string.wifi_point_detail_card_wifi_signal)

            if (wifiPoint.isOnline) {
                // The when covers every WifiSignal value, so it can be used as an expression
                // without an else branch.
                val signal = when (wifiPoint.wifiSignal) {
                    Station.WifiSignal.HIGH -> R.string.device_detail_signal_good
                    Station.WifiSignal.MEDIUM -> R.string.device_detail_signal_fair
                    Station.WifiSignal.LOW -> R.string.device_detail_signal_bad
                }
                // Frequencies under 3000 select the 2.4 band string. For example, 2437 gives
                // band_24 and 5180 gives band_5.
                val band = if (wifiPoint.frequency < 3000) R.string.device_detail_band_24 else R.string.device_detail_band_5
                viewCardWifiSignal.setValue(getString(signal), getString(band))


                // Colours the signal label by the same levels: green for HIGH, the paused colour
                // for MEDIUM and red for LOW.
                val color = when (wifiPoint.wifiSignal) {
                    Station.WifiSignal.HIGH -> R.color.green
                    Station.WifiSignal.MEDIUM -> R.color.paused
                    Station.WifiSignal.LOW -> R.color.red
                }
                viewCardWifiSignal.getTextViewValueLeft().textColor = ContextCompat.getColor(this, color)
            } else {
                viewCardWifiSignal.setValue(R.string.wifi_point_detail_inactive)
                viewCardWifiSignal.getTextViewValueLeft().textColor = ContextCompat.getColor(this, R.color.primaryText)
            }
        }

        // Online points show download on the left and upload on the right, each with an arrow icon
        // and a 4 padding passed through toPx.
        if(wifiPoint.isOnline){
            viewCardCurrentSpeed.setValue(
                ByteUtils.humanReadableBytePerSecondsCount(wifiPoint.speedDownload),
                ByteUtils.humanReadableBytePerSecondsCount(wifiPoint.speedUpload))

            viewCardCurrentSpeed.getTextViewValueLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_download, 0, 0, 0)
            viewCardCurrentSpeed.getTextViewValueRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_upload, 0, 0, 0)

            viewCardCurrentSpeed.getTextViewValueLeft().compoundDrawablePadding = 4.toPx(baseContext)
            viewCardCurrentSpeed.getTextViewValueRight().compoundDrawablePadding = 4.toPx(baseContext)
        } else {
            viewCardCurrentSpeed.setValue(R.string.wifi_point_detail_inactive)
            // Clears the arrow icons so that an earlier online draw does not leave them beside the
            // inactive text.
            viewCardCurrentSpeed.getTextViewValueLeft().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            viewCardCurrentSpeed.getTextViewValueRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


        if (isCap) {
            wifiPointIp.text = CAP_IP
        } else {
            // A blank ipv4 is replaced by the not-assigned string.
            wifiPointIp.text = if (wifiPoint.ipv4.isNotBlank()) wifiPoint.ipv4 else getString(R.string.device_detail_ip_not_assigned)
        }
        // Shows extenderId in colon form, for example "aa-bb-cc" becomes "aa:bb:cc".
        wifiPointMac.text = wifiPoint.extenderId.replace("-", ":")

        // The info dialog follows the card's content: the cable explanation for the cap, the Wi-Fi
        // one otherwise.
        viewCardWifiSignal.setOnClickListener {
            if (isCap) {
                WifiPointConnectionCableCardInfoFragment().show(supportFragmentManager, null)
            } else {
                WifiPointConnectionWifiCardInfoFragment().show(supportFragmentManager, null)
            }
        }

        viewCardCurrentSpeed.setOnClickListener {
            WifiPointSpeedCardInfoFragment().show(supportFragmentManager, null)
        }
    }

    /**
     * The adapter is built in SPEED mode with its header string, and a tapped row opens that
     * device's details. The header decoration is given the same adapter before the adapter is
     * attached.
     */
    private fun setUpRecycler() {
        val mode = NetworkListAdapter.Mode.SPEED
        adapter = NetworkListAdapter(settingsManager, true, R.string.wifi_point_detail_devices_connected, mode) { device ->
            openDeviceDetail(device)
        }
        devicesListRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        devicesListRecycler.itemAnimator = DefaultItemAnimator()

        val headerItemDecoration = HeaderItemDecoration(devicesListRecycler, adapter)
        devicesListRecycler.addItemDecoration(headerItemDecoration)
        devicesListRecycler.adapter = adapter
    }

    private fun openDeviceDetail(device: StationEntity) {
        // The device's parent is resolved with this Wi-Fi point as the only candidate.
        val connectedToExtenders = listOf(wifiPoint)
        val parent = device.getParentOfDevice(this, connectedToExtenders, settingsManager.capAlias)
        Navigator.goToDeviceDetail(this, device, parent)
    }

    private fun updateConnectedDevicesInfo(connectedDevices: List<StationEntity>) {

        Timber.i("updateConnectedDevicesInfo: $connectedDevices")

        // Prepare items
        adapter.swapExtenders(listOf(wifiPoint))
        adapter.submitList(connectedDevices)

        // An empty list shows a separate empty view, with its own header label and a count of
        // "(0)", instead of the recycler header.
        val viewEmpty = findViewById<View>(R.id.devicesListRecyclerEmptyView)
        if (connectedDevices.isEmpty()) {
            Timber.i("connectedDevices.isEmpty()")
            viewEmpty.visible()
            viewEmpty.findViewById<TextView>(R.id.textViewHeaderLabel).setText(R.string.wifi_point_detail_devices_connected)
            viewEmpty.findViewById<TextView>(R.id.textViewHeaderNumDevices).text = "(0)"
            viewEmpty.findViewById<ConstraintLayout>(R.id.deviceDetailEmptyView).visible()
        } else {
            viewEmpty.findViewById<ConstraintLayout>(R.id.deviceDetailEmptyView).gone()
            viewEmpty.gone()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow acts as the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Sends the chosen colour to the view model, and in the completion callback asks it to read
     * back the LED colour for this extenderId.
     */
    fun testLedColor(ledColor: Int){
        viewModel.changeLedColor(ledColor){
            viewModel.getLedColor(wifiPoint.extenderId)
        }
    }

    fun changeNameAndLedColor(selectedName: String, ledColor: Int){
        viewModel.changeNameAndLedColor(selectedName, ledColor)
    }

    override fun onNameSelected(name: String) {
        // Only the name comes from the dialog; the colour sent is the last one stored in ledColor.
        changeNameAndLedColor(name, ledColor)
    }

    override fun onColorSelected(ledColor: Int) {
        testLedColor(ledColor)
    }


    /**
     * Positions not matching either constant are ignored.
     */
    override fun onItemClicked(position: Int) {
        when (position) {
            MENU_REBOOT -> confirmReboot()
            MENU_RESET -> confirmReset()
        }
    }

    private fun confirmReboot() {
        // The reboot is requested only when the user confirms.
        ConfirmWifiPointRebootDialog.show(this,{ confirmed ->
            // Reboot device
            if (confirmed) viewModel.rebootDevice()
        })
    }

    private fun confirmReset() {
        ConfirmWifiPointResetDialog.show(this, { confirmed ->
            if (confirmed) {
                Toast.makeText(this, R.string.global_available_soon, Toast.LENGTH_SHORT).show()
            }
        })
    }

}
