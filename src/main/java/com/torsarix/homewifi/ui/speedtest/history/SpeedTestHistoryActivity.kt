/*
 * Shows a speed-test screen with the latest result in a top area and earlier results in a list
 * inside a bottom sheet. onCreate injects dependencies, builds the views, gets the view model and
 * asks it to load local tests using the id and error flag from the launching intent. The view
 * model answers through Rx streams, which bindEvents subscribes to in onResume and onPause
 * disposes, so results only reach the views while the activity is in the foreground. The repeat
 * button opens the loading screen and closes this one.
 */
package com.torsarix.homewifi.ui.speedtest.history

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingActivity
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.visible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_speed_test.*
import org.jetbrains.anko.startActivity
import javax.inject.Inject

class SpeedTestHistoryActivity : BaseActivity() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var settingsManager: SettingsManager

    /**
     * Set in setupViewModel during onCreate, which runs before onResume, so bindEvents can rely on
     * it being initialised.
     */
    lateinit var viewModel: SpeedTestHistoryViewModel

    /**
     * Replaced with a new instance on every bindEvents call because RxJava disposes anything added
     * to an already disposed CompositeDisposable at once, so the one from the last onPause cannot
     * be reused.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    companion object {
        val EXTRA_SPEED_TEST_ERROR = "extra_speed_test_error"
        val EXTRA_SPEED_TEST_ID = "extra_speed_test_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must stay ahead of setupViewModel and the view setup, because both read the injected
        // factory and SettingsManager fields.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed_test)
        setupToolbar(true)
        setTitle(R.string.speed_test_screen_title)

        buttonSpeedTestRepeat.setOnClickListener {
            startActivity<SpeedTestLoadingActivity>()
            finish()
        }
        speedTestHistoryRecyclerView.addItemDecoration(
                DividerItemDecoration(
                        this,
                        DividerItemDecoration.VERTICAL))
        // The list's own size does not depend on its contents, so adapter changes don't force the
        // RecyclerView to measure itself again.
        speedTestHistoryRecyclerView.setHasFixedSize(true)
        speedTestHistoryRecyclerView.layoutManager = LinearLayoutManager(this)
        // Added once: the listener follows every later layout pass, also after each restart.
        regenerateBottomSheetHeight()

        setupViewModel()
        // If the intent has no extras, both arguments are null; if extras exist but a key is
        // missing, the defaults are null for the id and false for the error flag.
        viewModel.getLocalSpeedTests(
                intent.extras?.getString(EXTRA_SPEED_TEST_ID, null),
                intent.extras?.getBoolean(EXTRA_SPEED_TEST_ERROR, false)
        )
    }

    private fun bindEvents() {
        compositeDisposable = CompositeDisposable()

        viewModel.lastSpeedTestEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            var downloadSpeed = it.mbsDownload.toString()
                            var uploadSpeed = it.mbsUpload.toString()

                            if (settingsManager.unstableSpeedTest) {
                                // Only in unstable mode, speeds above the configured limit are
                                // shown as a capped label: with a download limit of 50, a result
                                // of 72.4 is displayed as ">50", while 48.0 is shown unchanged.
                                if (downloadSpeed.toDouble() > settingsManager.unstableDownloadSpeedTestLimit) {
                                    downloadSpeed = ">${settingsManager.unstableDownloadSpeedTestLimit}"
                                }
                                if (uploadSpeed.toDouble() > settingsManager.unstableUploadSpeedTestLimit) {
                                    uploadSpeed = ">${settingsManager.unstableUploadSpeedTestLimit}"
                                }
                            }

                            textViewSpeedDownload.text = downloadSpeed
                            textViewSpeedUpload.text = uploadSpeed

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The ping value is wrapped in a font tag inside the formatted
                                // string resource, so only the number is drawn in colour; API 24
                                // and later need the mode flag, and older versions use the
                                // one-argument overload.
                                textViewSpeedPing.text = Html.fromHtml(
                                        getString(
                                                R.string.global_ping_ms,
                                                "<font color=#41A2E3>${it.ping}</font>"
                                        ), Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                @Suppress("DEPRECATION")
                                textViewSpeedPing.text = Html.fromHtml(
                                        getString(
                                                R.string.global_ping_ms,
                                                "<font color=#41A2E3>${it.ping}</font>"
                                        ))
                            }

                            textViewSpeedDownload.visible()
                            textViewSpeedUpload.visible()
                            textViewSpeedPing.visible()
                            imageViewDownloadArrow.visible()
                            textViewDownloadUnit.visible()
                            imageViewUploadArrow.visible()
                            textViewUploadUnit.visible()
                            textViewSpeedPingLabel.visible()

                            speedTestErrorText.gone()
                        }
                ).addTo(compositeDisposable)

        // This stream and errorEvent lead to the same UI state: the result views become invisible,
        // which keeps their layout space unlike gone, and the error text is shown.
        viewModel.lastSpeedTestErrorEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            textViewSpeedDownload.invisible()
                            textViewSpeedUpload.invisible()
                            textViewSpeedPing.invisible()
                            imageViewDownloadArrow.invisible()
                            textViewDownloadUnit.invisible()
                            imageViewUploadArrow.invisible()
                            textViewUploadUnit.invisible()
                            textViewSpeedPingLabel.invisible()

                            speedTestErrorText.visible()
                        }
                ).addTo(compositeDisposable)

        // Each emission replaces the whole adapter with a new one built from the list, instead of
        // updating the current adapter's data.
        viewModel.historyEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            speedTestHistoryRecyclerView.adapter = SpeedTestHistoryAdapter(it, settingsManager)
                        }
                ).addTo(compositeDisposable)

        viewModel.errorEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            textViewSpeedDownload.invisible()
                            textViewSpeedUpload.invisible()
                            textViewSpeedPing.invisible()
                            imageViewDownloadArrow.invisible()
                            textViewDownloadUnit.invisible()
                            imageViewUploadArrow.invisible()
                            textViewUploadUnit.invisible()
                            textViewSpeedPingLabel.invisible()

                            speedTestErrorText.visible()
                        }
                ).addTo(compositeDisposable)
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again every time the activity returns to the foreground, which pairs with the
        // dispose in onPause.
        bindEvents()
    }

    override fun onPause() {
        // Disposes before the superclass pause, so no subscriber can touch the views after the
        // activity leaves the foreground.
        compositeDisposable.dispose()
        super.onPause()
    }

    private fun inject() {
        (this.application as HomeWiFiApp).component.inject(this)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(
                this,
                viewModelProvider).get(SpeedTestHistoryViewModel::class.java)
    }

    /**
     * Makes the bottom sheet's collapsed peek height equal to the measured height of
     * remainingSpaceLayout: if that layout measures 600 px, the collapsed sheet shows 600 px.
     */
    private fun regenerateBottomSheetHeight() {
        val bottomSheet = BottomSheetBehavior.from(speedTestBottomSheet)
        remainingSpaceLayout.viewTreeObserver.addOnGlobalLayoutListener {
            remainingSpaceLayout.run { bottomSheet.peekHeight = this.height }
            // The sheet is set back to collapsed on every global layout pass, so it always matches
            // the newly measured peek height, even if it was expanded when the layout pass ran.
            bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

}
