package com.torsarix.homewifi.share

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.ui.HomeWiFiApp
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

const val HOME = "A4:5E:60:C1:00:01"

val sdk get() = (RuntimeEnvironment.getApplication() as HomeWiFiApp).component.provideTotemSdk()

/**
 * The demo user logged in with its home chosen, as the app leaves it after login. The computation
 * clock runs 10× faster, so the locked dialog's 40 s wait (and every debounce) takes a tenth.
 */
fun demoDriver(totemOnline: Boolean = true): AppDriver {
    RxJavaPlugins.setComputationSchedulerHandler { FastClock(it) }
    AppDriver.freshSdk().loginEmail("demo@example.com", "Demo1234").toFlowable().blockingFirst()
    (RuntimeEnvironment.getApplication() as HomeWiFiApp).component.provideSettingsManager().apply {
        mac = HOME
        isTotemOnline = totemOnline
    }
    return AppDriver(fresh = false)
}

/** What the QR code of the open share dialog says. */
fun AppDriver.qrText(): String {
    val bitmap = ((view("shareMainWifiDialogQr") as ImageView).drawable as BitmapDrawable).bitmap
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
}

private class FastClock(private val real: Scheduler) : Scheduler() {
    override fun now(unit: TimeUnit) = real.now(unit) * 10

    override fun createWorker(): Worker {
        val worker = real.createWorker()
        return object : Worker() {
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
                worker.schedule(run, unit.toNanos(delay) / 10, TimeUnit.NANOSECONDS)

            override fun now(unit: TimeUnit) = worker.now(unit) * 10
            override fun dispose() = worker.dispose()
            override fun isDisposed() = worker.isDisposed
        }
    }
}
