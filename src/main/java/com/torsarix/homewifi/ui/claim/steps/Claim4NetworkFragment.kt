/*
 * Collects a Wi-Fi name and password and enables the next button only when the name is non-empty
 * and the password has at least 8 characters. Each field's text changes are debounced by 300 ms,
 * brought back to the main thread, and then stored along with a validity flag before the button
 * state is recomputed. The subscriptions go into one CompositeDisposable, which is cleared when
 * the view is destroyed.
 */
package com.torsarix.homewifi.ui.claim.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.claim.ClaimFragment
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_claim_4_network.*

class Claim4NetworkFragment : ClaimFragment() {

    var ssid: String = ""
        private set

    var password: String = ""
        private set

    // Both flags start false and are written only by the streams, so the button stays disabled
    // until each field has emitted a valid value.
    var ssidValid = false

    var passwordValid = false

    // It is cleared rather than disposed, so it keeps accepting new subscriptions when
    // onActivityCreated runs again for a new view.
    private val disposables = CompositeDisposable()

    override fun getSubtitleString(): String = getString(R.string.claim_subtitle_network)

    override fun hasBackButton(): Boolean = true

    override fun isCenteredSubtitle(): Boolean = true

    override fun onBackPressed() = goToPreviousFragment()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_claim_4_network, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // RxBinding's textChanges emits the current text on subscribe, so prefilled fields also
        // set the flags after the first 300 ms.
        RxTextView.textChanges(claimNetworkSsid)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { e ->
                        },
                        onNext = { text ->
                            ssidValid = text.isNotEmpty()
                            ssid = text.toString()
                            checkNextButtonState()
                        }
                ).addTo(disposables)

        RxTextView.textChanges(claimNetworkPassword)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                        },
                        onNext = { text ->
                            passwordValid = text.length >= 8
                            password = text.toString()
                            checkNextButtonState()
                        }
                ).addTo(disposables)

        // The tap reads the fields as they are now, since the streams lag 300 ms behind typing.
        claimNetworkNextButton.setOnClickListener {
            ssid = claimNetworkSsid.text.toString()
            password = claimNetworkPassword.text.toString()
            // Applies the same two rules as the streams, so a tap made within the debounce window
            // cannot advance with invalid input.
            if (ssid.isNotEmpty() && password.length >= 8) goToNextFragment()
        }
    }

    // The streams end with the view, so no late value reaches a destroyed one.
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun checkNextButtonState() {
        // Called only from the stream handlers, so the enabled state lags typing by the debounce
        // delay.
        claimNetworkNextButton.isEnabled = passwordValid && ssidValid
    }
}
