/*
 * Shows a rotating view while a speed test runs, then hands off to the history screen. onCreate
 * injects the factory, obtains SpeedTestLoadingViewModel and starts the test. onResume subscribes
 * to the view model's speedTestEvent and starts the rotation, and onPause disposes that
 * subscription and stops the rotation. A success or error event opens SpeedTestHistoryActivity
 * with the test id and an error flag, then finishes this activity.
 */
package com.torsarix.homewifi.ui.speedtest.loading

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class SpeedTestLoadingActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: SpeedTestLoadingViewModel

    private lateinit var rotateAnimation: Animation
    private lateinit var compositeDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setUp, because setupViewModel reads the injected viewModelProvider.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed_test_loading)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)

        // One turn takes five seconds at constant speed, and fillAfter keeps the last frame's
        // transformation applied after the animation ends.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_center_infinite)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 5000
        rotateAnimation.fillAfter = true
        // Runs on every creation, so after a configuration change launchSpeedTest is called again
        // on the view model that ViewModelProviders retains.
        setUp()
    }

    private fun inject() {
        (application as HomeWiFiApp).component.inject(this)
    }

    private fun setUp() {
        setupViewModel()
        viewModel.launchSpeedTest()
    }

    private fun bindEvents() {
        // A fresh container is needed on each resume, because the one disposed in the previous
        // onPause would immediately dispose anything added to it.
        compositeDisposable = CompositeDisposable()
        // speedTestEvent is a PublishSubject, so an event posted between onPause and onResume is
        // not replayed and never reaches this screen.
        viewModel.speedTestEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    when (it) {
                        is SuccessSpeedTest -> {
                            goToHistory(it.lastSpeedTestId, errored = false)
                        }
                        is ErrorSpeedTest -> {
                            // An error carries no test id, so the history screen gets null
                            // together with the error flag.
                            goToHistory(null, errored = true)
                        }
                    }
                }.addTo(compositeDisposable)
    }

    private fun unbindEvents() {
        compositeDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        bindEvents()
        findViewById<View>(R.id.viewCircleAnimation).startAnimation(rotateAnimation)
    }

    override fun onPause() {
        unbindEvents()
        findViewById<View>(R.id.viewCircleAnimation).clearAnimation()
        super.onPause()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelProvider).get(SpeedTestLoadingViewModel::class.java)
    }

    private fun goToHistory(lastSpeedTestId: String?, errored: Boolean) {
        val intent = Intent(this, SpeedTestHistoryActivity::class.java)
        intent.putExtra(SpeedTestHistoryActivity.EXTRA_SPEED_TEST_ID, lastSpeedTestId)
        intent.putExtra(SpeedTestHistoryActivity.EXTRA_SPEED_TEST_ERROR, errored)
        startActivity(intent)
        // Removes the loading screen, so navigating back from history does not return here.
        finish()
    }
}
