/*
 * Sends the user to the login screen and wipes local data on logout. Settings are deleted on the
 * calling thread, while the database tables are emptied on a background thread, so logout returns
 * before they are empty.
 */
package com.torsarix.homewifi.api.oauth

import android.content.Context
import android.content.Intent
import com.torsarix.homewifi.data.AppDatabase
import com.torsarix.homewifi.ui.login.LoginActivity
import com.torsarix.homewifi.util.SettingsManager
import javax.inject.Inject
import org.jetbrains.anko.doAsync

class LoginManager
@Inject constructor(
        val context: Context,
        private val settingsManager: SettingsManager,
        private val db: AppDatabase) {

    fun goToLogin() {
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK drops the
        // existing back stack so login becomes its root.
        Intent(context, LoginActivity::class.java).let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            context.startActivity(intent)
        }
    }

    fun logout() {
        // Delete user settings
        settingsManager.deleteAll()

        // Delete local data
        doAsync {
            db.guestWifi.deleteAll()
            db.mainWifi.deleteAll()
            db.station.deleteAll()
            db.speedTestDao.deleteAll()
            db.stationProfileDao.deleteAll()
            db.diagnosticDao.deleteAll()
            db.wifiPointDao.deleteAll()
        }
    }
}
