/*
 * Shows the settings screen inside MainActivity and keeps a reference to that host only while
 * attached. When the activity is created it sets the host's title and wires five buttons. Two
 * buttons start other activities. Two open web pages in an in-app browser. The last asks for
 * confirmation and then calls the host's logout. Each time the fragment resumes it marks menu
 * entry 4 as selected on the host.
 */
package com.torsarix.homewifi.ui.settings

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsActivity
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity
import com.thefinestartist.finestwebview.FinestWebView
import org.jetbrains.anko.support.v4.startActivity

class SettingsFragment: Fragment() {

    /**
     * Holds a value only between onAttach and onDetach; outside that window it is null, so every
     * use goes through ?. and does nothing.
     */
    private var mainActivity: MainActivity? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast means this fragment can only be attached to MainActivity; any other host, or a
        // null context, throws here.
        mainActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
        mainActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity?.setTitle(R.string.menu_settings)

        // onActivityCreated runs after onCreateView, so view is already set and the !! holds here.
        view!!.findViewById<TextView>(R.id.buttonWifiConfiguration).setOnClickListener {
            startActivity<ShareWifiActivity>()
        }

        view!!.findViewById<TextView>(R.id.buttonAccessPolicy).setOnClickListener {
            startActivity<InternetDetailsActivity>()
        }

        // The browser is built from the host activity; if the fragment is detached when clicked,
        // nothing opens.
        view!!.findViewById<TextView>(R.id.buttonPrivacyPolicy).setOnClickListener {
            mainActivity?.let {
                FinestWebView.Builder(it)
                        .show("https://legal.example/legal-cp/#tab-d3a23cb8-a149-3")
            }
        }

        view!!.findViewById<TextView>(R.id.buttonTerms).setOnClickListener {
            mainActivity?.let {
                FinestWebView.Builder(it)
                        .show("https://legal.example/legal-cp/")
            }
        }

        view!!.findViewById<TextView>(R.id.buttonLogout).setOnClickListener {
            showConfirmLogoutDialog()
        }

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the menu highlight comes back after returning from the
        // activities opened from this screen.
        mainActivity?.markMenuSelected(4)
    }

    /**
     * The dialog only acts on the positive button; the negative button just closes it with the
     * library's default dismissal.
     */
    fun showConfirmLogoutDialog() {
        activity?.let {
            MaterialDialog.Builder(it)
                    .title(R.string.global_logout)
                    .content(R.string.logout_confirmation_text)
                    .positiveText(R.string.global_yes)
                    .negativeText(R.string.global_no)
                    .onPositive { _, _ ->
                        mainActivity?.logout()
                    }
                    .show()
        }
    }
}
