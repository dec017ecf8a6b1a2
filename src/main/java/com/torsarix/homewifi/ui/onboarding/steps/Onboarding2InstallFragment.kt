/*
 * Shows an onboarding install step whose animation, message and highlighted phrase come from
 * resource ids passed through initConfig. The message format receives the highlighted phrase
 * wrapped in a blue font tag and is rendered as HTML. The image's drawable is cast to
 * AnimationDrawable, so animationId must point to an animation list. The animation starts from a
 * one-shot global layout listener once the root view has a nonzero size. That listener is
 * registered on view creation and on every resume, and onPause stops the animation. The next
 * button and back press move forward and backward through the onboarding flow.
 */
package com.torsarix.homewifi.ui.onboarding.steps

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.onboarding.OnboardingFragment
import com.torsarix.homewifi.util.requireView

class Onboarding2InstallFragment : OnboardingFragment() {

    /**
     * These three resource ids stay 0 until initConfig sets them, and onViewCreated reads all
     * three.
     */
    var messageId: Int = 0
    var messageIdBlue: Int = 0
    var animationId: Int = 0
    private var root: View? = null

    override fun hasBackButton() = true
    override fun getSubtitleString() = getString(R.string.onboarding_subtitle_install)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_2_install, container, false )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.onboardingInstallNextButton).setOnClickListener { goToNextFragment() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        root = view
        requireView().findViewById<ImageView>(R.id.onboardingInstallAnimation).setImageResource( animationId );
        val strFormat = getString(messageId)
        val strHighlighted = getString(messageIdBlue)

        // Wraps the phrase in a font tag with a fixed blue color, which Html.fromHtml turns into a
        // colored span; the message format needs exactly one placeholder for it.
        val strHighlightedBlue = arrayOf( "<font color=#009FFD>$strHighlighted</font>" )
        val strOut = String.format(strFormat, *strHighlightedBlue)

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            requireView().findViewById<TextView>(R.id.onboardingInstallMessage).text = Html.fromHtml(strOut,Html.FROM_HTML_MODE_LEGACY)
        }else{
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.onboardingInstallMessage).text = Html.fromHtml(strOut)
        }

        // Start the animation once the root view has been measured
        root?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits until the root has a nonzero measured size, then removes this listener so
                // each registration starts the animation only once.
                if( root?.measuredWidth!! > 0 && root?.measuredHeight!! > 0){
                    root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    var animationListView = requireView().findViewById<ImageView>(R.id.onboardingInstallAnimation)
                    val animationDrawable: AnimationDrawable = animationListView.drawable as AnimationDrawable
                    animationDrawable.start()
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()

        // Registers a fresh listener because onPause stops the animation, so the animation starts
        // again after the next layout pass.
        root?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if( root?.measuredWidth!! > 0 && root?.measuredHeight!! > 0){
                    root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    var animationListView = requireView().findViewById<ImageView>(R.id.onboardingInstallAnimation)
                    val animationDrawable: AnimationDrawable = animationListView.drawable as AnimationDrawable
                    animationDrawable.start()
                }
            }
        })

    }

    /**
     * Stops the animation the layout listeners started; the view still exists during onPause, so
     * requireView finds it.
     */
    override fun onPause() {
        super.onPause()
        (requireView().findViewById<ImageView>(R.id.onboardingInstallAnimation).drawable as AnimationDrawable).stop()
    }

    /**
     * Stores the ids that onViewCreated reads, so it has to be called before the fragment's view
     * is created.
     */
    fun initConfig( animationId: Int,  messageId: Int, messageIdBlue: Int ){
        this.animationId = animationId
        this.messageId = messageId
        this.messageIdBlue = messageIdBlue
    }

    override fun onBackPressed() {
        goToPreviousFragment()
    }
}
