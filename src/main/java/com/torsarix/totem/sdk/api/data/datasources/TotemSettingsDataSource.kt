/*
 * Wraps SettingsManager to track login through the stored access token, so being logged in simply
 * means the saved token string is non-empty.
 */
package com.torsarix.totem.sdk.api.data.datasources

import com.torsarix.totem.sdk.SettingsManager
import com.torsarix.totem.sdk.api.oauth.AccessToken

class TotemSettingsDataSource(private val settingsManager: SettingsManager) {

    fun isLoggedIn(): Boolean {
        return settingsManager.getAccessToken().length > 0
    }

    fun setLoggedIn(accessToken: AccessToken) {
        settingsManager.saveAccessToken(accessToken)
    }

    fun setLoggedOut() {
        settingsManager.removeAccessToken()
    }

    fun getUserUuid(): String {
        // Returns an empty string when no full token is stored.
        return settingsManager.getFullAccessToken()?.userUuid ?: ""
    }
}
