/*
 * Stores at most one AccessToken, as Gson JSON under a single private preferences key. Saving
 * overwrites it, reading parses it back, and removing deletes it, after which reads give null or
 * an empty string.
 */
package com.torsarix.totem.sdk

import android.content.Context
import com.google.gson.Gson
import com.torsarix.totem.sdk.api.oauth.AccessToken
import com.torsarix.totem.sdk.utils.extensions.edit

/**
 * Keeps the session's AccessToken (as JSON) in the SDK's own SharedPreferences.
 */
class SettingsManager(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Yields an empty string rather than null when no token is stored, so callers never have to
     * null-check.
     */
    fun getAccessToken(): String = getFullAccessToken()?.accessToken ?: ""

    /**
     * Null when the key is absent. Otherwise the stored JSON is parsed again on every call;
     * nothing is cached.
     */
    fun getFullAccessToken(): AccessToken? =
        preferences.getString(ACCESS_TOKEN, null)?.let { gson.fromJson(it, AccessToken::class.java) }

    fun saveAccessToken(accessToken: AccessToken) {
        preferences.edit { putString(ACCESS_TOKEN, gson.toJson(accessToken)) }
    }

    fun removeAccessToken() {
        preferences.edit { remove(ACCESS_TOKEN) }
    }

    private companion object {
        const val PREFERENCES = "totem_sdk"
        const val ACCESS_TOKEN = "access_token"
    }
}
