/*
 * A base screen for multi-step flows, where subclasses map each step index to a fragment through
 * getBaseFragment. nextStep and goBack move through the steps using the fragment back stack, and
 * currentStep tracks the index on screen. Back presses go to the current step's fragment, not to
 * this class. Each setSubtitle call also picks the background style: an empty subtitle hides it
 * and turns the app bar transparent, while other text shows it over a white app bar. The app bar's
 * outlineProvider acts as the flag for whether the bar is white.
 */
package com.torsarix.homewifi.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.ViewOutlineProvider
import android.view.animation.ScaleAnimation
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.BaseFragment
import com.torsarix.homewifi.util.getCompatColor
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.startAnimationOnEnd
import com.torsarix.homewifi.util.tint
import com.torsarix.homewifi.util.visible

import kotlinx.android.synthetic.main.activity_step.*

abstract class StepActivity : BaseActivity() {

    enum class BackgroundStyle {
        WHITE,
        COLORED
    }

    private val FRAGMENT_ANIMATION_DELAY = 200.toLong()

    // At 0 the background scale and the fragment fade finish at once, but the fade still waits
    // FRAGMENT_ANIMATION_DELAY first, so the container stays invisible for 200 ms.
    private var BACKGROUND_ANIMATION_DURATION = 0.toLong()

    // -1 means no step is shown yet, so the first nextStep call shows step 0.
    private var currentStep: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step)
        setupToolbar(true)
    }

    // The action bar's own title is always cleared, and the text goes into the custom
    // toolbar_title view instead. -1 clears it, and the !! throws if that view is absent.
    override fun setTitle(titleResId: Int) {
        if (titleResId != -1) {
            this.supportActionBar?.title = null
            this.toolbar?.findViewById<TextView>(R.id.toolbar_title)!!.text = getString(titleResId)
        } else {
            this.supportActionBar?.title = null
            this.toolbar?.findViewById<TextView>(R.id.toolbar_title)!!.text = null
        }
    }

    // For example, from -1 this shows step 0 with no back-stack entry, and from step 0 it shows
    // step 1 under back-stack name "1".
    internal fun nextStep(animate: Boolean = true) {
        val nextStep = currentStep + 1
        switchFragment(getBaseFragment(nextStep), nextStep, animate)
    }

    private fun switchFragment(fragment: BaseFragment, step: Int, animation: Boolean = false, addToBackStack: Boolean = true) {
        currentStep = step
        val fragmentTransaction = if (animation) {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        } else {
            supportFragmentManager?.beginTransaction()
        }
        fragmentTransaction?.replace(R.id.fragment_container, fragment)
        // Step 0 is never added, so popping from step 1 returns to it, and goBack at step 0 falls
        // through to the default back handling.
        if (currentStep > 0 && addToBackStack) {
            fragmentTransaction?.addToBackStack(step.toString())
        }
        // The commit also goes through after state has been saved, but then the change can be lost
        // when the activity is restored.
        fragmentTransaction?.commitAllowingStateLoss()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // This class does not handle the press itself. The step only changes if the fragment calls
        // goBack.
        getBaseFragment(currentStep).onBackPressed()
    }

    fun goBack() {
        // currentStep is decremented with each pop so that getBaseFragment keeps matching the
        // visible step.
        if (currentStep > 0) {
            currentStep--
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    internal fun setBackgroundStyle(backgroundStyle: BackgroundStyle) {
        when (backgroundStyle) {
            StepActivity.BackgroundStyle.WHITE -> {
                setPartialColored()
            }

            StepActivity.BackgroundStyle.COLORED -> {
                setFullColored()
            }
        }
    }

    private fun setPartialColored() {
        /** Subtitle of appbarlayout */
        stepSubtitle.visible()
        setToolbarTransparent(false)
    }

    private fun setFullColored() {
        setToolbarTransparent(true)

        /** Subtitle of appbarlayout */
        stepSubtitle.gone()
    }

    private fun setToolbarTransparent(isTransparent: Boolean) {
        if (isTransparent) {
            // A non-null outlineProvider means the bar was white, so the background is revealed by
            // scaling from 0 to full height. The animation is skipped while backgroundView has no
            // height yet.
            if (appBarLayout.outlineProvider != null) {
                if (backgroundView.height != 0) {
                    animateBackground(0.0f, 1.0f, { })
                }
            }
            hideAppBarLayout()
        } else {
            // A null outlineProvider means the bar was transparent, so the background collapses
            // from full height to 0.
            if (appBarLayout.outlineProvider == null) {
                appBarLayout.measure(0, 0)
                animateBackground(1.0f, 0.0f, { })
            }
            showAppBarLayout()
        }
    }

    private fun hideAppBarLayout() {
        appBarLayout.setBackgroundColor(getCompatColor(this, android.R.color.transparent))
        this.supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        appBarLayout.outlineProvider = null
    }

    private fun showAppBarLayout() {
        appBarLayout.setBackgroundResource(android.R.color.white)
        appBarLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
        appBarLayout.elevation = 0f
    }

    fun setSubtitle(subtitleString: String?) {
        // Only an empty string takes this path, and null text falls through to the HTML branch
        // below.
        if (subtitleString != null && subtitleString.isEmpty()) {
            stepSubtitle.text = null
            setBackgroundStyle(BackgroundStyle.COLORED)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stepSubtitle.text = Html.fromHtml(subtitleString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            stepSubtitle.text = Html.fromHtml(subtitleString)
        }
        setBackgroundStyle(BackgroundStyle.WHITE)
    }

    fun centerSubtitle(centered: Boolean) {
        if (centered) {
            stepSubtitle.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            stepSubtitle.gravity = Gravity.LEFT
        }
    }

    private fun animateBackground(fromY: Float, toY: Float, onEnd: () -> Unit) {
        fragment_container.alpha = 0f
        fragment_container.animate()
                .alpha(1f)
                .setStartDelay(FRAGMENT_ANIMATION_DELAY)
                .setDuration(BACKGROUND_ANIMATION_DURATION)
                .start()

        // The pivot is the view's top edge, so the background grows or shrinks vertically from the
        // top, and fillAfter keeps the final scale.
        val scaleAnimation = ScaleAnimation(1.0f, 1.0f, fromY, toY, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f)
        scaleAnimation.duration = BACKGROUND_ANIMATION_DURATION
        scaleAnimation.fillAfter = true
        startAnimationOnEnd(backgroundView, scaleAnimation) {
            onEnd()
        }
    }

    fun changeHomeAsUpIndicator(iconDrawable: Int, tintColor: Int) {
        val drawable = resources.getDrawable(iconDrawable)
        // The drawable is tinted before it becomes the up indicator.
        tint(drawable, this, tintColor)
        supportActionBar?.setHomeAsUpIndicator(drawable)
    }

    // Called on every nextStep and every back press with the matching step index.
    abstract fun getBaseFragment(step: Int): BaseFragment
}
