/*
 * Plays a Lottie animation as the first claim step and moves to the next step on its own after
 * ANIMATION_DURATION, 5000 ms. The delayed move is posted in onResume and removed in onPause.
 * Leaving the screen cancels it, and coming back restarts the full 5-second wait. Back presses
 * call showCloseDialog.
 */
package com.torsarix.homewifi.ui.claim.steps

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.airbnb.lottie.LottieAnimationView
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.claim.ClaimFragment

class Claim1WelcomeFragment : ClaimFragment() {
    companion object {
        const val ANIMATION_DURATION = 5000L
    }

    private var rotateAnimation: Animation? = null
    /**
     * The Runnable is kept in a field so that removeCallbacks in onPause can match and cancel the
     * exact instance that was posted.
     */
    private val nextFragmentRunnable = Runnable { goToNextFragment() }
    /**
     * A Handler built with no Looper uses the looper of the thread that creates the fragment,
     * normally the main thread, so goToNextFragment runs there.
     */
    private val handler = Handler()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_claim_1_welcome, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(nextFragmentRunnable, ANIMATION_DURATION)
        // The view must exist here; view!! throws if onResume runs without a view.
        view!!.findViewById<LottieAnimationView>(R.id.animationClaim1).playAnimation()
    }

    override fun onPause() {
        view!!.findViewById<LottieAnimationView>(R.id.animationClaim1).clearAnimation()
        handler.removeCallbacks(nextFragmentRunnable)
        super.onPause()
    }

    override fun hasCloseButton() = true

    override fun getToolbarTitleResId() = -1

    override fun onBackPressed() = showCloseDialog()

}
