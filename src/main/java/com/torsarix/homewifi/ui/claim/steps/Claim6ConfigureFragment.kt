/*
 * Drives the configuring step of the claim flow through its stages: connecting to the cloud,
 * performing a speed test, configuring the experience, and an error panel with a retry button.
 * onActivityCreated starts the claim process, shows the connecting stage and records startTime,
 * and the public stage methods only change the views. The speed-test stage is held back until five
 * seconds after startTime by a Runnable kept in runnableConnecting and posted on handler; onPause
 * removes it and onResume posts it again. Back presses do nothing here.
 */
package com.torsarix.homewifi.ui.claim.steps

import android.os.Bundle
import android.os.Handler
import android.support.annotation.RawRes
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.claim.ClaimFragment
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.visible

import kotlinx.android.synthetic.main.fragment_claim_6_configure.*

import timber.log.Timber

class Claim6ConfigureFragment : ClaimFragment() {

    /**
     * Created on first use and bound to the looper of the thread that first touches it.
     */
    private val handler: Handler by lazy { Handler() }
    private var rotateAnimation: Animation? = null

    /**
     * Epoch milliseconds when the connecting stage was shown; the speed-test delay and its
     * re-posting are measured from here.
     */
    private var startTime: Long = 0
    /**
     * Non-null only between being posted and running, which tells onPause and onResume whether
     * there is a switch to remove or repost.
     */
    private var runnableConnecting: Runnable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_claim_6_configure, container, false)
    }

    override fun onBackPressed() {
        // Disable back
    }

    override fun getToolbarTitleResId() = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.i("onActivityCreated()")

        checkBoxClaimErrorOption1.setOnCheckedChangeListener { _, _ ->
            updateButtonState()
        }
        checkBoxClaimErrorOption2.setOnCheckedChangeListener { _, _ ->
            updateButtonState()
        }

        startClaimProcess()

        // Update UI
        showConnectingToTheCloud()
        // Set after the connecting stage is shown, so the five-second minimum counts from that
        // point.
        startTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_center_infinite)
            rotateAnimation?.interpolator = (LinearInterpolator())
            rotateAnimation?.duration = 5000
            rotateAnimation?.fillAfter = true
        }
        animationCircle.playAnimation()
        animationAction.playAnimation()
        // A stage switch removed by onPause is posted again, for what is left of the five seconds.
        runnableConnecting?.let {
            // Paused at 3,500 ms and resumed at 4,200 ms, it is posted with 800 ms; resumed at
            // 6,000 ms, maxOf(0, -1,000) gives 0 and it runs at once.
            handler.postDelayed(it, maxOf(0L, 5000L - (System.currentTimeMillis() - startTime)))
        }
    }

    override fun onPause() {
        animationCircle.cancelAnimation()
        animationAction.cancelAnimation()
        // Removes the pending stage switch so it cannot touch the views while paused. onResume
        // posts it again.
        runnableConnecting?.let {
            handler.removeCallbacks(it)
        }
        super.onPause()
    }

    // Update UI methods

    fun showConnectingToTheCloud() {
        Timber.d("ClaimConfiguring - Connecting to the cloud")
        setTitleAndAnimations(R.string.claim_title_configure_connecting, R.raw.claim_sector1, R.raw.claim_totemsetup_1)
        imageViewPowered.gone()
    }

    fun showPerformingASpeedTest() {
        Timber.d("ClaimConfiguring - Performing a speed test")
        val diff = System.currentTimeMillis() - startTime // time difference in milliseconds
        val minTime = 5 * 1000 // 5 seconds
        Timber.d("ClaimConfiguring - Connection Duration: $diff")
        if (diff >= minTime) {
            Timber.d("ClaimConfiguring - Not wait for timer")
            // Update UI
            setTitleAndAnimations(R.string.claim_title_configure_performing, R.raw.claim_sector2)
            imageViewPowered.visible()
        } else {
            // Show performing info once the minimum time has passed
            runnableConnecting = object : Runnable {
                override fun run() {
                    Timber.d("ClaimConfiguring - Runnable speed test")
                    // Cleared first, so a later onResume does not post a switch that has already
                    // run.
                    runnableConnecting = null
                    // Update UI
                    setTitleAndAnimations(R.string.claim_title_configure_performing, R.raw.claim_sector2)
                    imageViewPowered.visible()
                }
            }
            // Waits out the remainder: with diff at 1,200 ms the delay is 5,000 - 1,200 = 3,800
            // ms.
            handler.postDelayed(runnableConnecting, minTime - diff)
        }
    }

    fun showConfiguringTheExperience() {
        Timber.d("ClaimConfiguring - Configuring the experience")
        // Update UI
        setTitleAndAnimations(R.string.claim_title_configure_configuring, R.raw.claim_sector3, R.raw.claim_totemsetup_2)
        imageViewPowered.gone()
    }

    fun showErrorWithRetryButton() {
        // When no error dialog view is found, nothing is shown or cancelled.
        if (claimErrorDialog == null) return
        claimErrorDialog?.visible()
        animationCircle.cancelAnimation()
        animationAction.cancelAnimation()
        // Retry returns to the previous step; updateButtonState keeps the button disabled until
        // both checkboxes are ticked.
        claimErrorRetryButton.setOnClickListener {
            goToPreviousFragment()
        }

        updateButtonState()
        textViewTitleConfigure.invisible()
    }

    // Util methods

    private fun setTitleAndAnimations(@StringRes titleResId: Int, @RawRes circleAnimationId: Int = -1, @RawRes actionAnimationId: Int = -1) {
        // The default id of -1 hides that view, so showPerformingASpeedTest, which passes only a
        // circle animation, leaves the action animation gone.
        if (circleAnimationId > 0) {
            animationCircle.setAnimation(circleAnimationId)
            animationCircle.playAnimation()
            animationCircle.visible()
        } else {
            animationCircle.gone()
        }

        if (actionAnimationId > 0) {
            animationAction.setAnimation(actionAnimationId)
            animationAction.playAnimation()
            animationAction.visible()
        } else {
            animationAction.gone()
        }

        textViewTitleConfigure.setText(titleResId)
        textViewTitleConfigure.visible()
    }

    private fun updateButtonState() {
        claimErrorRetryButton.isEnabled = checkBoxClaimErrorOption1.isChecked && checkBoxClaimErrorOption2.isChecked
    }
}
