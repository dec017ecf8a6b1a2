/*
 * Shows one saved diagnosis report and lets the user open a detail dialog for each of its cards.
 * onCreate injects dependencies, gets the DiagnosticsViewModel and reads the report id and the
 * new-test flag from the intent. Each onResume subscribes afresh to the view model's report and
 * device streams and then requests the report; onPause disposes those subscriptions, so events
 * only reach the screen while it is resumed. A report event fills the speed, coverage and
 * interference cards and stores the report. The coverage card asks the view model for all devices,
 * and its dialog opens when that list arrives, paired with the last stored report.
 */
package com.torsarix.homewifi.ui.diagnostics

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.diagnostics.cardinfo.DiagnosticsCoverageInfoFragment
import com.torsarix.homewifi.ui.diagnostics.cardinfo.DiagnosticsInterferenceInfoFragment
import com.torsarix.homewifi.ui.diagnostics.cardinfo.DiagnosticsSpeedInfoFragment
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.ByteUtils
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.ToolbarClose
import com.torsarix.homewifi.util.formatDate
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.toPx
import com.torsarix.homewifi.util.visible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_diagnosis_report.*

import org.jetbrains.anko.startActivity

import timber.log.Timber

class DiagnosisReportActivity : BaseActivity() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var settingsManager: SettingsManager

    lateinit var viewModel: DiagnosticsViewModel

    private var diagnosisId: String? = null
    private var diagnosticEntity: DiagnosticEntity? = null

    /**
     * Recreated in every bindEvents call, because a disposed CompositeDisposable cannot take new
     * subscriptions; onPause relies on onResume having set it first.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    companion object {
        val EXTRA_DIAGNOSIS_ID = "extra_diagnosis_id"
        val EXTRA_FROM_NEW_TEST = "extra_from_new_test"
    }

    /**
     * Injection runs before super.onCreate, so both lateinit fields are set before this method
     * uses viewModelProvider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as HomeWiFiApp).component.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnosis_report)
        setupToolbar(true)
        setTitle(R.string.diagnostics_summary_title)

        viewModel = ViewModelProviders.of(this, viewModelProvider).get(DiagnosticsViewModel::class.java)
        // With no id extra, diagnosisId stays null and onResume finishes the activity instead of
        // loading anything.
        diagnosisId = intent.extras.getString(EXTRA_DIAGNOSIS_ID, null)

        // When the report follows a freshly run test, the toolbar action is switched to a close
        // action.
        if (intent.extras.getBoolean(EXTRA_FROM_NEW_TEST, false)) {
            setToolbarClose(ToolbarClose.CLOSE)
        }

        // Starting a new diagnosis replaces this screen rather than leaving it on the back stack.
        buttonNewDiagnosis.setOnClickListener {
            startActivity<NewDiagnosisActivity>()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The subscriptions are bound before the report is requested, so the event that the
        // request triggers already has a subscriber.
        bindEvents()

        diagnosisId?.let {
            viewModel.getDiagnosisReport(it)
        } ?: finish()
    }

    override fun onPause() {
        compositeDisposable.dispose()
        super.onPause()
    }

    private fun bindEvents() {
        compositeDisposable = CompositeDisposable()

        viewModel
            .diagnosisReportEvent
            .observeOn(AndroidSchedulers.mainThread())
            // With no report to show, the activity closes, as it does without an id.
            .subscribeBy(onError = { finish() }, onNext = {
                diagnosticEntity = it
                showReportInfo(it)
            })
            .addTo(compositeDisposable)

        // This stream emits after the coverage card click calls getAllDevices; if no report has
        // been stored yet, the device list is dropped and no dialog opens.
        viewModel
            .allDevicesEvent
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { devices ->
                diagnosticEntity?.let {
                    // Inside apply, diagnosticEntity is the fragment's property, while it is the
                    // activity's last stored report.
                    DiagnosticsCoverageInfoFragment().apply {
                        diagnosticEntity = it
                        this.devices = devices
                        show(supportFragmentManager, null)
                    }
                }
            })
            .addTo(compositeDisposable)
    }

    private fun showReportInfo(diagnosticEntity: DiagnosticEntity) {
        Timber.i("showReportInfo: $diagnosticEntity")

        textViewDate.text = getString(R.string.diagnostics_summary_date, diagnosticEntity.endDate.formatDate("dd/MM/yyyy HH:mm"))

        // Stored speeds are multiplied by 1000 before formatting, so a stored download of 25000 is
        // passed as 25000000; only the number text is produced here, and the unit is added further
        // down.
        var downloadSpeed = ByteUtils.humanReadableBitCountNoUnit(diagnosticEntity.speedTestDownload * 1000L)
        var uploadSpeed = ByteUtils.humanReadableBitCountNoUnit(diagnosticEntity.speedTestUpload * 1000L)

        // When unstableSpeedTest is set, a formatted number above the configured limit is shown as
        // a bound instead: with a limit of 100 and a text of 250, the card shows >100.
        if (settingsManager.unstableSpeedTest) {
            if (downloadSpeed.toDouble() > settingsManager.unstableDownloadSpeedTestLimit) {
                downloadSpeed = ">${settingsManager.unstableDownloadSpeedTestLimit}"
            }
            if (uploadSpeed.toDouble() > settingsManager.unstableUploadSpeedTestLimit) {
                uploadSpeed = ">${settingsManager.unstableUploadSpeedTestLimit}"
            }
        }

        // The unit suffix is still worked out from the raw value, so only the number part reflects
        // the cap.
        viewCardInternet.setValue(
            ByteUtils.addHumanReadableBitCountUnitPerSecond(diagnosticEntity.speedTestDownload * 1000L, true, downloadSpeed),
            ByteUtils.addHumanReadableBitCountUnitPerSecond(diagnosticEntity.speedTestUpload * 1000L, true, uploadSpeed)
        )

        viewCardInternet.getTextViewValueLeft().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_download, 0)
        viewCardInternet.getTextViewValueLeft().compoundDrawablePadding = 4.toPx(baseContext)
        viewCardInternet.getTextViewValueRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upload, 0)
        viewCardInternet.getTextViewValueRight().compoundDrawablePadding = 4.toPx(baseContext)

        viewCardInternet.getTextViewSubtitle().visible()
        viewCardInternet.getTextViewSubtitle().setText(R.string.device_online)
        viewCardInternet.getTextViewSubtitle().setTextColor(ContextCompat.getColor(this, R.color.blueText))
        viewCardInternet.gone()
        viewCardInternet.visible()
        viewCardInternet.setOnClickListener {
            DiagnosticsSpeedInfoFragment().show(supportFragmentManager, null)
        }

        viewCardCoverage.setValue(DiagnosticsHelper.getCoverageLabel(diagnosticEntity))
        viewCardCoverage.getTextViewValue().setCompoundDrawablesWithIntrinsicBounds(DiagnosticsHelper.getCoverageIcon(diagnosticEntity), 0, 0, 0)
        viewCardCoverage.getTextViewValue().compoundDrawablePadding = 4.toPx(baseContext)

        viewCardCoverage.getTextViewBottom().visible()
        // Fair and poor devices are counted together: 2 fair plus 1 poor gives 3, which picks the
        // plural form for 3.
        val poorCount = diagnosticEntity.serviceQualityFairDevices.size + diagnosticEntity.serviceQualityPoorDevices.size
        if (poorCount > 0) {
            viewCardCoverage.getTextViewBottom().text = resources.getQuantityString(R.plurals.diagnostics_summary_poor_devices, poorCount, poorCount)
        } else {
            // The text is cleared on zero so that a count from an earlier report does not stay on
            // screen after the card is reused.
            viewCardCoverage.getTextViewBottom().text = ""
        }

        viewCardCoverage.gone()
        viewCardCoverage.visible()
        // The click does not open a dialog itself; the dialog is shown by the allDevicesEvent
        // subscriber once the devices load.
        viewCardCoverage.setOnClickListener {
            viewModel.getAllDevices()
        }

        // The interference card shows only the 5 GHz label and icon from the helper.
        viewCardInterference.setValue(DiagnosticsHelper.getInterference5GhzLabel(diagnosticEntity))
        viewCardInterference.getTextViewValue().setCompoundDrawablesWithIntrinsicBounds(DiagnosticsHelper.getInterference5GhzIcon(diagnosticEntity), 0, 0, 0)
        viewCardInterference.getTextViewValue().compoundDrawablePadding = 4.toPx(baseContext)

        viewCardInterference.getTextViewBottom().visible()

        viewCardInterference.gone()
        viewCardInterference.visible()
        viewCardInterference.setOnClickListener {
            DiagnosticsInterferenceInfoFragment().apply {
                // The lambda captures this method's parameter, so the dialog gets the report that
                // filled the card rather than the field's current value.
                this.diagnosticEntity = diagnosticEntity
                show(supportFragmentManager, null)
            }
        }
    }
}
