/*
 * Runs a three-step network diagnosis and shows its progress. The view model is obtained through
 * an injected factory, and launchDiagnosticTest is called from onCreate and again from the retry
 * button. Each resume subscribes to the view model's state stream and starts the spinning circle;
 * each pause disposes that subscription and stops the animation. Each test row moves between three
 * looks: loading spinner, check mark, or neither. A successful finish opens the report screen and
 * closes this one, while an error swaps the cancel button for a retry button.
 */
package com.torsarix.homewifi.ui.diagnostics

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsViewModel.DiagnosisState
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.ToolbarClose
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.invisible
import com.torsarix.homewifi.util.isVisible
import com.torsarix.homewifi.util.visible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_new_diagnosis.*

class NewDiagnosisActivity : BaseActivity() {
    @field:[Inject]
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: DiagnosticsViewModel
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var rotateAnimation: Animation

    // Injection runs before super.onCreate, so the factory is ready before anything touches the
    // view model.
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as HomeWiFiApp).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_diagnosis)
        setupToolbar(true)
        setToolbarClose(ToolbarClose.CLOSE)
        setTitle(R.string.diagnostics_waiting_title)
        viewModel = ViewModelProviders.of(this, viewModelProvider).get(DiagnosticsViewModel::class.java)
        setStatusBarColor(resources.getColor(R.color.colorPrimaryDark))
        // With the linear interpolator, one full rotation takes 5000 ms at constant speed, and
        // fillAfter keeps the last frame after the animation ends.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_center_infinite)
        rotateAnimation.setInterpolator(LinearInterpolator())
        rotateAnimation.duration = 5000
        rotateAnimation.fillAfter = true
        buttonCancel.setOnClickListener { finish() }
        changeTestText(layoutTest1, R.string.diagnostics_waiting_test_1)
        changeTestText(layoutTest2, R.string.diagnostics_waiting_test_2)
        changeTestText(layoutTest3, R.string.diagnostics_waiting_test_3)
        // This starts the test here, but state events are only observed after bindEvents runs in
        // onResume.
        viewModel.launchDiagnosticTest()
    }

    override fun onResume() {
        super.onResume()
        bindEvents()

        viewCircleAnimation.startAnimation(rotateAnimation)
    }

    override fun onPause() {
        // A disposed CompositeDisposable drops anything added to it later, which is why bindEvents
        // creates a fresh one on every resume.
        compositeDisposable.dispose()
        viewCircleAnimation.clearAnimation()
        super.onPause()
    }

    /**
     * Bind the actions from the ViewModel to the UI
     */
    private fun bindEvents(){
        compositeDisposable = CompositeDisposable()
        // Events are processed on the main thread because every branch changes views or starts an
        // activity. The check of a row stays on screen once shown, until a retry resets it.
        viewModel.diagnosisStateEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { state ->
                            when (state) {
                                is DiagnosisState.Test1Completed -> { showTestCheck(layoutTest1) }
                                is DiagnosisState.Test2Completed -> { showTestCheck(layoutTest2) }
                                is DiagnosisState.Test3Completed -> { showTestCheck(layoutTest3) }
                                is DiagnosisState.FinishSuccessfullyTest -> { goToReport(state.testId) }
                                is DiagnosisState.FinishWithErrorTest -> { showErrorWithRetryButton() }
                            }
                        }
                )
                .addTo(compositeDisposable)
    }

    /**
     * Show the check of completed test
     */
    private fun showTestCheck(testView: View){
        val progressBar = testView.findViewById<View>(R.id.progressBar)
        // Using gone rather than invisible lets the check image take the progress bar's place in
        // the row.
        gone(progressBar)
        val imageViewCheck = testView.findViewById<View>(R.id.imageViewCheck)
        visible(imageViewCheck)
    }

    /**
     * Show the loading of all tests
     */
    private fun showAllTestLoading(){
        showTestLoading(layoutTest1)
        showTestLoading(layoutTest2)
        showTestLoading(layoutTest3)
    }

    /**
     * Show the loading of the specified test
     */
    private fun showTestLoading(testView: View){
        val progressBar = testView.findViewById<View>(R.id.progressBar)
        visible(progressBar)
        val imageViewCheck = testView.findViewById<View>(R.id.imageViewCheck)
        gone(imageViewCheck)
    }

    /**
     * Hide the loading of all tests
     */
    private fun hideAllTestLoading(){
        hideTestLoading(layoutTest1)
        hideTestLoading(layoutTest2)
        hideTestLoading(layoutTest3)
    }

    /**
     * Hide the loading of the specified test depend the present of the check
     */
    private fun hideTestLoading(testView: View){
        val imageViewCheck = testView.findViewById<View>(R.id.imageViewCheck)
        // Rows that already finished keep their check, so only the progress bar needs hiding.
        if(isVisible(imageViewCheck)){
            // Hide the loading, the check is already shown
            val progressBar = testView.findViewById<View>(R.id.progressBar)
            gone(progressBar)
        } else {
            // Hide only the loading (to keep expected space)
            val progressBar = testView.findViewById<View>(R.id.progressBar)
            // Using invisible keeps the row's width, so an unfinished row lines up with the ones
            // that show a check.
            invisible(progressBar)
        }

    }

    /**
     * Set the text for the specified test
     */
    private fun changeTestText(testView: View, @StringRes textId: Int){
        testView.findViewById<TextView>(R.id.textViewTestTitle).setText(textId)
    }

    /**
     * Hide the cancel button and set the error text with a retry button
     */
    private fun showErrorWithRetryButton(){
        // After an error, finished rows keep their checks and unfinished rows go blank, and the
        // circle stops spinning.
        hideAllTestLoading()
        visible(textViewErrorMessage)
        visible(buttonErrorRetry)
        gone(buttonCancel)
        viewCircleAnimation.clearAnimation()
        // The listener is set again on every error, replacing the previous one. A click restarts
        // the animation and the test, hides the error views, brings back cancel, and puts every
        // row back into loading, including rows that had already finished.
        buttonErrorRetry.setOnClickListener {
            // Start again the test (retry condition)
            viewCircleAnimation.startAnimation(rotateAnimation)
            viewModel.launchDiagnosticTest()
            invisible(textViewErrorMessage)
            gone(buttonErrorRetry)
            visible(buttonCancel)
            showAllTestLoading()
        }
    }

    /**
     * Redirect to the report activity
     */
    private fun goToReport(diagnosisId: String) {
        // Passing the id and the from-new-test flag lets the report screen load this diagnosis.
        // Calling finish afterwards keeps this screen out of the back stack.
        val intent = Intent(this, DiagnosisReportActivity::class.java)
        intent.putExtra(DiagnosisReportActivity.EXTRA_DIAGNOSIS_ID, diagnosisId)
        intent.putExtra(DiagnosisReportActivity.EXTRA_FROM_NEW_TEST, true)
        startActivity(intent)
        finish()
    }
}
