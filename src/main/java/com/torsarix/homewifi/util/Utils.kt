package com.torsarix.homewifi.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object Utils {

    /**
     * The Wi-Fi network QR payload that camera apps offer to join; no password is an open network.
     */
    fun getQR(ssid: String, password: String): String = "WIFI:S:$ssid;T:${if (password.isEmpty()) "nopass" else "WPA"};P:$password;;"

    fun encodeAsBitmap(contents: String, width: Int, height: Int): Bitmap {
        val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
