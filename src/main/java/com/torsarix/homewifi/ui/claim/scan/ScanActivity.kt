/*
 * Runs a camera QR scanner and returns the user's input to the caller through the activity result.
 * That input is either the decoded QR text under QR, or a typed MAC and PIN under MANUAL_MAC and
 * MANUAL_PIN. Both paths build a new Intent holding only their own extras, set RESULT_OK and
 * finish. The camera runs only between onResume and onPause.
 */
package com.torsarix.homewifi.ui.claim.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.util.BaseActivity
import com.google.zxing.Result

import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanActivity : BaseActivity(), ZXingScannerView.ResultHandler {
    lateinit var mScannerView: ZXingScannerView
    companion object {
        val QR = "qr"
        val MANUAL_MAC = "manual_mac"
        val MANUAL_PIN = "manual_pin"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scan)

        findViewById<TextView>(R.id.claimSecondStepManualText).paintFlags = Paint.UNDERLINE_TEXT_FLAG

        findViewById<TextView>(R.id.claimSecondStepManualText).setOnClickListener {
            // The dialog is prefilled with the last accepted manualMac and manualPin, which are
            // null until a first accept.
            ManualScanDialog.show(this, manualMac, manualPin) { mac, pin ->
                manualMac = mac
                manualPin = pin
                val intent = Intent()
                intent.putExtra(MANUAL_MAC, mac)
                intent.putExtra(MANUAL_PIN, pin)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    var manualPin: String? = null
        private set
    var manualMac: String? = null
        private set

    override fun onResume() {
        super.onResume()
        // The handler is set again and the camera restarted on every resume, because onPause stops
        // the camera whenever the activity leaves the foreground.
        findViewById<ZXingScannerView>(R.id.scannerView).setResultHandler(this)
        findViewById<ZXingScannerView>(R.id.scannerView).startCamera()
    }

    override fun onPause() {
        // The camera is stopped before super.onPause so it is released as the activity is paused.
        findViewById<ZXingScannerView>(R.id.scannerView).stopCamera()
        super.onPause()
    }

    override fun handleResult(result: Result?) {
        val intent = Intent()
        intent.putExtra(QR, result!!.text)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
