package com.torsarix.homewifi.share

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torsarix.homewifi.AppDriver
import com.torsarix.homewifi.fastRxTimers
import com.torsarix.homewifi.homeOf
import com.torsarix.homewifi.loggedIn
import com.torsarix.homewifi.ui.HomeWiFiApp

/**
 * The demo user logged in with its home chosen, as the app leaves it after login. The computation
 * clock runs 10× faster, so the locked dialog's 20 s wait (and every debounce) takes a tenth.
 */
fun demoDriver(totemOnline: Boolean = true): AppDriver {
    fastRxTimers(10)
    return loggedIn().apply {
        homeOf(app)
        (app as HomeWiFiApp).component.provideSettingsManager().isTotemOnline = totemOnline
    }
}

/** What the QR code of the open share dialog says. */
fun AppDriver.qrText(): String {
    val bitmap = ((view("shareMainWifiDialogQr") as ImageView).drawable as BitmapDrawable).bitmap
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
}
