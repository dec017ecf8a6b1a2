/*
 * Shows the final claim step, which asks whether another totem is to be set up. Each onResume
 * resets the view to that question; yes finishes the claim and opens onboarding with the network
 * SSID and password, while no reveals a button that connects to that network. Back finishes the
 * claim without opening onboarding.
 */
package com.torsarix.homewifi.ui.claim.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.homewifi.ui.claim.ClaimFragment
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.visible

import kotlinx.android.synthetic.main.fragment_claim_7_completed.*

import org.jetbrains.anko.startActivity

class Claim7CompletedFragment : ClaimFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_claim_7_completed, container, false)
    }

    override fun onBackPressed() {
        finishClaim()
    }

    override fun getToolbarTitleResId() = R.string.claim_toolbar_completed

    override fun hasCloseButton() = true

    /**
     * The host is cast to ClaimActivity, so any other host throws here.
     */
    override fun onResume() {
        super.onResume()
        (activity as ClaimActivity).changeHomeAsUpIndicator(R.drawable.ic_toolbar_close, R.color.secondaryText)
        (activity as ClaimActivity).setToolbarColor(android.R.color.white)

        // Hide error until step 2
        textViewErrorMainWifi.invisible()
        claimCompletedConnectNow.invisible()

        // Show the 2 question buttons
        textViewAnotherTotem.visible()
        claimAnotherTotemYes.visible()
        claimAnotherTotemNo.visible()

        // Set button action (go to next step)
        claimAnotherTotemYes.setOnClickListener {
            // The claim is finished before onboarding starts; the safe call skips the launch if
            // the fragment has no activity.
            finishClaim()
            activity?.startActivity<OnboardingActivity>(Pair(OnboardingActivity.PARAM_CLAIM_SSID, getNetworkSsid()),
                    Pair(OnboardingActivity.PARAM_CLAIM_PASSWORD, getNetworkPassword()))
        }

        // Only a result of exactly true hides the main-WiFi warning, and the connect button is
        // enabled again each time this runs.
        claimAnotherTotemNo.setOnClickListener {

            // Validate if the user connect the main WiFi
            if (isChangeMainWifiOk() == true) {
                textViewErrorMainWifi.invisible()
            } else {
                textViewErrorMainWifi.visible()
            }

            claimCompletedConnectNow.visible()
            claimCompletedConnectNow.isEnabled = true
            claimCompletedConnectNow.setOnClickListener {
                connectToWifi(getNetworkSsid(), getNetworkPassword())
                // Disabled after one tap so the connection is not started twice; since the no
                // button is then hidden, only the next onResume offers the choice again.
                it.isEnabled = false
            }

            // Hide the 2 questions and show the connection button
            textViewAnotherTotem.gone()
            claimAnotherTotemYes.gone()
            claimAnotherTotemNo.gone()

        }
    }
}
