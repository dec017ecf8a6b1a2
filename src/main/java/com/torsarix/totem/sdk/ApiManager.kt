/*
 * Builds the Retrofit service interfaces for the Totem API on two OkHttp clients that share one
 * base URL. The login service runs on the plain client, and the other eight services run on a
 * derived client that adds RequestInterceptor, which is handed the login service and the settings
 * manager. Kotlin initialises properties in declaration order, and the class relies on it: baseUrl
 * must be set before any retrofit() call, and loginService before the interceptor that takes it.
 */
package com.torsarix.totem.sdk

import android.content.Context
import com.torsarix.totem.sdk.api.oauth.RequestInterceptor
import com.torsarix.totem.sdk.api.services.DeviceCatalogueService
import com.torsarix.totem.sdk.api.services.DeviceHubService
import com.torsarix.totem.sdk.api.services.DeviceManagementService
import com.torsarix.totem.sdk.api.services.HomeHubService
import com.torsarix.totem.sdk.api.services.LoginService
import com.torsarix.totem.sdk.api.services.MeasuresService
import com.torsarix.totem.sdk.api.services.OnboardingService
import com.torsarix.totem.sdk.api.services.StationProfileService
import com.torsarix.totem.sdk.api.services.SubscribersService
import com.torsarix.totem.sdk.utils.extensions.getMetaData
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit services of the Totem API. The base URL is the manifest meta-data [BASE_URL]
 * (the system property of the same name overrides it for a run or a test). Login and sign-up
 * go out as they are; every other call carries the stored token through RequestInterceptor.
 */
class ApiManager(context: Context, settingsManager: SettingsManager) {

    /**
     * The system property wins; without it the manifest meta-data entry must exist, otherwise the
     * !! throws and construction fails.
     */
    private val baseUrl = System.getProperty(BASE_URL) ?: context.getMetaData(BASE_URL)!!

    private val client = OkHttpClient()

    val loginService: LoginService = retrofit(client).create(LoginService::class.java)

    /**
     * newBuilder copies the plain client's settings and shares its connection pool, so adding the
     * interceptor leaves loginService's client untouched, and calls made through loginService skip
     * the interceptor.
     */
    private val authorised = retrofit(client.newBuilder()
        .addInterceptor(RequestInterceptor(loginService, settingsManager))
        .build())

    val homeHubService: HomeHubService = authorised.create(HomeHubService::class.java)
    val subscribersService: SubscribersService = authorised.create(SubscribersService::class.java)
    val onboardingService: OnboardingService = authorised.create(OnboardingService::class.java)
    val deviceManagementService: DeviceManagementService = authorised.create(DeviceManagementService::class.java)
    val measuresService: MeasuresService = authorised.create(MeasuresService::class.java)
    val stationProfileService: StationProfileService = authorised.create(StationProfileService::class.java)
    val deviceHubService: DeviceHubService = authorised.create(DeviceHubService::class.java)
    val deviceCatalogueService: DeviceCatalogueService = authorised.create(DeviceCatalogueService::class.java)

    /**
     * Each call builds a new Retrofit over the given client; Gson maps JSON bodies, and the
     * RxJava2 adapter lets service methods return Rx types. Retrofit rejects a base URL whose path
     * does not end in "/".
     */
    private fun retrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    companion object {
        // One key names both the system property and the manifest meta-data entry read for
        // baseUrl.
        const val BASE_URL = "com.torsarix.totem.sdk.BASE_URL"
    }
}
