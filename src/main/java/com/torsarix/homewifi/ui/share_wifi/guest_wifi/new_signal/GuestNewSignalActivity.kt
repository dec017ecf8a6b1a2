/*
 * Edits a guest network and asks for it to be started. The entity comes from the launching intent,
 * and the injected presenter makes every decision. The presenter answers through the View methods:
 * it fills the fields, shows the chosen expiry and closes the screen with RESULT_OK once the
 * request succeeds. Time limits are picked in TimeLimitDialog, which hands back a whole number of
 * minutes.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.di.components.DaggerGuestNewSignalComponent
import com.torsarix.homewifi.di.modules.GuestNewSignalModule
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.totem.sdk.api.models.WifiPassType
import khronos.toString
import kotlinx.android.synthetic.main.activity_guest_new_signal.*
import java.util.Date
import javax.inject.Inject

class GuestNewSignalActivity : BaseActivity(), GuestNewSignalContract.View {

    companion object {
        val PARAM_GUEST_WIFI = "guest_wifi"
    }

    @Inject
    lateinit var presenter: GuestNewSignalPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_new_signal)
        setupToolbar(true)
        setTitle(R.string.share_wifi_guest_new)
        // Injection runs before the presenter is first used below, because reading the lateinit
        // field earlier would throw.
        inject()
        bindActions()

        // loadGuestWifi takes a non-null entity, so a launch without this extra fails here rather
        // than later.
        val guestWifi = intent.getParcelableExtra<GuestWifiEntity>(PARAM_GUEST_WIFI)
        presenter.loadGuestWifi(guestWifi)
    }

    private fun inject() {
        DaggerGuestNewSignalComponent.builder()
            .applicationComponent((application as HomeWiFiApp).component)
            .guestNewSignalModule(GuestNewSignalModule(this))
            .build()
            .inject(this)
    }

    private fun bindActions() {

        // Switching off leaves the typed text in place, but getType then yields OPEN and the
        // presenter blanks the password.
        password_switch.setOnCheckedChangeListener { _, isChecked ->
            password_edit_text.isEnabled = isChecked
        }

        time_active_text.setOnClickListener {
            presenter.openTimeLimit()
        }

        create_guest_network.setOnClickListener {
            val password = password_edit_text.text.toString()
            presenter.createSignal(signal_edit_text.text.toString(), password, getType(password))
        }
    }

    override fun openTimeLimit() {
        // The callback stores the minutes, shows the resulting expiry and checks the limit switch,
        // which has no listener here and only reflects the choice.
        TimeLimitDialog.show(this, fun(value) {
            presenter.saveInput(value)
            presenter.updateLimit(value)
            time_limit_switch.isChecked = true
        })
    }

    private fun getType(password: String): WifiPassType {
        // With the switch on and text "abc" the type is WPA2. With the switch off and "abc", or on
        // with "", it is OPEN; `or` evaluates both sides.
        return if(!password_switch.isChecked or password.isEmpty()) {
            WifiPassType.OPEN
        } else {
            WifiPassType.WPA2
        }
    }

    override fun signalCreatedSuccessfully() {
        // Only this path sets RESULT_OK; leaving with back or the up arrow sets no result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onGuestWifiLoaded(guestWifi: GuestWifiEntity) {
        // A null password counts as empty, so the field starts blank and the switch starts off.
        var password = guestWifi.password
        if (password == null) password = ""

        signal_edit_text.setText(guestWifi.ssid)
        password_edit_text.setText(password)
        password_switch.isChecked = password.isNotEmpty()
    }

    override fun setTimeLimit(date: Date) {
        // Only day, month, hour and minute are shown; the year and seconds are dropped.
        time_active_text.text = date.toString("dd/MM HH:mm")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow acts exactly like back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
