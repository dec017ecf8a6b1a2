/*
 * Typed wrapper over an injected SharedPreferences. Each property reads its own key, returning a
 * fixed default when nothing is stored, and writes through a fresh editor finished with apply.
 * deleteAll clears a subset of keys in a single edit. The key names in the companion are the
 * stored format, so renaming one makes earlier saved values unreadable.
 */
package com.torsarix.homewifi.util

import android.content.SharedPreferences
import javax.inject.Inject

class SettingsManager @Inject constructor(private val sharedPreferences: SharedPreferences) {

    companion object {
        const val PARAM_FIRST_RUN = "first_run"

        /**
         * No property reads or writes this key; only deleteAll touches it, by removing it.
         */
        const val PARAM_USER_UUID = "user_uuid"
        const val PARAM_MAC = "mac"

        const val PARAM_CAP_ALIAS = "cap_alias"
        const val PARAM_IS_TOTEM_ONLINE = "is_totem_online"
        const val PARAM_GUEST_WIFI_AVAILABLE = "guest_wifi_available"

        const val PARAM_UNSTABLE_SPEED_TEST = "unstable_speed_test"
        const val PARAM_UNSTABLE_DOWNLOAD_SPEED_TEST_LIMIT = "unstable_download_speed_test_limit"
        const val PARAM_UNSTABLE_UPLOAD_SPEED_TEST_LIMIT = "unstable_upload_speed_test_limit"
    }

    /**
     * Defaults to true, so an install with nothing stored counts as a first run.
     */
    var firstRun: Boolean
        get() = sharedPreferences.getBoolean(PARAM_FIRST_RUN, true)
        set(firstRunLaunched) {
            // apply updates the in-memory values at once and saves to disk in the background, so a
            // read right after the set already sees the new value.
            val editor = sharedPreferences.edit()
            editor.putBoolean(PARAM_FIRST_RUN, firstRunLaunched)
            editor.apply()
        }

    /**
     * Falls back to "Main" when no alias has been stored.
     */
    var capAlias: String
        get() = sharedPreferences.getString(PARAM_CAP_ALIAS, "Main")
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putString(PARAM_CAP_ALIAS, value)
            editor.apply()
        }

    var mac: String
        get() = sharedPreferences.getString(PARAM_MAC, "")
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putString(PARAM_MAC, value)
            editor.apply()
        }

    /**
     * Reported as online (true) until a false value is stored.
     */
    var isTotemOnline: Boolean
        get() = sharedPreferences.getBoolean(PARAM_IS_TOTEM_ONLINE, true)
        set(totemOnline) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PARAM_IS_TOTEM_ONLINE, totemOnline)
            editor.apply()
        }

    /**
     * Off by default until something stores true.
     */
    var unstableSpeedTest: Boolean
        get() = sharedPreferences.getBoolean(PARAM_UNSTABLE_SPEED_TEST, false)
        set(unstableSpeedTest) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PARAM_UNSTABLE_SPEED_TEST, unstableSpeedTest)
            editor.apply()
        }

    /**
     * Reads 0f until a limit is saved; the upload limit below behaves the same way.
     */
    var unstableDownloadSpeedTestLimit: Float
        get() = sharedPreferences.getFloat(PARAM_UNSTABLE_DOWNLOAD_SPEED_TEST_LIMIT, 0f)
        set(unstableSpeedTestLimit) {
            val editor = sharedPreferences.edit()
            editor.putFloat(PARAM_UNSTABLE_DOWNLOAD_SPEED_TEST_LIMIT, unstableSpeedTestLimit)
            editor.apply()
        }

    var unstableUploadSpeedTestLimit: Float
        get() = sharedPreferences.getFloat(PARAM_UNSTABLE_UPLOAD_SPEED_TEST_LIMIT, 0f)
        set(unstableSpeedTestLimit) {
            val editor = sharedPreferences.edit()
            editor.putFloat(PARAM_UNSTABLE_UPLOAD_SPEED_TEST_LIMIT, unstableSpeedTestLimit)
            editor.apply()
        }

    /**
     * Defaults to true when nothing has been stored.
     */
    var guestWifiAvailable: Boolean
        get() = sharedPreferences.getBoolean(PARAM_GUEST_WIFI_AVAILABLE, true)
        set(isAvailable) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PARAM_GUEST_WIFI_AVAILABLE, isAvailable)
            editor.apply()
        }

    /**
     * Removes the mac, user uuid, cap alias and unstable speed test keys together in one apply.
     * First run, totem online, guest wifi and both speed limits stay as stored.
     */
    fun deleteAll() {
        val editor = sharedPreferences.edit()
        editor.remove(PARAM_MAC)
        editor.remove(PARAM_USER_UUID)
        editor.remove(PARAM_CAP_ALIAS)
        editor.remove(PARAM_UNSTABLE_SPEED_TEST)
        editor.apply()
    }
}
