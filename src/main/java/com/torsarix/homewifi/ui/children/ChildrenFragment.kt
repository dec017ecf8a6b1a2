/*
 * Shows the devices under parental control and lets the user open a device's detail, toggle pause
 * on one device, or pause or resume all of them at once. Dependencies are injected on attach, and
 * the view model and recycler are built once the activity exists. The fragment listens to the view
 * model's device list and to its pause-all and resume-all results only between onResume and
 * onPause. Each resume and each refresh asks the view model to fetch the devices again, and every
 * emitted list decides which views show and what the adapter holds.
 */
package com.torsarix.homewifi.ui.children

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.util.AutoRefreshFragment
import com.torsarix.homewifi.util.Navigator
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.SnackbarUtils
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_children.*

import javax.inject.Inject

class ChildrenFragment : AutoRefreshFragment() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: ChildrenViewModel
    lateinit var adapter: ChildrenAdapter
    private lateinit var compositeDisposable: CompositeDisposable

    @Inject
    lateinit var settingsManager: SettingsManager

    override fun onAttach(context: Context?) {
        // Injection runs first so the factory and settings manager are set before
        // onActivityCreated and setUpRecycler read them.
        inject()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_children, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        appBar.setTitle(R.string.menu_children)

        // The view model is scoped to this fragment, so the same instance is returned while the
        // fragment's scope lives.
        viewModel = ViewModelProviders.of(this, viewModelProvider).get(ChildrenViewModel::class.java)

        setUpRecycler()

        // All content stays hidden until the first device list reaches onMembersLoaded, which then
        // shows either the placeholder or the list with both buttons.
        emptySpace.gone()
        buttonReconnectAll.gone()
        buttonPauseAll.gone()
        childrenDevices.gone()
    }

    private fun setUpRecycler() {
        // The toggle callback passes the opposite of the current state: a paused device is sent
        // with false, a running one with true.
        adapter = ChildrenAdapter(settingsManager,
                    ::goToDeviceDetail,
                    { device -> viewModel.pauseDevice(device, !device.isPaused) }
                  )
        childrenDevices.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        // Item animations are off, so swapped lists redraw without animating.
        childrenDevices.itemAnimator = null
        childrenDevices.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.divider)
                .build()
        )

        childrenDevices.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // Subscriptions are made here and disposed in onPause, so events only update views while
        // the fragment is resumed.
        bindEvents()

        getMainActivity().markMenuSelected(3)
        // Profiles are loaded only on resume, while the device fetch also repeats on every
        // refresh.
        viewModel.loadStationProfiles()

        viewModel.fetchParentalDevices()
    }

    override fun onPause() {
        unbindEvents()

        super.onPause()
    }

    private fun bindEvents() {
        // A fresh container is needed on each resume because the previous one was disposed in
        // onPause.
        compositeDisposable = CompositeDisposable()

        viewModel
                .devices
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = ::onMembersLoaded)
                .addTo(compositeDisposable)

        viewModel
                .pauseAllEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (onNext = { success ->
                    buttonReconnectAll.isEnabled = true
                    buttonPauseAll.isEnabled = true

                    if (!success) {
                        // The snackbar is skipped when the fragment has no activity, and it shows
                        // for 4000 ms.
                        activity?.let { SnackbarUtils.errorSnackbar(it, R.string.children_error_updating_parental, 4000L) }
                    } else {
                        activity?.let { SnackbarUtils.snackbar(it, R.string.children_success_pausing_devices, 4000L) }
                    }
                })
                .addTo(compositeDisposable)

        viewModel
                .resumeAllEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (onNext = { success ->
                    buttonReconnectAll.isEnabled = true
                    buttonPauseAll.isEnabled = true

                    if (!success) {
                        activity?.let { SnackbarUtils.errorSnackbar(it, R.string.children_error_updating_parental, 4000L) }
                    } else {
                        activity?.let { SnackbarUtils.snackbar(it, R.string.children_success_resuming_devices, 4000L) }
                    }
                })
                .addTo(compositeDisposable)
    }

    private fun unbindEvents() {
        // This requires bindEvents to have run first, since the container is lateinit.
        compositeDisposable.dispose()
    }

    /**
     * The cast throws if the fragment has no activity, because a null application cannot be cast
     * to the non-null type.
     */
    private fun inject() = ((activity?.application) as HomeWiFiApp)
            .component
            .inject(this)

    override fun refresh() {
        viewModel.fetchParentalDevices()
    }

    private fun goToDeviceDetail(device: StationEntity) {
        // The parent is looked up from the view model's current extenders and the cap alias from
        // settings.
        val receptor = device.getParentOfDevice(activity!!, viewModel.extenders, settingsManager.capAlias)

        Navigator.goToDeviceDetail(activity!!, device, receptor)
    }

    private fun onMembersLoaded(members : List<StationEntity>) {
        val isEmpty = members.isEmpty()

        // An empty list shows only the placeholder and hides the buttons and the recycler.
        if (isEmpty) {
            emptySpace.visible()

            buttonReconnectAll.gone()
            buttonPauseAll.gone()
            childrenDevices.gone()
        } else {
            emptySpace.gone()
            childrenDevices.visible()
            buttonReconnectAll.visible()
            // Listeners are reassigned on every emission, and each click disables both buttons
            // until the matching result event arrives.
            buttonReconnectAll.setOnClickListener {
                buttonReconnectAll.isEnabled = false
                buttonPauseAll.isEnabled = false

                viewModel.resumeAllChildrenDevices()
            }
            buttonPauseAll.visible()
            buttonPauseAll.setOnClickListener {
                buttonReconnectAll.isEnabled = false
                buttonPauseAll.isEnabled = false

                viewModel.pauseAllChildrenDevices()
            }
        }

        // Extenders are swapped before the list is submitted, so rows bound from the new list see
        // the current extenders.
        adapter.swapExtenders(viewModel.extenders)
        adapter.submitList(members)
    }

    private fun getMainActivity(): MainActivity {
        return (activity as MainActivity)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_children, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the edit item is handled here, and every other item goes to the base class.
        return when(item?.itemId){
            R.id.childrenEdit -> {
                openEditChildren()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openEditChildren() {
        // When the edit screen closes, this fragment resumes, which reloads the profiles and
        // devices.
        val intent = Intent(activity, ChildrenEditActivity::class.java)
        startActivity(intent)
    }
}
