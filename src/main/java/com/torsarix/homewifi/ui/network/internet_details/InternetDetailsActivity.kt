/*
 * Lets the user view and change a notification setting with three radio buttons, backed by
 * InternetDetailsViewModel. onCreate injects the factory, builds the view model, requests the
 * current state with the group disabled, then subscribes to three event streams. A loaded state
 * checks its button and enables the group, and a load error clears every button. A failed save
 * triggers a new load, so the buttons go back to the stored value. Taps reach the view model only
 * through onCheckedChangeListener, which is re-attached after each state is shown.
 */
package com.torsarix.homewifi.ui.network.internet_details

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.RadioGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsViewModel.NOTIFICATIONS_STATE.ALLOW_AND_IGNORE
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsViewModel.NOTIFICATIONS_STATE.ALLOW_AND_NOTIFY
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsViewModel.NOTIFICATIONS_STATE.ASK_BEFORE
import com.torsarix.homewifi.util.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_internet_details.*

class InternetDetailsActivity : BaseActivity() {

    // Filled by inject(); setUp needs it to create the view model.
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var internetDetailsViewModel: InternetDetailsViewModel
    lateinit var compositeDisposable : CompositeDisposable

    // Null until setUp runs; kept in a field so the subscribers can re-attach the same listener
    // after they check a button in code.
    var onCheckedChangeListener: RadioGroup.OnCheckedChangeListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before setUp, which reads viewModelProvider to build the view model.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internet_details)
        setupToolbar(true)
        setTitle(R.string.internet_details_notifications_title)
        setUp()
        bindEvents()
    }

    private fun inject(){
        (application as HomeWiFiApp).component.inject(this)
    }

    private fun setUp(){
        // ViewModelProviders.of scopes the view model to this activity, so the same instance is
        // returned after a configuration change.
        internetDetailsViewModel = ViewModelProviders.of(this,viewModelProvider)
                .get(InternetDetailsViewModel::class.java)

        // Maps the checked button id to a state. Any other id, such as -1 when nothing is
        // selected, sends nothing.
        onCheckedChangeListener = RadioGroup.OnCheckedChangeListener {_, checkedId ->
            if(checkedId==radioButtonAskBefore.id){
                internetDetailsViewModel.setNotificationState(ASK_BEFORE)
            }else if (checkedId==radioButtonAllowAndNotify.id){
                internetDetailsViewModel.setNotificationState(ALLOW_AND_NOTIFY)
            }else if (checkedId==radioButtonAllowAndIgnore.id){
                internetDetailsViewModel.setNotificationState(ALLOW_AND_IGNORE)
            }
        }

        // The load is requested here, before bindEvents subscribes to its result stream.
        internetDetailsViewModel.getNotificationState()
        // Stays disabled until a loaded state or a load error arrives; both handlers enable it
        // again.
        radioGroup.isEnabled = false
    }

    override fun onDestroy() {
        // Disposes before super.onDestroy so no handler touches the views after they are gone.
        unbindEvents()
        super.onDestroy()
    }

    private fun bindEvents(){
        // Bound from onCreate to onDestroy, so a state or save result that arrives while the screen
        // is paused is still shown.
        compositeDisposable = CompositeDisposable()

        // The listener is detached while the state is shown so it isn't sent back as a change
        internetDetailsViewModel.getNotificationStateEvent
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = { notificationState ->
                            radioGroup.setOnCheckedChangeListener(null)
                            when(notificationState){
                                ASK_BEFORE ->{
                                    radioButtonAskBefore.isChecked = true
                                }
                                ALLOW_AND_NOTIFY ->{
                                    radioButtonAllowAndNotify.isChecked = true
                                }
                                ALLOW_AND_IGNORE ->{
                                    radioButtonAllowAndIgnore.isChecked = true
                                }
                            }
                            radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
                            radioGroup.isEnabled = true
                        }
                ).addTo(compositeDisposable)

        // On a load error, all three buttons are cleared so no earlier choice is shown as current.
        // The listener is detached first so the clearing isn't saved.
        internetDetailsViewModel.getNotificationStateErrorEvent
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = {
                            radioGroup.setOnCheckedChangeListener(null)
                            radioButtonAskBefore.isChecked = false
                            radioButtonAllowAndNotify.isChecked = false
                            radioButtonAllowAndIgnore.isChecked = false
                            radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
                            radioGroup.isEnabled = true
                        }
                ).addTo(compositeDisposable)

        // Only a false result acts. For example, the user picks ALLOW_AND_IGNORE, the save returns
        // false, and the reload returns ASK_BEFORE, so ASK_BEFORE is checked again.
        internetDetailsViewModel.setNotificationStateEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = {
                            success ->
                            if(!success){
                                internetDetailsViewModel.getNotificationState()
                            }
                        }
                ).addTo(compositeDisposable)
    }


    private fun unbindEvents(){
        // Events are handled until the screen is destroyed.
        compositeDisposable.dispose()
    }
}
