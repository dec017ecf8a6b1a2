/*
 * Shows the last onboarding step. Each time the fragment resumes, it restyles the toolbar with a
 * close icon on white and asks whether to set up another device. Answering yes ends this
 * onboarding and starts a new onboarding activity, passing it the current network SSID and
 * password. Answering no replaces the question with a button that connects to that network.
 * Because the layout is reset in onResume, returning to the screen shows the question again.
 */
package com.torsarix.homewifi.ui.onboarding.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity
import com.torsarix.homewifi.ui.onboarding.OnboardingFragment
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.visible

import kotlinx.android.synthetic.main.fragment_onboarding_6_completed.*

import org.jetbrains.anko.support.v4.startActivity

class Onboarding6CompletedFragment : OnboardingFragment() {

    override fun getToolbarTitleResId() = R.string.claim_toolbar_completed

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_6_completed, container, false)
    }

    override fun hasCloseButton() = true

    /**
     * Back ends onboarding instead of going to a previous step.
     */
    override fun onBackPressed() = finishOnboarding()

    override fun onResume() {
        super.onResume()

        onboardingActivity?.changeHomeAsUpIndicator(R.drawable.ic_toolbar_close, R.color.secondaryText)
        onboardingActivity?.setToolbarColor(android.R.color.white)

        onboardingCompletedConnectNow.invisible()

        textViewAnotherTotem.visible()
        onboardingAnotherTotemYes.visible()
        onboardingAnotherTotemNo.visible()

        onboardingAnotherTotemYes.setOnClickListener {
            // The current onboarding is finished first, then a new one is started with the SSID
            // and password as its two extras.
            finishOnboarding()
            startActivity<OnboardingActivity>(Pair(OnboardingActivity.PARAM_CLAIM_SSID, getNetworkSsid()),
                    Pair(OnboardingActivity.PARAM_CLAIM_PASSWORD, getNetworkPassword()))
        }

        onboardingAnotherTotemNo.setOnClickListener {
            onboardingCompletedConnectNow.visible()

            // With no SSID the button gets the finish label, otherwise the connect label; either
            // way a click calls connectToWifi with the stored values.
            if(getNetworkSsid().isNullOrEmpty()) {
                onboardingCompletedConnectNow.setText(R.string.onboarding_completed_finish)
            } else {
                onboardingCompletedConnectNow.setText(R.string.claim_button_completed)
            }

            onboardingCompletedConnectNow.setOnClickListener {
                connectToWifi(getNetworkSsid(), getNetworkPassword())
            }

            textViewAnotherTotem.gone()
            onboardingAnotherTotemYes.gone()
            onboardingAnotherTotemNo.gone()
        }
    }

}
