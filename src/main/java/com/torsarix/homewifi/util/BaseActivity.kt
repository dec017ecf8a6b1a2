/*
 * Supplies shared toolbar and window helpers for activities. setupToolbar must run after the
 * layout containing R.id.toolbar is set, because it binds the toolbar field that
 * setToolbarTransparent and setToolbarColor use, installs it as the support action bar and records
 * homeEnabled. That flag then decides whether onSupportNavigateUp treats the up arrow as back. The
 * title helpers work through the support action bar, and centerTitle finds the title view by its
 * text.
 */
package com.torsarix.homewifi.util

import android.annotation.SuppressLint
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.torsarix.homewifi.R

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    /**
     * lateinit, so reading it before setupToolbar throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar : Toolbar

    var homeEnabled = false

    fun setupToolbar(homeEnabled: Boolean = false) {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        setToolbarHomeEnabled(homeEnabled)
    }

    fun setTitle(title: String) {
        supportActionBar?.setTitle(title)
    }

    override fun setTitle(resId: Int) {
        // -1 is taken as a request to clear the title rather than as a resource id.
        if (resId != -1)
            supportActionBar?.title = getString(resId)
        else
            supportActionBar?.title = null
    }

    fun centerTitle() {
        val views : ArrayList<View> = ArrayList<View>()
        // Searches the whole window for views showing the current title text, since the toolbar's
        // title view is not referenced directly.
        window.decorView.findViewsWithText(views, supportActionBar?.title, View.FIND_VIEWS_WITH_TEXT)

        if (views.size > 0) {
            var toolbarTitle: AppCompatTextView? = null

            // One match is used as is. With several, the first whose parent is a Toolbar wins, and
            // if none qualifies nothing changes.
            if (views.size == 1) {
                toolbarTitle = views[0] as AppCompatTextView
            } else {
                for (v in views) {
                    if (v.parent is Toolbar) {
                        toolbarTitle = v as AppCompatTextView
                        break
                    }
                }
            }

            toolbarTitle?.let {
                val lp = it.layoutParams
                // Stretching the text view to full width lets the centered alignment center the
                // title within the toolbar.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = lp
                it.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            }
        }
    }

    fun setToolbarTransparent() {
        toolbar.setBackgroundColor(ContextCompat.getColor(applicationContext, android.R.color.transparent))
    }

    fun setToolbarColor(@ColorRes color: Int) {
        toolbar.setBackgroundColor(ContextCompat.getColor(applicationContext, color))
    }

    fun setToolbarHomeEnabled(enabled : Boolean) {
        this.homeEnabled = enabled
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        supportActionBar?.setDisplayShowHomeEnabled(enabled)
    }

    fun setToolbarClose(toolbarClose: ToolbarClose) {
        when (toolbarClose) {
            ToolbarClose.CLOSE -> { supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_close) }
            ToolbarClose.BACK -> { supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_back) }
        }
    }

    fun setWindowTransparent() {
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun setStatusBarColor(color: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    override fun onSupportNavigateUp(): Boolean {
        return if (homeEnabled) {
            onBackPressed()
            true
        } else {
            super.onSupportNavigateUp()
        }
    }
}
