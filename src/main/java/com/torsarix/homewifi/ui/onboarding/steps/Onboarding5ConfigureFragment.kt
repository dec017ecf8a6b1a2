/*
 * Drives the configuring step: once the activity is ready it starts the onboarding process and
 * shows a connecting title and image. When showConfiguringTheExperience is called, the screen
 * switches to a configuring state. That switch is held back so the connecting state stays up for
 * at least five seconds from startTime, using a delayed runnable on a handler. A rotating circle
 * runs while the fragment is resumed; pausing stops it and cancels any pending switch. The error
 * path also stops the circle and offers a retry that goes back one step.
 */
package com.torsarix.homewifi.ui.onboarding.steps

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.onboarding.OnboardingFragment
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible

import kotlinx.android.synthetic.main.fragment_onboarding_5_configure.*

import timber.log.Timber

class Onboarding5ConfigureFragment : OnboardingFragment() {

    private var rotateAnimation: Animation? = null
    /**
     * Pending switch to the configuring state, kept so that onPause can remove it from the
     * handler.
     */
    private var runnableConnecting: Runnable? = null
    /**
     * Set once in onActivityCreated; the five-second minimum is measured from this time.
     */
    private var startTime = 0L

    /**
     * Created on first use; a Handler built with no arguments binds to the looper of the thread
     * that creates it.
     */
    private val handler by lazy {
        Handler()
    }

    override fun getToolbarTitleResId() = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_5_configure, container, false)
    }

    override fun hasCloseButton() = true

    override fun onBackPressed() = showCloseDialog()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Timber.i("onActivityCreated()")

        startTime = System.currentTimeMillis()

        startOnboardingProcess()
        showConnectingToTheCloud()
    }

    override fun onResume() {
        super.onResume()
        Timber.i("onResume()")

        // The animation is loaded once and reused on later resumes; each full turn takes five
        // seconds at a constant speed.
        if(rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_center_infinite)
            rotateAnimation!!.apply {
                interpolator = LinearInterpolator()
                duration = 5000L
                fillAfter = true
            }
        }
        viewCircleAnimation.startAnimation(rotateAnimation)
    }

    override fun onPause() {
        Timber.i("onPause()")
        viewCircleAnimation.clearAnimation()
        // Removes the delayed switch so that it cannot run while the fragment is paused.
        runnableConnecting?.let { handler.removeCallbacks(it) }
        super.onPause()
    }

    fun showConnectingToTheCloud() {
        setTitleAndImage(R.drawable.img_claim_welcome_1, R.string.claim_title_configure_connecting)

        imageViewPowered.gone()
    }

    fun showConfiguringTheExperience() {
        // Example: a call 1,200 ms after startTime gives 1200, so the runnable is posted 3,800 ms
        // later; at 5,000 or more the state changes at once.
        val configTime = System.currentTimeMillis() - startTime

        if(configTime >= 5000) {
            setTitleAndImage(R.drawable.img_claim_welcome_2, R.string.claim_title_configure_configuring)

            imageViewPowered.gone()
        } else {
            runnableConnecting = Runnable {
                setTitleAndImage(R.drawable.img_claim_welcome_2, R.string.claim_title_configure_configuring)

                imageViewPowered.gone()
            }

            // Keep the "connecting" step on screen until 5 seconds have passed
            handler.postDelayed(runnableConnecting, 5000 - configTime)
        }
    }

    private fun setTitleAndImage(imageResId: Int, titleResId: Int) {
        configureImage.setImageResource(imageResId)
        textViewTitleConfigure.setText(titleResId)
    }

    fun showGenericErrorWithRetryButton() {
        showErrorWithRetryButton(getString(R.string.claim_waiting_error))
    }

    fun showErrorWithRetryButton(message: String) {
        onboardingErrorMessage.text = message
        onboardingErrorMessage.visible()
        onboardingErrorRetryButton.visible()
        viewCircleAnimation.clearAnimation()

        // Retry goes back to the previous step rather than repeating this one.
        onboardingErrorRetryButton.setOnClickListener {
            goToPreviousFragment()
        }
    }

}
