/*
 * The second claim step shows a button that moves to the next step, a subtitle with two phrases
 * colored through HTML font tags, and a frame-by-frame hand animation. The animation starts from a
 * one-shot global layout listener that waits until the root view has a nonzero size. That listener
 * is registered in onViewCreated and in onResume, and the animation is stopped in onPause. On
 * resume the step also asks ClaimActivity to show a close icon as the up indicator. Back presses
 * call showCloseDialog.
 */
package com.torsarix.homewifi.ui.claim.steps

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.homewifi.ui.claim.ClaimFragment

class Claim2ConnectFragment : ClaimFragment() {
    /**
     * Returns null when no context is attached, because getString needs one. The base string is a
     * format pattern whose two placeholders are filled with the highlighted phrases wrapped in
     * font tags. Newlines become <br> so the text still breaks as HTML. For example, "Tap
     * %1$s\nthen %2$s" becomes "Tap <font…>A</font><br>then <font…>B</font>".
     */
    override fun getSubtitleString(): String? {
        if (context != null) {
            val subtitleString = getString(R.string.claim_subtitle_connect)
            val highlightedStrings = arrayOf("<font color=#3870d4>" + getString(R.string.claim_subtitle_connect_highlighted_1) + "</font>",
                    "<font color=#3870d4>" + getString(R.string.claim_subtitle_connect_highlighted_2) + "</font>")
            val finalTitle = String.format(subtitleString, *highlightedStrings)
            return finalTitle.replace("\n", "<br>")
        }
        return null
    }

    /**
     * Holds the view from onViewCreated so that onResume can attach a layout listener to it.
     */
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_claim_2_connect, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view must exist by onActivityCreated; the button moves to the next step with no
        // checks.
        view!!.findViewById<Button>(R.id.claimConnectNextButton).setOnClickListener {
            goToNextFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        root = view
        root?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself at the first layout with a nonzero measured
                    // size, so each registration starts the animation at most once.
                    if (it.measuredWidth > 0 && it.measuredHeight > 0) {
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // The cast requires the ImageView's drawable to be an AnimationDrawable;
                        // any other drawable throws ClassCastException.
                        val handAnimation = this@Claim2ConnectFragment.view!!.findViewById<ImageView>(R.id.claimConnectAnimation).drawable as AnimationDrawable
                        handAnimation.start()
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        root?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (it.measuredWidth > 0 && it.measuredHeight > 0) {
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val handAnimation = view!!.findViewById<ImageView>(R.id.claimConnectAnimation).drawable as AnimationDrawable
                        handAnimation.start()
                    }
                }
            })
        }
        (activity as ClaimActivity).changeHomeAsUpIndicator(R.drawable.ic_toolbar_close, R.color.secondaryText)
    }

    override fun onPause() {
        super.onPause()
        // Stopping here pairs with the restart from the listener that onResume registers.
        val handAnimation = view!!.findViewById<ImageView>(R.id.claimConnectAnimation).drawable as AnimationDrawable
        handAnimation.stop()
    }

    override fun hasCloseButton() = true

    override fun onBackPressed() = showCloseDialog()
}
