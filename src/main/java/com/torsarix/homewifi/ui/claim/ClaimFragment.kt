package com.torsarix.homewifi.ui.claim

import android.support.annotation.StringRes
import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.BaseFragment
import com.torsarix.totem.sdk.api.models.SpeedMeasure

/**
 * Base fragment class for all compoment associated with the [ClaimActivity]
 */
abstract class ClaimFragment : BaseFragment() {

    /**
     * Only valid while attached to a ClaimActivity; otherwise the cast throws before any ?. check
     * applies.
     */
    private val claimActivity: ClaimActivity
        get() = (activity as ClaimActivity)

    /**
     * Every step shares the activity toolbar, so each resume re-applies this step's subtitle,
     * title and home button.
     */
    override fun onResume() {
        super.onResume()
        claimActivity?.setSubtitle(getSubtitleString())
        claimActivity?.centerSubtitle(isCenteredSubtitle())
        // Home stays enabled if either the back or the close button is shown.
        claimActivity?.setToolbarHomeEnabled(hasBackButton() || hasCloseButton())
        // Back takes priority when a step reports both back and close.
        if (hasBackButton()) {
            claimActivity?.changeHomeAsUpIndicator(R.drawable.ic_toolbar_back, R.color.secondaryText)
        } else if (hasCloseButton()) {
            claimActivity?.changeHomeAsUpIndicator(R.drawable.ic_toolbar_close, android.R.color.white)
        }
        claimActivity?.setTitle(getToolbarTitleResId())
        claimActivity?.centerTitle()
    }

    /**
     * Makes transaction to the next fragment in the claim activity flow.
     */
    fun goToNextFragment() = claimActivity?.next()

    /**
     * Makes transaction to the prevoious fragment in the claim activity flow.
     */
    fun goToPreviousFragment() = claimActivity?.goBack()

    /**
     * Closes the Claim activity.
     */
    fun finishClaim() = claimActivity?.finishClaim()

    /**
     * Opens a dialog when the user chooses to close the Claim activity
     */
    fun showCloseDialog() = claimActivity?.showCloseDialog()

    /**
     * Sets back button visibility at the toolbar
     */
    open fun hasBackButton() = false

    /**
     * Sets close button visibility at the toolbar
     */
    open fun hasCloseButton() = false

    /**
     * Whether the subtitle is centered in the toolbar
     */
    open fun isCenteredSubtitle() = false

    /**
     * Gets the subtitle to show in the toolbar
     *
     * @return The current subtitle.
     */
    open fun getSubtitleString(): String? = ""

    /**
     * Gets the title to showm in the toolbar
     *
     * @return The title string resource id.
     */
    @StringRes
    open fun getToolbarTitleResId() = R.string.claim_title

    /**
     * Network data and claim actions are delegated to the hosting ClaimActivity.
     */
    fun getNetworkSsid() = claimActivity?.getNetworkSsid()
    fun getNetworkPassword() = claimActivity?.getNetworkPassword()

    fun connectToWifi(ssid: String?, password: String?) = claimActivity?.connectToWifi(ssid, password)

    fun startClaimProcess() = claimActivity?.startClaimProcess()

    fun getSpeedMeasure(): SpeedMeasure? = claimActivity?.getSpeedMeasure()

    fun isChangeMainWifiOk() = claimActivity?.isChangeMainWifiOk()
}
