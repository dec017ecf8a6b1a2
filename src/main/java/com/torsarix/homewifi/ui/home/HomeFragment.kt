/*
 * Drives the home screen: it shows the main Wi-Fi name and password, counts of online and paused
 * devices, the latest speed or diagnostic result, and whether the totem is online. It also wires
 * the quick-action buttons to the share, diagnostic and speed test screens. Two settings flags
 * choose one of four quick-action layouts and whether speed results appear at all. Each resume
 * subscribes to HomeViewModel streams and each pause disposes them, and every handler runs on the
 * main thread. The main Wi-Fi list kept in networks decides what a tap on the Wi-Fi card does, and
 * survives recreation through the saved-state bundle.
 */
package com.torsarix.homewifi.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.torsarix.homewifi.R
import com.torsarix.homewifi.common.LockedDialog
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.model.SpeedTestEntity
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.base.mvvm.ViewModelError
import com.torsarix.homewifi.ui.base.mvvm.ViewModelLoading
import com.torsarix.homewifi.ui.base.mvvm.ViewModelState
import com.torsarix.homewifi.ui.base.mvvm.ViewModelSuccess
import com.torsarix.homewifi.ui.base.mvvm.ViewModelUpdated
import com.torsarix.homewifi.ui.common.ShareWithNoInternetDialog
import com.torsarix.homewifi.ui.network.device_list.NetworkDeviceListActivity
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity
import com.torsarix.homewifi.ui.share_wifi.ShareWifiDialog
import com.torsarix.homewifi.ui.share_wifi.main_wifi.UnifyNetworksDialog
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingActivity
import com.torsarix.homewifi.util.BaseFragment
import com.torsarix.homewifi.util.ByteUtils
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.formatDate
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.isNetworkAvailable
import com.torsarix.homewifi.util.visible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.jetbrains.anko.forEachChild
import org.jetbrains.anko.support.v4.startActivity

import timber.log.Timber

/**
 * Must be attached to a MainActivity, because getMainActivity, the quick actions and
 * onActivityCreated all cast the host activity to it.
 */
class HomeFragment : BaseFragment() {

    /**
     * Set by inject() during onAttach. setupViewModel uses it to build or reuse the HomeViewModel
     * tied to this fragment.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Its unstableSpeedTest and guestWifiAvailable flags are read on each onActivityCreated, and
     * its speed limits are read every time a result arrives.
     */
    @Inject
    lateinit var settingsManager: SettingsManager

    /**
     * Bundle key that onSaveInstanceState writes and onActivityCreated reads, so the two must use
     * the same value.
     */
    private val VAR_NETWORKS = "networks"

    lateinit var homeViewModel: HomeViewModel

    /**
     * Assigned only when the Wi-Fi card is tapped while more than one network is known.
     * handleMainWifi calls showSuccessScreen on it, so that tap must come first, since reading a
     * lateinit before assignment throws.
     */
    lateinit var unifyNetworksDialog: UnifyNetworksDialog

    /**
     * Holds the latest main Wi-Fi list. onMainWifiLoaded replaces it and the card tap reads it:
     * one entry opens the share dialog, more than one opens the unify flow, and zero does nothing.
     */
    var networks: ArrayList<MainWifiEntity> = arrayListOf()

    /**
     * Created anew in every bindEvents and disposed in unbindEvents, because a disposed
     * CompositeDisposable immediately disposes anything added to it later.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Built on first use and kept, so repeated "applying" signals reuse one Snackbar and dismiss
     * can reach it.
     */
    private var applyingChanges: Snackbar? = null

    override fun onAttach(context: Context?) {
        // Injection runs before super.onAttach, so the injected fields are already set for the
        // rest of the attach work.
        inject()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // setupViewModel has to run here, before onResume, because bindEvents and
        // homeViewModel.onResume read the lateinit homeViewModel.
        super.onActivityCreated(savedInstanceState)
        (activity as MainActivity).setTitle("")
        appBar.title = ""
        setupViewModel()
        bindActions()

        // On recreation the saved list is restored. With exactly one network its SSID and password
        // are written at once, so the card is filled before the mainWifi stream emits.
        savedInstanceState?.let {
            networks = it.getParcelableArrayList(VAR_NETWORKS)
            if (networks.size == 1) {
                view!!.findViewById<TextView>(R.id.homeSsid)?.let {
                    it.text = networks.first().ssid
                }
                view!!.findViewById<TextView>(R.id.homePassword)?.let {
                    it.text = networks.first().password
                }
            }
        }

        // The two flags pick exactly one of four layouts. For example, unstable true with guest
        // false shows only layoutNoSpeedTestNoGuestWifi, and both false shows only
        // layoutSpeedTestOnly.
        if (settingsManager.unstableSpeedTest && settingsManager.guestWifiAvailable) {
            // Trebace samo guest wifi
            view!!.findViewById<View>(R.id.layoutSpeedTestAndGuestWifi).gone()
            view!!.findViewById<View>(R.id.layoutSpeedTestOnly).gone()
            view!!.findViewById<View>(R.id.layoutGuestWifiOnly).visible()
            view!!.findViewById<View>(R.id.layoutNoSpeedTestNoGuestWifi).gone()
        } else if (settingsManager.unstableSpeedTest && !settingsManager.guestWifiAvailable) {
            // Nece trebati nista vezano za guest/speedtest
            view!!.findViewById<View>(R.id.layoutSpeedTestAndGuestWifi).gone()
            view!!.findViewById<View>(R.id.layoutSpeedTestOnly).gone()
            view!!.findViewById<View>(R.id.layoutGuestWifiOnly).gone()
            view!!.findViewById<View>(R.id.layoutNoSpeedTestNoGuestWifi).visible()
        } else if (!settingsManager.unstableSpeedTest && !settingsManager.guestWifiAvailable) {
            // Trebace speedtest samo
            view!!.findViewById<View>(R.id.layoutSpeedTestAndGuestWifi).gone()
            view!!.findViewById<View>(R.id.layoutSpeedTestOnly).visible()
            view!!.findViewById<View>(R.id.layoutGuestWifiOnly).gone()
            view!!.findViewById<View>(R.id.layoutNoSpeedTestNoGuestWifi).gone()
        } else {
            // Trebace i speedtest i guest wifi
            view!!.findViewById<View>(R.id.layoutSpeedTestAndGuestWifi).visible()
            view!!.findViewById<View>(R.id.layoutSpeedTestOnly).gone()
            view!!.findViewById<View>(R.id.layoutGuestWifiOnly).gone()
            view!!.findViewById<View>(R.id.layoutNoSpeedTestNoGuestWifi).gone()
        }

        // An unstable speed test hides the normal totem image, the speed label, the date and the
        // result row, and shows the unstable totem image instead.
        if (settingsManager.unstableSpeedTest) {
            view!!.findViewById<ImageView>(R.id.imageViewTotem).gone()
            view!!.findViewById<ImageView>(R.id.imageViewTotemUnstable).visible()
            view!!.findViewById<TextView>(R.id.textViewInternetSpeed).gone()
            view!!.findViewById<TextView>(R.id.homeLastSpeedDate).gone()
            view!!.findViewById<LinearLayout>(R.id.speedMeasureResult).gone()
        } else {
            view!!.findViewById<ImageView>(R.id.imageViewTotem).visible()
            view!!.findViewById<ImageView>(R.id.imageViewTotemUnstable).gone()
            view!!.findViewById<TextView>(R.id.textViewInternetSpeed).visible()
            view!!.findViewById<TextView>(R.id.homeLastSpeedDate).visible()
            view!!.findViewById<LinearLayout>(R.id.speedMeasureResult).visible()
        }

        // Also repeated in onResume, so menu item 0 is marked both on first creation and on every
        // return to this screen.
        getMainActivity().markMenuSelected(0)
    }

    override fun onResume() {
        super.onResume()
        Timber.i("onResume")
        // Subscriptions are remade on every resume and paired with unbindEvents in onPause, so no
        // handler touches views while the fragment is paused.
        bindEvents()
        homeViewModel.onResume()

        getMainActivity().markMenuSelected(0)
    }

    override fun onPause() {
        Timber.i("onPause")
        // Disposal happens before super.onPause, so no further emission reaches the view handlers
        // once pausing begins.
        unbindEvents()
        super.onPause()
    }

    private fun inject() {
        (activity?.application as HomeWiFiApp).component.inject(this)
    }

    private fun setupViewModel() {
        homeViewModel = ViewModelProviders.of(this, viewModelProvider).get(HomeViewModel::class.java)
    }

    /**
     * Every stream is subscribed on the computation scheduler and observed on the main thread,
     * because each handler updates views.
     */
    private fun bindEvents() {
        compositeDisposable = CompositeDisposable()

        homeViewModel.totemStatus
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                onTotemStatusChecked(it)
            })
            .addTo(compositeDisposable)

        homeViewModel.mainWifi
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                onMainWifiLoaded(it)
            })
            .addTo(compositeDisposable)

        homeViewModel.members
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                onNetworkMembersLoaded(it)
            })
            .addTo(compositeDisposable)

        homeViewModel.lastSpeedMeasure
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                onLastSpeedMeasureLoaded(it)
            })
            .addTo(compositeDisposable)

        homeViewModel.lastDiagnosticMeasure
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                onLastDiagnosticMeasureLoaded(it)
            })
            .addTo(compositeDisposable)

        homeViewModel.errorStatus
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                handleHomeError(it)
            })
            .addTo(compositeDisposable)

        homeViewModel.applyingChanges
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                showApplyingChanges(it)
            })
            .addTo(compositeDisposable)

        // The state stream carries the result of updateMainWifi from the unify flow, and
        // handleStateEvent dispatches on its concrete type.
        homeViewModel.state
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                handleStateEvent(it)
            }).addTo(compositeDisposable)
    }

    private fun handleHomeError(error: HomeViewModel.HomeError) {
        // Only EmptySpeedMeasure is handled, and it clears the speed result area.
        when (error) {
            HomeViewModel.HomeError.EmptySpeedMeasure -> noLastSpeedMeasure()
        }
    }

    private fun unbindEvents() {
        compositeDisposable.dispose()
        // After disposing, homeViewModel.clear() is called as well, so the view model's own pause
        // work follows this fragment's pause.
        homeViewModel.clear()
    }

    /**
     * Needs the inflated view, so it must run after onCreateView. Each of the four layouts has its
     * own copies of the share, diagnostic and speed test buttons, and every copy of an action gets
     * the same listener.
     */
    private fun bindActions() {
        val buttonDiagnosticGuestWifiOnly = view!!.findViewById<ImageButton>(R.id.homeQuickActionDiagnosticGuestWifiOnly)
        buttonDiagnosticGuestWifiOnly.setOnClickListener {
            // Diagnostic and speed test actions need both a device network and an online totem.
            // Otherwise ShareWithNoInternetDialog is shown instead.
            if (isNetworkAvailableAndTotemOnline())
                (requireActivity() as MainActivity).startDiagnosticTest()
            else
                ShareWithNoInternetDialog.show(requireActivity())
        }

        val buttonShareGuestGuestWifiOnly = view!!.findViewById<ImageButton>(R.id.homeActionShareGuestGuestWifiOnly)
        buttonShareGuestGuestWifiOnly.setOnClickListener {
            // SELECTED_PAGE 1 opens ShareWifiActivity on the guest page, and the main Wi-Fi
            // buttons pass 0.
            startActivity<ShareWifiActivity>(ShareWifiActivity.SELECTED_PAGE to 1)
        }

        val buttonShareGuestMainWifiOnly = view!!.findViewById<ImageButton>(R.id.homeActionShareMainGuestWifiOnly)
        buttonShareGuestMainWifiOnly.setOnClickListener {
            startActivity<ShareWifiActivity>(ShareWifiActivity.SELECTED_PAGE to 0)
        }

        val buttonDiagnosticNoSpeedTestNoGuestWifi =
            view!!.findViewById<ImageButton>(R.id.homeQuickActionDiagnosticNoSpeedTestNoGuestWifi)
        buttonDiagnosticNoSpeedTestNoGuestWifi.setOnClickListener {
            if (isNetworkAvailableAndTotemOnline())
                (requireActivity() as MainActivity).startDiagnosticTest()
            else
                ShareWithNoInternetDialog.show(requireActivity())
        }

        val buttonShareNoSpeedTestNoGuestWifi =
            view!!.findViewById<ImageButton>(R.id.homeQuickActionShareMainNoSpeedTestNoGuestWifi)
        buttonShareNoSpeedTestNoGuestWifi.setOnClickListener {
            startActivity<ShareWifiActivity>(ShareWifiActivity.SELECTED_PAGE to 0)
        }

        val buttonShareSpeedTestGuestWifi =
            view!!.findViewById<ImageButton>(R.id.homeQuickActionShareMainSpeedTestGuestWifi)
        buttonShareSpeedTestGuestWifi.setOnClickListener {
            startActivity<ShareWifiActivity>(ShareWifiActivity.SELECTED_PAGE to 0)
        }

        val buttonDiagnosticSpeedTestGuestWifi =
            view!!.findViewById<ImageButton>(R.id.homeQuickActionDiagnosticSpeedTestGuestWifi)
        buttonDiagnosticSpeedTestGuestWifi.setOnClickListener {
            if (isNetworkAvailableAndTotemOnline())
                (requireActivity() as MainActivity).startDiagnosticTest()
            else
                ShareWithNoInternetDialog.show(requireActivity())
        }

        val buttonSpeedTestSpeedTestGuestWifi =
            view!!.findViewById<ImageButton>(R.id.homeQuickActionSpeedTestSpeedTestGuestWifi)
        buttonSpeedTestSpeedTestGuestWifi.setOnClickListener {
            if (isNetworkAvailableAndTotemOnline())
                startActivity<SpeedTestLoadingActivity>()
            else
                ShareWithNoInternetDialog.show(requireActivity())
        }

        val buttonShareSpeedTestOnly = view!!.findViewById<ImageButton>(R.id.homeQuickActionShareMainSpeedTestOnly)
        buttonShareSpeedTestOnly.setOnClickListener {
            startActivity<ShareWifiActivity>(ShareWifiActivity.SELECTED_PAGE to 0)
        }

        val buttonDiagnosticSpeedTestOnly = view!!.findViewById<ImageButton>(R.id.homeQuickActionDiagnosticSpeedTestOnly)
        buttonDiagnosticSpeedTestOnly.setOnClickListener {
            if (isNetworkAvailableAndTotemOnline())
                (requireActivity() as MainActivity).startDiagnosticTest()
            else
                ShareWithNoInternetDialog.show(requireActivity())
        }

        val buttonSpeedTestSpeedTestOnly = view!!.findViewById<ImageButton>(R.id.homeQuickActionSpeedTestSpeedTestOnly)
        buttonSpeedTestSpeedTestOnly.setOnClickListener {
            if (isNetworkAvailableAndTotemOnline())
                startActivity<SpeedTestLoadingActivity>()
            else
                ShareWithNoInternetDialog.show(requireActivity())
        }

        view!!.findViewById<CardView>(R.id.homeCardDevices).setOnClickListener {
            startActivity(Intent(requireActivity(), NetworkDeviceListActivity::class.java))
        }

        view!!.findViewById<CardView>(R.id.cardViewMainWifiInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isNetworkAvailableAndTotemOnline()) {
                    // Branches on the size of networks: one network opens ShareWifiDialog with its
                    // SSID and password, and several open the unify dialog.
                    if (networks.size == 1) {
                        // Show share wifi dialog
                        ShareWifiDialog(requireActivity(), networks.first().ssid, networks.first().password).show()
                    } else if (networks.size > 1) {
                        // Show unify dialog flow
                        unifyNetworksDialog = UnifyNetworksDialog(requireActivity(), networks)
                        // The chosen network is sent to updateMainWifi as a one-element list. The
                        // outcome comes back through the state stream as ViewModelUpdated or
                        // ViewModelSuccess.
                        unifyNetworksDialog.show {
                            homeViewModel.updateMainWifi(listOf(it))
                        }
                    }
                } else {
                    ShareWithNoInternetDialog.show(requireActivity())
                }
            }
        })
    }

    /**
     * Returns true only when the device reports a network and homeViewModel.isTotemOnline is true,
     * so a connected phone with an offline totem still gets false.
     */
    fun isNetworkAvailableAndTotemOnline(): Boolean {
        return requireActivity().isNetworkAvailable() && homeViewModel.isTotemOnline
    }

    /**
     * Extenders are left out of both counts, and a device counts as paused only if it is also
     * online. For example, four non-extender stations with two online, one of them paused, show
     * "2" connected and "1" paused.
     */
    private fun onNetworkMembersLoaded(allStations: List<StationEntity>) {
        val mainNetworkDevices = allStations.filter { !it.isExtender }
        val onlineDevices = mainNetworkDevices.count { it.isOnline }
        val pausedDevicesCount = mainNetworkDevices.count { it.isOnline && it.isPaused }

        view!!.findViewById<TextView>(R.id.homeConnectedDevices).text = onlineDevices.toString()
        // getQuantityString uses the count both to pick the plural form and as the format
        // argument.
        view!!.findViewById<TextView>(R.id.homeConnectedDevicesLabel).text =
            resources.getQuantityString(R.plurals.home_connected_devices_plurals, onlineDevices, onlineDevices)

        view!!.findViewById<TextView>(R.id.homePausedDevices).text = pausedDevicesCount.toString()
        view!!.findViewById<TextView>(R.id.homePausedDevicesLabel).text =
            resources.getQuantityString(R.plurals.home_paused_devices_plurals, pausedDevicesCount, pausedDevicesCount)
    }

    /**
     * Shows the row children again, since noLastSpeedMeasure may have hidden them. Mbps values are
     * multiplied by 1000 before being formatted without a unit.
     */
    private fun onLastSpeedMeasureLoaded(speedTestEntity: SpeedTestEntity) {
        view!!.findViewById<LinearLayout>(R.id.speedMeasureResult).forEachChild { it.visible() }

        var download = ByteUtils.humanReadableBitCountNoUnit(speedTestEntity.internetDownloadAsMbps * 1000L)
        var upload = ByteUtils.humanReadableBitCountNoUnit(speedTestEntity.internetUploadAsMbps * 1000L)

        // In unstable mode a value above its limit is replaced by ">" and the limit. For example,
        // download text that parses to 150 with a download limit of 100 is shown as ">" plus the
        // limit's text.
        if (settingsManager.unstableSpeedTest) {
            if (download.toDouble() > settingsManager.unstableDownloadSpeedTestLimit)
                download = ">" + settingsManager.unstableDownloadSpeedTestLimit.toString()
            if (upload.toDouble() > settingsManager.unstableUploadSpeedTestLimit)
                upload = ">" + settingsManager.unstableUploadSpeedTestLimit.toString()
        }

        view!!.findViewById<TextView>(R.id.homeLastSpeedMeasureDownload).text = download
        view!!.findViewById<TextView>(R.id.homeLastSpeedMeasureUpload).text = upload
        view!!.findViewById<TextView>(R.id.homeLastSpeedDate).text =
            getString(R.string.home_speed_test_last_check, speedTestEntity.getDateFormatted())
    }

    /**
     * Same display as onLastSpeedMeasureLoaded, but the diagnostic speeds go to the formatter
     * without the factor of 1000, and the date comes from endDate in dd/MM/yyyy.
     */
    private fun onLastDiagnosticMeasureLoaded(diagnosticEntity: DiagnosticEntity) {
        view!!.findViewById<LinearLayout>(R.id.speedMeasureResult).forEachChild { it.visible() }

        var download = ByteUtils.humanReadableBitCountNoUnit(diagnosticEntity.speedTestDownload)
        var upload = ByteUtils.humanReadableBitCountNoUnit(diagnosticEntity.speedTestUpload)

        if (settingsManager.unstableSpeedTest) {
            if (download.toDouble() > settingsManager.unstableDownloadSpeedTestLimit)
                download = ">" + settingsManager.unstableDownloadSpeedTestLimit.toString()
            if (upload.toDouble() > settingsManager.unstableUploadSpeedTestLimit)
                upload = ">" + settingsManager.unstableUploadSpeedTestLimit.toString()
        }

        view!!.findViewById<TextView>(R.id.homeLastSpeedMeasureDownload).text = download
        view!!.findViewById<TextView>(R.id.homeLastSpeedMeasureUpload).text = upload
        view!!.findViewById<TextView>(R.id.homeLastSpeedDate).text =
            getString(R.string.home_speed_test_last_check, diagnosticEntity.endDate.formatDate("dd/MM/yyyy"))
    }

    private fun noLastSpeedMeasure() {
        // invisible rather than gone, so the result row keeps its space while the date label shows
        // the never-tested message.
        view!!.findViewById<LinearLayout>(R.id.speedMeasureResult).forEachChild { it.invisible() }
        view!!.findViewById<TextView>(R.id.homeLastSpeedDate).setText(
            R.string.home_speed_test_you_have_never_done_a_test
        )
    }

    /**
     * One entry shows the unified group with its SSID and password, and several show the
     * not-unified group. An empty list changes no visibility but still empties networks.
     */
    private fun onMainWifiLoaded(mainWifiEntities: List<MainWifiEntity>) {
        if (mainWifiEntities.size == 1) {
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupUnified).visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupNotUnified).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.homeSsid).text = mainWifiEntities.first().ssid
            view!!.findViewById<TextView>(R.id.homePassword).text =
                mainWifiEntities.first().password
        } else if (mainWifiEntities.size > 1) {
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupUnified).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupNotUnified).visibility = View.VISIBLE
        }

        // Copied into a new ArrayList, because networks must be an ArrayList for
        // putParcelableArrayList in onSaveInstanceState.
        this.networks = ArrayList(mainWifiEntities)
    }

    /**
     * Offline hides the children of both network groups and of cardViewGroup, and shows the two
     * offline error texts. Online reverses this.
     */
    private fun onTotemStatusChecked(isTotemOnline: Boolean) {
        if (!isTotemOnline) {
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupUnified).forEachChild { it.gone() }
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupNotUnified).forEachChild { it.gone() }
            view!!.findViewById<TextView>(R.id.totemOfflineError).visible()
            view!!.findViewById<ConstraintLayout>(R.id.cardViewGroup).forEachChild { it.gone() }
            view!!.findViewById<TextView>(R.id.totemOfflineCardError).visible()
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupUnified).forEachChild { it.visible() }
            view!!.findViewById<ConstraintLayout>(R.id.networkCardViewGroupNotUnified).forEachChild { it.visible() }
            view!!.findViewById<TextView>(R.id.totemOfflineError).gone()
            view!!.findViewById<ConstraintLayout>(R.id.cardViewGroup).forEachChild { it.visible() }
            view!!.findViewById<TextView>(R.id.totemOfflineCardError).gone()
        }

        // The status indicator drawable follows the flag, and the totem image and indicator are
        // made visible in both cases.
        view!!.findViewById<View>(R.id.totemStatus)?.setBackgroundResource(
            if (isTotemOnline) R.drawable.online else R.drawable.offline
        )
        view!!.findViewById<ImageView>(R.id.totemImage).visible()
        view!!.findViewById<View>(R.id.totemStatus).visible()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the latest list so onActivityCreated can restore networks and the single-network
        // SSID and password after recreation.
        outState.putParcelableArrayList(VAR_NETWORKS, networks)
    }

    private fun getMainActivity(): MainActivity {
        return activity as MainActivity
    }

    /**
     * Handles the Boolean stream. true shows an indefinite Snackbar over the activity content, and
     * false dismisses it if one was ever created.
     */
    private fun showApplyingChanges(isApplyingChanges: Boolean) {
        if (isApplyingChanges) {
            if (applyingChanges == null)
                applyingChanges = Snackbar.make(requireActivity().findViewById(android.R.id.content),
                        R.string.share_main_wifi_applying_changes, Snackbar.LENGTH_INDEFINITE)

            applyingChanges?.show()
        } else {
            applyingChanges?.dismiss()
        }
    }

    private fun handleStateEvent(state: ViewModelState) {
        // Loading does nothing and errors become a long Toast. Updated calls the List overload of
        // showApplyingChanges, chosen by the argument's static type, not the Boolean one used by
        // the applyingChanges stream.
        when (state) {
            is ViewModelLoading -> {}
            is ViewModelSuccess<*> -> this.handleMainWifi(state.data as List<MainWifiEntity>)
            is ViewModelUpdated<*> -> this.showApplyingChanges(state.data as List<MainWifiEntity>)
            is ViewModelError -> {
                Toast.makeText(activity, state.error, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only the first entry is used. It is wrapped in a one-element list so onMainWifiLoaded takes
     * the unified branch, then unifyNetworksDialog shows its success screen. The list must be
     * non-empty, because first() throws on an empty list.
     */
    private fun handleMainWifi(mainWifi: List<MainWifiEntity>) {
        val entity = arrayListOf(mainWifi.first())
        onMainWifiLoaded(entity)
        unifyNetworksDialog.showSuccessScreen(mainWifi.first())
    }

    private fun showApplyingChanges(mainWifi: List<MainWifiEntity>) {
        // The unified-network update is passed to LockedDialog.showLimited as its callback instead
        // of being applied directly here.
        LockedDialog.showLimited(requireActivity()) {
            handleMainWifi(mainWifi)
        }
    }
}
