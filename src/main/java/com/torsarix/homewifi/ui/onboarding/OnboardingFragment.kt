/*
 * Base for onboarding screens that, on each resume, pushes a subtitle, home-button icon and title
 * into the hosting OnboardingActivity, then forwards navigation and Wi-Fi requests to that
 * activity. Subclasses change the toolbar only through the open hooks, and every forwarder is
 * skipped, returning null, while the fragment is detached.
 */
package com.torsarix.homewifi.ui.onboarding

import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.BaseFragment

abstract class OnboardingFragment : BaseFragment() {

    override fun onResume() {
        super.onResume()

        onboardingActivity?.setSubtitle(getSubtitleString())

        // The home button shows if either hook is true; when both are, the back icon wins because
        // it is checked first.
        onboardingActivity?.setToolbarHomeEnabled(hasBackButton() || hasCloseButton())
        if (hasBackButton()) {
            onboardingActivity?.changeHomeAsUpIndicator(R.drawable.ic_toolbar_back, R.color.secondaryText)
        } else if (hasCloseButton()) {
            onboardingActivity?.changeHomeAsUpIndicator(R.drawable.ic_toolbar_close, android.R.color.white)
        }

        onboardingActivity?.setTitle(getToolbarTitleResId())
    }

    open fun hasBackButton(): Boolean = false

    open fun hasCloseButton(): Boolean = false

    open fun getToolbarTitleResId() = R.string.onboarding_title

    /**
     * The default is an empty string rather than null, and subclasses may return null.
     */
    open fun getSubtitleString(): String? = ""

    /**
     * The activity is null while detached, but attaching to any other activity type makes this
     * cast throw ClassCastException.
     */
    val onboardingActivity: OnboardingActivity?
        get() = activity as OnboardingActivity?

    fun goToNextFragment() = onboardingActivity?.next()

    fun goToPreviousFragment() = onboardingActivity?.goBack()

    fun getNetworkSsid() = onboardingActivity?.getNetworkSsid()

    fun getNetworkPassword() = onboardingActivity?.getNetworkPassword()

    fun connectToWifi(ssid: String?, password: String?) = onboardingActivity?.connectToWifi(ssid, password)

    fun finishOnboarding() = onboardingActivity?.finishOnboarding()

    fun showCloseDialog() = onboardingActivity?.showCloseDialog()

    fun startOnboardingProcess() = onboardingActivity?.startOnboardingProcess()

}
