/*
 * Hosts the share-WiFi screen. If settingsManager reports the totem online, it puts a
 * ShareWifiFragment in the container and passes it the page chosen by the optional SELECTED_PAGE
 * intent extra. Otherwise it hides the tabs and the container and shows the offline layout. The
 * tab methods let the fragment attach its ViewPager to this activity's TabLayout or hide it.
 */
package com.torsarix.homewifi.ui.share_wifi

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.ToolbarClose
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import javax.inject.Inject

class ShareWifiActivity : BaseActivity() {

    companion object {
        /**
         * This is an intent extra key read as an Int; when it is missing, page 0 is used.
         */
        val SELECTED_PAGE = "selected_page"
    }

    /**
     * This field is filled by inject() in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var settingsManager: SettingsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        // Injection has to happen before settingsManager is read below; the theme is set before
        // super.onCreate so that it applies to this activity.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_wifi)
        setupToolbar(false)
        setToolbarHomeEnabled(true)
        setToolbarClose(ToolbarClose.BACK)
        // Setting the outline provider to null removes the app bar's elevation shadow.
        findViewById<AppBarLayout>(R.id.appBarMain).outlineProvider = null

        if (settingsManager.isTotemOnline) {
            // If there are no extras or the key is absent, this falls back to page 0.
            val selectedPage = intent.extras?.getInt(SELECTED_PAGE, 0) ?: 0

            val fragment = ShareWifiFragment()
            fragment.selectedPage = selectedPage

            val transaction = supportFragmentManager.beginTransaction()
            // This runs on every onCreate, including recreation, so the container always receives
            // a new fragment.
            transaction.replace(R.id.fragment_container, fragment)
            transaction.commit()
        } else {
            showOfflineNetworkScreen()
        }
    }

    private fun inject() {
        (application as HomeWiFiApp).component.inject(this)
    }

    /**
     * Makes the tabs visible before binding them, so the tabs appear once the fragment supplies
     * its ViewPager.
     */
    fun setUpTabs(viewPager: ViewPager) {
        findViewById<TabLayout>(R.id.tabs).visible()
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
    }

    fun getTabLayout(): TabLayout {
        return findViewById<TabLayout>(R.id.tabs)
    }

    fun hideTabs() {
        findViewById<TabLayout>(R.id.tabs).gone()
    }

    /**
     * Replaces the fragment area with the offline layout; the tabs are hidden as well because
     * there are no pages to switch between.
     */
    fun showOfflineNetworkScreen() {
        hideTabs()
        findViewById<LinearLayout>(R.id.layoutOffileNetwork).visible()
        findViewById<FrameLayout>(R.id.fragment_container).gone()
    }
}
