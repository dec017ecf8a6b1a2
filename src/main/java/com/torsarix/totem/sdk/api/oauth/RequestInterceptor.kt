package com.torsarix.totem.sdk.api.oauth

import com.torsarix.totem.sdk.SettingsManager
import com.torsarix.totem.sdk.api.exceptions.NotLoggedException
import com.torsarix.totem.sdk.api.services.LoginService

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RequestInterceptor(
    private val loginService: LoginService,
    private val settingsManager: SettingsManager
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequestBuilder = chain.request().newBuilder()
        // Without a stored token the request is never sent.
        val fullToken = settingsManager.getFullAccessToken() ?: throw NotLoggedException()

        // sets the current access token
        newRequestBuilder.header(
            "Authorization",
            "${fullToken.tokenType} ${fullToken.accessToken}"
        )

        val response = chain.proceed(newRequestBuilder.build())

        // token rejected, refresh necessary
        if (response.code == 401 || response.code == 403 ) {
            // get new access token
            val refreshTokenResponse = loginService.getAccessToken(RefreshToken(fullToken.refreshToken)).execute()
            // The refresh runs synchronously on the interceptor's thread.
            val newFullToken = refreshTokenResponse.body()

            // if refresh token was successful - update settings and retry request
            if (refreshTokenResponse.isSuccessful && newFullToken != null) {

                // save settings
                settingsManager.saveAccessToken(newFullToken)

                // retry request with new token
                val newRequest: Request = response.request.newBuilder()
                    .header("Authorization", "${newFullToken.tokenType} ${newFullToken.accessToken}")
                    .build()

                // The request is retried only once; a second 401 or 403 is returned as is, with no
                // further refresh. The rejected response is closed first, as OkHttp requires.
                response.close()
                return chain.proceed(newRequest)
            }
            // if refresh token returns 401 or 403, user is logged out
            else if (refreshTokenResponse.code() == 401 || refreshTokenResponse.code() == 403) {
                // Clearing the token makes later requests fail at the check above without calling
                // the server.
                settingsManager.removeAccessToken()

                throw NotLoggedException()
            }
            else throw IOException(refreshTokenResponse.message())
        }

        // return original request result
        return response
    }
}
