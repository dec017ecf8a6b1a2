package com.torsarix.homewifi

import android.app.Activity
import android.app.IntentService
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.torsarix.homewifi.notification.HomeWifiMessagingService
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.ConnectivityUtil
import com.torsarix.totem.sdk.ApiManager
import com.torsarix.totem.sdk.TotemResponse
import com.torsarix.totem.sdk.TotemSdk
import com.torsarix.totem.sdk.utils.SingletonHolder
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.totem.TotemServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Plays the phone's and the user's part for the start command and the job tests: starts the app
 * from its launcher activity, runs the activities and services it starts as Android would, and
 * types, clicks and reads what is on screen, against a Totem stand-in server of its own.
 */
class AppDriver(fresh: Boolean = true) {

    companion object {
        /** The Totem stand-in of the running test, made anew (seeded state) with each AppDriver or freshSdk(). */
        lateinit var server: TotemServer

        /** The SDK's process-wide instance, made anew for this test's application and server (Robolectric keeps statics between tests). */
        fun freshSdk(): TotemSdk {
            if (this::server.isInitialized) server.stop()
            server = TotemServer.start(0)
            System.setProperty(ApiManager.BASE_URL, server.baseUrl())
            System.setProperty(ConnectivityUtil.PROBE, "127.0.0.1:${server.port()}")
            val holder = SingletonHolder::class.java
            val constructor = TotemSdk::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
            holder.getDeclaredField("instance").apply { isAccessible = true }.set(TotemSdk, null)
            holder.getDeclaredField("creator").apply { isAccessible = true }.set(TotemSdk, { c: Context -> constructor.newInstance(c) })
            return TotemSdk.getInstance(RuntimeEnvironment.getApplication())
        }
    }

    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val parent: Activity?)

    private val stack = ArrayList<Entry>()
    private var toasts = 0
    val app: Context get() = RuntimeEnvironment.getApplication()
    val activity: Activity get() = stack.last().controller.get()

    init {
        // fresh = false keeps the SDK (and server) a test has just set up, e.g. logged in
        if (fresh) freshSdk()
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    fun launch(): AppDriver {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent, -1, null)
        return settle()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): AppDriver {
        start(intent.setClass(app, type), -1, null)
        return settle()
    }

    private fun start(intent: Intent, requestCode: Int, parent: Activity?) {
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) finishTop()
        stack.lastOrNull()?.controller?.pause()?.stop()
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        log("-> ${type.simpleName}")
        stack.add(Entry(Robolectric.buildActivity(type, intent).setup(), requestCode, parent))
    }

    var log: (String) -> Unit = {}

    private fun finishTop() {
        val entry = stack.removeAt(stack.size - 1)
        log("<- ${entry.controller.get().javaClass.simpleName} finished")
        val finished = entry.controller.get()
        entry.controller.pause().stop().destroy()
        if (entry.parent != null && entry.requestCode >= 0 && stack.any { it.controller.get() === entry.parent }) {
            val shadow = shadowOf(finished)
            shadowOf(entry.parent).callOnActivityResult(entry.requestCode, shadow.resultCode, shadow.resultIntent)
        }
    }

    /** Lets the app run for a while: the main looper follows real time, started activities and services run. */
    fun settle(millis: Long = 300): AppDriver {
        val end = System.currentTimeMillis() + millis
        do {
            step()
        } while (System.currentTimeMillis() < end)
        return this
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // services first: one that runs the looper may start an activity
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            runService(intent)
        }
        generateSequence { shadowApp.nextStartedActivityForResult }.toList().reversed().forEach { next ->
            if (next.intent.component == null) log("(outside the app: ${next.intent})")
            else start(next.intent, next.requestCode, stack.lastOrNull()?.controller?.get())
        }
        stack.filter { it !== stack.last() && it.controller.get().isFinishing }.forEach { stack.remove(it); it.controller.destroy() }
        while (stack.isNotEmpty() && activity.isFinishing) {
            finishTop()
            stack.lastOrNull()?.controller?.restart()?.resume()
        }
    }

    private fun runService(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: return
        val type = Class.forName(name).asSubclass(Service::class.java)
        val service = Robolectric.buildService(type, intent).create().get()
        if (service is IntentService) {
            IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
                .apply { isAccessible = true }.invoke(service, intent)
        } else {
            service.onStartCommand(intent, 0, 1)
        }
    }

    /** Waits until some view shows [text] (or fails after [seconds]). */
    fun waitFor(text: String, seconds: Int = 20): AppDriver {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (texts().none { it.contains(text) }) {
            check(System.currentTimeMillis() < end) { "\"$text\" did not show; screen: ${texts()}" }
            step()
        }
        return settle()
    }

    fun waitUntil(seconds: Int = 20, condition: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met; screen: ${texts()}" }
            step()
        }
        return this
    }

    private fun roots(): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun views(): List<View> = roots().reversed().flatMap { all(it) }.filter { it.isShown }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    fun view(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return views().firstOrNull { it.id == id } ?: error("no view $idName on screen: ${texts()}")
    }

    fun texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    fun type(idName: String, text: String): AppDriver {
        (view(idName) as EditText).setText(text)
        return settle()
    }

    fun click(idName: String): AppDriver {
        tap(view(idName), idName)
        return settle()
    }

    /** Clicks [view] as a finger does: a disabled control does nothing. */
    private fun tap(view: View, name: String) {
        if (view.isEnabled) view.performClick() else log("$name is disabled: nothing happens")
    }

    fun clickText(text: String): AppDriver {
        var view: View? = views().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: error("no \"$text\" on screen: ${texts()}")
        while (view != null && !view.isClickable) view = view.parent as? View
        tap(view ?: error("\"$text\" is not clickable"), "\"$text\"")
        return settle()
    }

    fun back(): AppDriver {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        if (dialog != null) dialog.onBackPressed() else activity.onBackPressed()
        return settle()
    }

    /** Delivers a push message (its data) to the app's messaging service, as the push service does. */
    fun push(data: Map<String, String>): AppDriver {
        Robolectric.buildService(HomeWifiMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        return settle()
    }

    /** Taps the latest notification, or its action with that title. */
    fun tapNotification(action: String? = null): AppDriver {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).activeNotifications.last().notification
        val pending = if (action == null) notification.contentIntent else notification.actions.first { it.title.toString() == action }.actionIntent
        pending.send()
        return settle()
    }

    fun notificationTexts(): List<String> {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).activeNotifications.flatMap { sbn ->
            val extras = sbn.notification.extras
            listOfNotNull(extras.getCharSequence("android.title"), extras.getCharSequence("android.text")).map { it.toString() } +
                (sbn.notification.actions ?: emptyArray()).map { "[${it.title}]" }
        }
    }

    /** New toasts since the last call. */
    fun newToasts(): List<String> {
        val shown = ShadowToast.shownToastCount()
        val result = if (shown > toasts) listOf(ShadowToast.getTextOfLatestToast() ?: "") else emptyList()
        toasts = shown
        return result
    }

    fun screenshot(file: File) {
        val root = roots().last()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas) // starts the views' animations, which the clock then runs to their end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        if (root !== activity.window.decorView) {
            activity.window.decorView.draw(canvas)
            canvas.drawARGB(0x80, 0, 0, 0)
        }
        root.draw(canvas)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** The app's SDK, to read back what the server holds. */
val sdk: TotemSdk get() = TotemSdk.getInstance(RuntimeEnvironment.getApplication())

fun <T> TotemResponse<T>.get(): T = toFlowable().blockingFirst()

/** The demo user's home (its CAP's MAC). */
const val HOME = "A4:5E:60:C1:00:01"

/** The app's SDK logged in (no push token registered), for a driver that then starts the app. */
fun loggedIn(email: String = "demo@example.com", password: String = "Demo1234"): AppDriver {
    AppDriver.freshSdk().loginEmail(email, password).toFlowable().blockingFirst()
    return AppDriver(fresh = false)
}

/** The app as a returning user left it: the home's MAC in the settings (a login through the app stores it). */
fun homeOf(app: Context, home: String = HOME) {
    (app as HomeWiFiApp).component.provideSettingsManager().mac = home
}

/** The app's Rx clock runs [factor] times faster (delays, intervals, polls), so flows of minutes fit a test; RxJavaPlugins.reset() ends it. */
fun fastRxTimers(factor: Long) = RxJavaPlugins.setComputationSchedulerHandler { FastClock(it, factor) }

/** Collects the Rx errors that nothing handles (on a phone they end the app) until RxJavaPlugins.reset(). */
fun unhandledRxErrors() = ArrayList<Throwable>().also { errors -> RxJavaPlugins.setErrorHandler { errors.add(it) } }

private class FastClock(private val real: Scheduler, private val factor: Long) : Scheduler() {
    override fun now(unit: TimeUnit) = real.now(unit) * factor

    override fun createWorker(): Worker {
        val worker = real.createWorker()
        return object : Worker() {
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
                worker.schedule(run, unit.toNanos(delay) / factor, TimeUnit.NANOSECONDS)

            override fun now(unit: TimeUnit) = worker.now(unit) * factor
            override fun dispose() = worker.dispose()
            override fun isDisposed() = worker.isDisposed
        }
    }
}
