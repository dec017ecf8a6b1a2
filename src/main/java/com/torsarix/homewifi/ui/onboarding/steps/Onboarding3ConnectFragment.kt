/*
 * Onboarding step with a back button and its own subtitle, whose single button moves on to the
 * next step. Forward navigation from the button and back navigation from onBackPressed are both
 * handed to OnboardingFragment's goToNextFragment and goToPreviousFragment.
 */
package com.torsarix.homewifi.ui.onboarding.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.onboarding.OnboardingFragment
import com.torsarix.homewifi.util.requireView

/**
 * Onboarding step that asks the user to power the new Totem before placing it.
 */
class Onboarding3ConnectFragment : OnboardingFragment() {

    override fun hasBackButton() = true

    override fun getSubtitleString() = getString(R.string.fragment_onboarding_3_connect_subtitle)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_3_connect, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The button is bound here, after onCreateView has returned the layout, so requireView()
        // has a view to search.
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.onboardingConnectNextButton).setOnClickListener { goToNextFragment() }
    }

    override fun onBackPressed() {
        goToPreviousFragment()
    }
}
