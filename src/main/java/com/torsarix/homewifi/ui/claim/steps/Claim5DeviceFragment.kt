/*
 * Gets a device's identity in one of two ways: a QR code from ScanActivity once camera permission
 * is granted, or a MAC and PIN entered in ManualScanDialog or returned by ScanActivity. Each path
 * stores its values in the fields and then advances to the next step. Earlier values are not
 * cleared when another path is taken, so the getters can return both a QR code and manual values.
 */
package com.torsarix.homewifi.ui.claim.steps

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.claim.ClaimFragment
import com.torsarix.homewifi.ui.claim.scan.ManualScanDialog
import com.torsarix.homewifi.ui.claim.scan.ScanActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.fragment_claim_5_device.*

class Claim5DeviceFragment : ClaimFragment() {

    // Null until the dialog or the scan result supplies it; both manual fields are passed back
    // into the dialog each time it opens.
    private var manualMac: String? = null

    private var manualPin: String? = null

    private var qrCode: String? = null

    override fun getSubtitleString(): String = getString(R.string.claim_subtitle_device)

    override fun hasBackButton(): Boolean = true

    override fun isCenteredSubtitle(): Boolean = true

    override fun onBackPressed() = goToPreviousFragment()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_claim_5_device, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Underline is added to the existing paint flags.
        claimSecondStepManualText.paintFlags = claimSecondStepManualText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        claimSecondStepManualText.setOnClickListener {
            // context!! throws if the fragment is detached when the tap arrives.
            ManualScanDialog.show(context!!, manualMac, manualPin) { macText, pinText ->
                this.manualMac = macText
                this.manualPin = pinText

                goToNextFragment()
            }
        }

        claimDeviceTakePicture.setOnClickListener {
            openScanner()
        }
    }

    private fun openScanner() {
        // If camera permission is denied, nothing happens and the user stays on this step.
        RxPermissions(activity!!)
                .request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        val intent = Intent(activity, ScanActivity::class.java)
                        // Started through the fragment rather than the activity, so the result is
                        // delivered to this fragment's onActivityResult.
                        startActivityForResult(
                            intent,
                            REQUEST_CODE_SCAN)
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled or failed result, is ignored and the step stays
        // open.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            when {
                // A QR result takes priority, so the manual branch is reached only when no QR
                // extra is present.
                data?.getStringExtra(ScanActivity.QR) != null -> {
                    qrCode = data?.getStringExtra(ScanActivity.QR)
                    goToNextFragment()
                }
                // Both the MAC and the PIN must be present; if only one is returned, nothing is
                // stored and the step does not advance.
                data?.getStringExtra(ScanActivity.MANUAL_MAC) != null && data?.getStringExtra(ScanActivity.MANUAL_PIN) != null -> {
                    manualMac = data?.getStringExtra(ScanActivity.MANUAL_MAC)
                    manualPin = data?.getStringExtra(ScanActivity.MANUAL_PIN)
                    goToNextFragment()
                }
            }
        }
    }

    fun getQrCode() : String? = qrCode

    fun getManualMac() : String? = manualMac

    fun getManualPin() : String? = manualPin

    companion object {
        /**
         * Matched in onActivityResult to tell this fragment's scan result apart from other
         * requests.
         */
        const val REQUEST_CODE_SCAN = 239
    }
}
