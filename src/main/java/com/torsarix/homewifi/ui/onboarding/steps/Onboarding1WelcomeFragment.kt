/*
 * Shows the first onboarding step: a subtitle built from a format string and two highlighted
 * phrases and rendered as HTML, plus two image layouts that slide in and out in turn. A runnable
 * that reposts itself on a Handler drives the alternation. It starts in onResume and is removed in
 * onPause, so it only ticks while the fragment is resumed. The imageShown counter is the only
 * state shared between ticks and is not reset on pause, so a resumed fragment continues from the
 * image it left. Back presses open the close dialog.
 */
package com.torsarix.homewifi.ui.onboarding.steps

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.transition.Slide
import android.support.transition.TransitionManager
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.onboarding.OnboardingFragment
import com.torsarix.homewifi.util.requireView
import com.torsarix.homewifi.util.visible

class Onboarding1WelcomeFragment : OnboardingFragment() {

    /**
     * Toggles between 0 and 1: at 0 the next tick shows layout 1, and at 1 the next tick shows
     * layout 2 and the next button.
     */
    private var imageShown = 0
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private val refreshHandler = Handler()

    // Alternates the two welcome images every 3 seconds; the next button appears after the first cycle
    var runnable: Runnable = object :Runnable{
        override fun run() {

            // Each tick begins delayed slide transitions on both layouts so the visibility changes
            // below animate: layout 1 slides from the start edge and layout 2 from the end edge.
            val transition1 = Slide(Gravity.START)
            transition1.interpolator = FastOutSlowInInterpolator()
            TransitionManager.beginDelayedTransition( requireView().findViewById<LinearLayout>(R.id.onboardingWelcomeImageLayout1), transition1 )

            val transition2 = Slide(Gravity.END)
            transition2.interpolator = FastOutSlowInInterpolator()
            TransitionManager.beginDelayedTransition( requireView().findViewById<LinearLayout>(R.id.onboardingWelcomeImageLayout2), transition2 )


            if( imageShown == 0){

                requireView().findViewById<LinearLayout>(R.id.onboardingWelcomeImageLayout1).visible()
                requireView().findViewById<LinearLayout>(R.id.onboardingWelcomeImageLayout2).visibility = View.INVISIBLE
                imageShown++

            }else{

                requireView().findViewById<LinearLayout>(R.id.onboardingWelcomeImageLayout1).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.onboardingWelcomeImageLayout2).visible()
                imageShown--
                requireView().findViewById<Button>(R.id.onboardingWelcomeNextButton).visible()

            }

            // Reposting keeps the cycle going; onPause removing this same runnable is what stops
            // it.
            refreshHandler.postDelayed( this, 3000)
        }
    }

    override fun getToolbarTitleResId(): Int = -1

    override fun hasCloseButton() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_1_welcome, container, false )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val strFormat = getString(R.string.onboarding_welcome_subtitle)
        val strName = arrayOf(
            getString(R.string.onboarding_welcome_subtitle_highlighted_1),
            getString(R.string.onboarding_welcome_subtitle_highlighted_2)
        )

        // The two highlighted phrases are spread as format arguments, so the subtitle string needs
        // two placeholders; the result is parsed as HTML below.
        val strOut = String.format(strFormat, *strName)

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            this.requireView().findViewById<TextView>(R.id.textviewWelcomeSubtitle).text = Html.fromHtml(strOut, Html.FROM_HTML_MODE_LEGACY)
        }else{
            @Suppress("DEPRECATION")
            this.requireView().findViewById<TextView>(R.id.textviewWelcomeSubtitle).text = Html.fromHtml(strOut)
        }

        requireView().findViewById<Button>(R.id.onboardingWelcomeNextButton).setOnClickListener { goToNextFragment() }
    }

    override fun onResume() {
        super.onResume()
        // Runs the first tick at once rather than after 3 seconds, so layout 1 appears as soon as
        // the step resumes.
        runnable.run()
    }

    override fun onPause() {
        refreshHandler.removeCallbacks(runnable)
        super.onPause()
    }

    override fun onBackPressed() {
        showCloseDialog()
    }
}
