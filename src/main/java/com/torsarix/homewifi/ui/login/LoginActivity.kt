/*
 * Runs a combined sign-in and sign-up screen: two selector tabs switch a ViewSwitcher between the
 * login and register forms, slide a pointer under the active tab and record the mode in isInLogin.
 * Field checks go to the injected presenter, which answers through the LoginContract.View
 * callbacks here (field errors, loading dialog, navigation). Google sign-in uses a GoogleApiClient
 * built in onCreate; its result comes back through onActivityResult and goes to login or
 * registration according to isInLogin. The lifecycle order matters: onCreate injects and builds
 * the client, onStart wires the views, and onResume subscribes to network and text changes, which
 * onPause clears again.
 */
package com.torsarix.homewifi.ui.login

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.support.transition.TransitionManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.torsarix.homewifi.R
import com.torsarix.homewifi.di.components.DaggerLoginComponent
import com.torsarix.homewifi.di.modules.LoginModule
import com.torsarix.homewifi.google.GoogleSignInOptionsFactory
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.RegexUtils
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.SnackbarUtils
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tapadoo.alerter.Alerter
import com.thefinestartist.finestwebview.FinestWebView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.textColor

import timber.log.Timber

class LoginActivity : BaseActivity(), LoginContract.View,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Filled by inject() in onCreate, so it is ready before bind() and bindEvents() call it.
     */
    @Inject
    lateinit var presenter: LoginPresenter

    @Inject
    lateinit var settingsManager: SettingsManager

    lateinit var gso: GoogleSignInOptions
    /**
     * Built with enableAutoManage, so its connection follows this activity's lifecycle; both
     * Google buttons and logoutGoogle use it.
     */
    lateinit var googleApiClient: GoogleApiClient
    /**
     * Request code shared by the Google login and Google register buttons; onActivityResult
     * handles only results carrying it.
     */
    val RC_SIGN_IN = 343
    /**
     * Replaced by a new CompositeDisposable on every onResume and cleared in onPause.
     */
    lateinit var disposable: CompositeDisposable

    /**
     * Keeps the last dialog built by showLoading(true) so that showLoading(false) can dismiss it.
     */
    var loginLoading: MaterialDialog? = null
    /**
     * Starts false, matching the pointer that bind() places under the register tab;
     * handleSignInResult reads it to choose between Google login and Google registration.
     */
    var isInLogin = false

    /**
     * Required because enableAutoManage takes this activity as its failure listener; the result is
     * not acted on.
     */
    override fun onConnectionFailed(connectionFailed: ConnectionResult) {

    }

    /**
     * The layout is set before anything else so that the synthetic view references resolve;
     * injection comes before the Google client is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        inject()
        setupGoogleLogin()
    }

    override fun onStart() {
        super.onStart()
        bind()
    }

    /**
     * CLEAR_TOP together with finish() keeps this screen off the back stack once the claim screen
     * opens.
     */
    override fun openClaim() {
        var intent = Intent(this, ClaimActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun openMain() {
        var intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
    private fun bind() {


        // ORs the underline flag into the existing paint flags, so the flags already set stay in
        // place.
        authForgotPass.paintFlags = authForgotPass.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Place the pointer under the register tab once the layout has been measured
        Handler().postDelayed({
            // Centres the pointer under the tab, e.g. tab left 200, width 160, pointer width 20
            // gives 200 + 80 - 10 = 270.
            val end = authSelectorRegister.left +
                    authSelectorRegister.getWidth() / 2 -
                    authSelectorPointer.getWidth() / 2

            authSelectorPointer.setTranslationX(end.toFloat())
        }, 300)

        authSelectorLogin.setOnClickListener {
            switchToLogin()
        }
        authSelectorRegister.setOnClickListener {
            switchToRegister()
        }
        authRegisterButton.setOnClickListener {
            performRegister()
        }

        // Both fields are validated before any error is set, so both messages can show at once;
        // login runs only when both pass.
        authLoginButton.setOnClickListener {
            val emailValid = presenter.validateLoginEmail(getUsernameText())
            val passwordValid = presenter.validateLoginPassword(getPasswordText())

            // Setting null clears an error left by an earlier attempt.
            authLoginEmailLayout.error = if (emailValid) null else {
                getString(R.string.auth_email_not_valid)
            }
            authLoginPasswordLayout.error = if (passwordValid) null else {
                getString(R.string.auth_cannot_be_empty)
            }

            if (emailValid && passwordValid) {
                presenter.performLogin(getUsernameText(), getPasswordText())
            }
        }

        // The label is written into the first TextView child of the Google button; see
        // setGoogleButtonText.
        setGoogleButtonText(authLoginGoogle, getString(R.string.auth_sign_in_with_google))
        authLoginGoogle.setOnClickListener {

            // Uses the same request code as Google registration; isInLogin, set by the tabs,
            // decides what the returned token is used for.
            var signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        setGoogleButtonText(authRegisterGoogle, getString(R.string.auth_sign_up_with_google))
        authRegisterGoogle.setOnClickListener {
            performGoogleRegister()
        }

        // When a password layout has exactly two children, the second is hidden; the name and
        // email layouts toggle that same child in their show...Error methods.
        if(authLoginPasswordLayout.childCount == 2)
            authLoginPasswordLayout.getChildAt(1).gone()
        if(authRegisterPasswordLayout.childCount == 2)
            authRegisterPasswordLayout.getChildAt(1).gone()
        setLinksInTermsCheckBoxText()
        // Each change recolours the terms label, which clears the error colour once the box is
        // checked.
        authRegisterCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            checkTermsCheckBox(isChecked)
        }

    }
    /**
     * Called with false by performRegister and performGoogleRegister to mark unchecked terms in
     * the error colour.
     */
    private fun checkTermsCheckBox(isChecked: Boolean) {
        val color = if (isChecked) {
            R.color.secondaryText
        } else {
            R.color.error
        }

        authRegisterCheckBoxText.textColor = ContextCompat.getColor(this, color)
    }

    /**
     * Moves the pointer from where it is now to the centre of the login tab over 300 ms;
     * ViewSwitcher child 1 holds the login form.
     */
    private fun switchToLogin() {

        isInLogin = true

        val end = authSelectorLogin.left +
                authSelectorLogin.getWidth() / 2 -
                authSelectorPointer.getWidth() / 2


        authSelectorPointer.animate().translationX(end.toFloat()).setDuration(300)
                .setInterpolator(
                        FastOutSlowInInterpolator())
                .start()

        viewSwitcher.setDisplayedChild(1)
        activeLoginButton()
        inactiveRegisterButton()

        // Must run before the visibility change below so that showing the forgot-password link is
        // animated.
        TransitionManager.beginDelayedTransition(container)

        // Forgot password shows again on the login tab.
        authForgotPass.visible()
    }

    /**
     * Mirrors switchToLogin: isInLogin becomes false, ViewSwitcher child 0 holds the register form
     * and the forgot-password link is hidden.
     */
    private fun switchToRegister() {

        isInLogin = false

        val end = authSelectorRegister.left +
                authSelectorRegister.getWidth() / 2 -
                authSelectorPointer.getWidth() / 2

        authSelectorPointer.animate().translationX(end.toFloat()).setDuration(300)
                .setInterpolator(FastOutSlowInInterpolator()).start()

        viewSwitcher.setDisplayedChild(0)
        activeRegisterButton()
        inactiveLoginButton()

        TransitionManager.beginDelayedTransition(container)

        authForgotPass.gone()
    }

    /**
     * The active and inactive styles swap the accent colour and white between the text colour and
     * the background tint.
     */
    private fun activeLoginButton() {
        authSelectorLogin.textColor = Color.WHITE
        ViewCompat.setBackgroundTintList(
                authSelectorLogin, ColorStateList.valueOf(ContextCompat.getColor(this,
                R.color.colorAccent)))
    }

    private fun inactiveLoginButton() {
        authSelectorLogin.textColor = ContextCompat.getColor(this, R.color.colorAccent)
        ViewCompat.setBackgroundTintList(
                authSelectorLogin,
                ColorStateList.valueOf(
                        ContextCompat.getColor(this, android.R.color.white)))
    }

    private fun activeRegisterButton() {
        authSelectorRegister.textColor = Color.WHITE
        ViewCompat.setBackgroundTintList(
                authSelectorRegister, ColorStateList.valueOf(ContextCompat.getColor(this,
                R.color.colorAccent)))
    }

    private fun inactiveRegisterButton() {
        authSelectorRegister.textColor = ContextCompat.getColor(this,
                R.color.colorAccent)
        ViewCompat.setBackgroundTintList(
                authSelectorRegister,
                ColorStateList.valueOf(
                        ContextCompat.getColor(this, android.R.color.white)))
    }


    /**
     * Registers only when the terms are checked and all three fields pass. Otherwise it flags
     * unchecked terms and, if any field fails, asks the presenter to validate so it can report the
     * failures through the show...Error callbacks.
     */
    private fun performRegister() {
        if (isRegisterValid()) {
            presenter.registerWithEmail(getRegisterName(), getRegisterEmail(), getRegisterPassword())
        } else {
            if (!isRegisterTermsAndConditionsChecked()) {
                checkTermsCheckBox(false)
            }
            if (!isRegisterInputValid()) {
                presenter.validateRegister(getRegisterName(), getRegisterEmail(), getRegisterPassword())
            }
        }
    }

    /**
     * Google registration needs the terms checked first; when they are not, only the label is
     * recoloured and no sign-in intent starts.
     */
    private fun performGoogleRegister() {
        if (isRegisterTermsAndConditionsChecked()) {
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            startActivityForResult(signInIntent, RC_SIGN_IN)
        } else {
            checkTermsCheckBox(false)
        }

    }

    /**
     * Watches connectivity on the computation scheduler and handles results on the main thread: a
     * lost connection shows an error snackbar, while a restored connection or a stream error hides
     * any Alerter.
     */
    private fun bindEvents() {

        disposable = CompositeDisposable()

        listenTextChange()

        var subscription = ReactiveNetwork
                .observeNetworkConnectivity(this)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeBy(

                        onError = {
                            Alerter.hide()
                        },
                        onNext = {
                            if (it.available())
                                Alerter.hide()
                            else {
                                // Shown each time an unavailable state is emitted, not only once.
                                SnackbarUtils.errorSnackbar(this,
                                        R.string.error_there_is_no_connection)
                            }
                        }

                )

        subscription.addTo(disposable)
    }

    private fun unbindEvents() {
        // clear() disposes the network, password, email and name subscriptions together.
        disposable.clear()
    }

    private fun listenTextChange() {

        // Unlike the email and name streams, this one keeps the initial value, so it fires at once
        // on resume with the current text. The Boolean it returns is discarded; only what the
        // presenter does during the call matters here.
        val passwordSubscription = RxTextView.textChanges(authRegisterPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {

                            presenter.isRegisterPasswordValid(getRegisterPassword())
                        }
                )
        passwordSubscription.addTo(disposable)

        // skipInitialValue keeps an untouched email field from being checked when the screen
        // resumes.
        val emailSubscription = RxTextView.textChanges(authRegisterEmail)
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            presenter.validateRegisterEmail(getRegisterEmail())
                        }
                )

        emailSubscription.addTo(disposable)

        // it.toString() passes the name untrimmed, the same as getRegisterName.
        val nameSubscription = RxTextView.textChanges(authRegisterName)
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            presenter.validateRegisterName(it.toString())
                        }
                )
        nameSubscription.addTo(disposable)
    }

    /**
     * Registers the Google sign-in API with the options from the factory, so later sign-in intents
     * use those options.
     */
    private fun setupGoogleLogin() {

        gso = GoogleSignInOptionsFactory.create()
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
    }


    /**
     * Builds the login component on top of the app-wide component; the application must be a
     * HomeWiFiApp for the cast to succeed, and LoginModule is given this activity.
     */
    private fun inject() {
        DaggerLoginComponent.builder()
                .applicationComponent((application as HomeWiFiApp).component)
                .loginModule(LoginModule(this)).build()
                .inject(this)
    }

    /**
     * Login email and password, like the register email and password, are trimmed before use; only
     * the register name is not.
     */
    fun getUsernameText(): String {
        return authLoginEmail.text.toString().trim()
    }

    fun getPasswordText(): String {
        return authLoginPassword.text.toString().trim()
    }

    fun getRegisterName(): String {
        return authRegisterName.text.toString()
    }

    fun getRegisterEmail(): String {
        return authRegisterEmail.text.toString().trim()
    }

    fun getRegisterPassword(): String {
        return authRegisterPassword.text.toString().trim()
    }

    override fun validateCredentials(areOk: Boolean) {
        authLoginButton.isEnabled = areOk
    }

    /**
     * NEW_TASK with CLEAR_TASK removes the whole task, including this screen, so back does not
     * return to login.
     */
    override fun onLoginSuccess() {

        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun showError(messageRes: Int) {
        SnackbarUtils.errorSnackbar(this, messageRes, 4000)
    }

    override fun showRegisterNameError(showError: Boolean) {
        authRegisterNameLayout.error = if(showError) getString(R.string.auth_name_not_valid) else null
        // When the layout has no second child, the ?. skips the visibility update.
        authRegisterNameLayout.getChildAt(1)?.visibility = if(showError) View.VISIBLE else View.GONE


    }

    override fun showRegisterEmailError(showError: Boolean) {
        authRegisterEmailLayout.error = if(showError) getString(R.string.auth_email_not_valid) else null
        authRegisterEmailLayout.getChildAt(1)?.visibility = if(showError) View.VISIBLE else View.GONE
    }

    /**
     * An empty, non-null error puts the layout into its error state without text; the rule
     * checklist is shown in a separate view instead.
     */
    override fun showRegisterPasswordError(errors: List<RegexUtils.PASSWORD_CHECKS>) {

        authRegisterPasswordLayout.error = ""
        authRegisterPasswordErrors.text = passwordErrorsToString(errors)
    }

    /**
     * Re-renders the checklist with no failed rules, so every line takes the satisfied colour.
     */
    override fun hideRegisterPasswordError() {
        authRegisterPasswordLayout.error = null
        showRegisterPasswordError(Collections.emptyList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes reach only the superclass handler.
        if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(result)
        }
    }

    /**
     * A failed result only logs its status; a successful result without an account or an ID token
     * does nothing.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            val acct = result.signInAccount
            val idToken = acct?.idToken
            idToken?.let {

                if (isInLogin) {
                    presenter.performGoogleLogin(idToken)
                } else {
                    presenter.registerWithGoogle(idToken)
                }
            }
        } else {
            Timber.d(result.status.toString())
        }
    }

    /**
     * Each true call builds and shows a fresh dialog that replaces the stored reference.
     */
    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            loginLoading = MaterialDialog.Builder(this)
                    .title("Signing in")
                    .content("Please, wait...")
                    .progress(true, 0)
                    .build()
            loginLoading?.show()
        } else {
            loginLoading?.dismiss()
        }
    }

    /**
     * Stops at the first TextView child it finds; if none is found the button is left unchanged.
     */
    fun setGoogleButtonText(parent: ViewGroup, text: String) {

        for (i in 0..parent.childCount) {
            val v = parent.getChildAt(i)

            if (v is TextView) {
                v.setText(text)
                return
            }
        }
    }

    /**
     * The presenter is stopped before the superclass stop runs.
     */
    override fun onStop() {
        presenter.stop()
        super.onStop()
    }

    /**
     * A rule found in errors is drawn gray and a satisfied rule in the primary-dark colour;
     * TOO_SHORT or TOO_LONG both gray the length line. E.g. [REGEX_CAPS, TOO_SHORT] grays the caps
     * and length lines and leaves the small-letter and number lines dark. The labels are appended
     * with no separator between them.
     */
    private fun passwordErrorsToString(errors: List<RegexUtils.PASSWORD_CHECKS>): Spannable {


        val oneSmall =
                getString(R.string.auth_password_regex_small_letters)

        val oneCaps = getString(R.string.auth_password_regex_caps)
        val oneNumber = getString(R.string.auth_password_regex_number)
        val longEnough = getString(R.string.auth_password_regex_length)

        val color = resources.getColor(R.color.colorPrimaryDark)
        val gray = resources.getColor(R.color.grayText)

        return SpannableStringBuilder().apply {
            append(getSpan(oneSmall, if (errors.contains(RegexUtils.PASSWORD_CHECKS.REGEX_SMALL_LETTERS)
            )
                gray else color))

            append(getSpan(oneCaps, if (errors.contains(RegexUtils.PASSWORD_CHECKS.REGEX_CAPS))
                gray else color))

            append(getSpan(oneNumber, if (errors.contains(RegexUtils.PASSWORD_CHECKS.REGEX_NUMBER))
                gray else color))

            append(getSpan(longEnough, if (errors.contains(RegexUtils.PASSWORD_CHECKS.TOO_SHORT) ||
                    errors.contains(RegexUtils.PASSWORD_CHECKS.TOO_LONG)) gray else color))
        }

    }

    /**
     * Colours the whole label; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking
     * the colour.
     */
    private fun getSpan(label: String, color: Int): Spannable {
        val spanLabel = SpannableString(label)
        spanLabel.setSpan(ForegroundColorSpan(color), 0, label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanLabel
    }

    private fun setLinksInTermsCheckBoxText() {

        val label = getString(R.string.auth_register_check_box)
        val terms = getString(R.string.auth_register_link_terms)
        val policy = getString(R.string.auth_register_link_policy)

        val startTerms = label.indexOf(terms)
        val startPolicy = label.indexOf(policy)


        val spannableString = Spannable.Factory.getInstance().newSpannable(label)

        if(startTerms != -1)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View?) {
                FinestWebView.Builder(this@LoginActivity)
                        .show("https://vendor.example/legal/")
            }

            // Overrides without calling super, so only the underline is applied and the link keeps
            // the label's own colour.
            override fun updateDrawState(ds: TextPaint?) {
                ds?.isUnderlineText = true
            }
        }, label.indexOf(terms), label.indexOf(terms) + terms.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if(startPolicy != -1)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View?) {
                FinestWebView.Builder(this@LoginActivity).show("https://vendor.example/legal/#privacy")
            }

            override fun updateDrawState(ds: TextPaint?) {
                ds?.isUnderlineText = true
            }
        }, label.indexOf(policy), label.indexOf(policy) + policy.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        authRegisterCheckBoxText.text = spannableString
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        authRegisterCheckBoxText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Subscriptions are created on every resume and balanced by the clear in onPause.
     */
    override fun onResume() {

        bindEvents()
        super.onResume()
    }

    override fun onPause() {
        unbindEvents()



        super.onPause()

    }

    override fun logoutGoogle() {
        Auth.GoogleSignInApi.signOut(googleApiClient)
    }

    private fun isRegisterTermsAndConditionsChecked(): Boolean {
        return authRegisterCheckBox.isChecked
    }

    /**
     * && short-circuits, so once one check fails the later presenter checks are not called; e.g.
     * an invalid name means email and password are not checked.
     */
    private fun isRegisterInputValid(): Boolean {
        return presenter.isRegisterNameValid(getRegisterName()) &&
                presenter.isRegisterEmailValid(getRegisterEmail()) &&
                presenter.isRegisterPasswordValid(getRegisterPassword())
    }

    private fun isRegisterValid(): Boolean {
        return isRegisterTermsAndConditionsChecked() && isRegisterInputValid()
    }
}
