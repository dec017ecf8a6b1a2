/*
 * Supplies the application-wide objects of the graph from the one Application passed to its
 * constructor. SharedPreferences from that Context feed SettingsManager, and the Room AppDatabase
 * feeds DiskHomeWifiDataSource, which HomeWifiRepositoryImpl combines with the TotemSdk data
 * source, the mappers and SettingsManager. Every method except provideLoginManager is
 * @PerApplication, so the component creates each of those objects once and shares it.
 */
package com.torsarix.homewifi.di.modules

import android.app.Application
import android.arch.persistence.room.Room
import android.content.Context
import android.content.SharedPreferences

import com.torsarix.homewifi.api.oauth.LoginManager
import com.torsarix.homewifi.common.NetworkDevice
import com.torsarix.homewifi.data.AppDatabase
import com.torsarix.homewifi.data.mapper.DiagnosticMapper
import com.torsarix.homewifi.data.mapper.GuestWifiEntityMapper
import com.torsarix.homewifi.data.mapper.IFaceMapper
import com.torsarix.homewifi.data.mapper.MainWifiEntityMapper
import com.torsarix.homewifi.data.mapper.MainWifiMapper
import com.torsarix.homewifi.data.mapper.SpeedTestEntityMapper
import com.torsarix.homewifi.data.mapper.StationEntityMapper
import com.torsarix.homewifi.data.mapper.StationProfileEntityMapper
import com.torsarix.homewifi.data.mapper.StationProfileMapper
import com.torsarix.homewifi.data.mapper.WifiPointMapper
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.data.repository.HomeWifiRepositoryImpl
import com.torsarix.homewifi.data.repository.datasource.DiskHomeWifiDataSource
import com.torsarix.homewifi.data.repository.datasource.TotemSdkDataSource
import com.torsarix.homewifi.di.scopes.PerApplication
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.totem.sdk.TotemSdk

import dagger.Module
import dagger.Provides

/**
 * Application-wide bindings. The application passed in is also the Context of the graph.
 */
@Module
class ApplicationModule(private val application: Application) {

    /**
     * Renaming either constant points the app at a new, empty file and leaves the data stored
     * under the old name unread.
     */
    companion object {
        const val PREFERENCES_NAME = "homewifi_prefs"
        const val DATABASE_NAME = "homewifi.db"
    }

    @Provides
    @PerApplication
    fun provideContext(): Context = application

    /**
     * MODE_PRIVATE keeps the file to this app, and the same name returns the same preferences
     * object within the process.
     */
    @Provides
    @PerApplication
    fun providesSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    @Provides
    @PerApplication
    fun provideSettingsManager(sharedPreferences: SharedPreferences): SettingsManager = SettingsManager(sharedPreferences)

    /**
     * Same object as provideContext, bound a second time under the Application type that
     * provideDatabase asks for.
     */
    @Provides
    @PerApplication
    fun providesApplication(): Application = application

    /**
     * No migrations or main-thread allowance are added, so DAO reads such as SpeedTestDao_Impl's
     * must run off the main thread, and Room rejects a schema version change that has no migration
     * path.
     */
    @Provides
    @PerApplication
    fun provideDatabase(application: Application): AppDatabase =
        Room.databaseBuilder(application, AppDatabase::class.java, DATABASE_NAME).build()

    @Provides
    @PerApplication
    fun provideTotemSdk(): TotemSdk = TotemSdk.getInstance(application)

    @Provides
    @PerApplication
    fun provideGuestWifiEntityMapper(): GuestWifiEntityMapper = GuestWifiEntityMapper()

    @Provides
    @PerApplication
    fun provideMainWifiEntityMapper(): MainWifiEntityMapper = MainWifiEntityMapper()

    @Provides
    @PerApplication
    fun provideMainWifiMapper(): MainWifiMapper = MainWifiMapper()

    @Provides
    @PerApplication
    fun provideStationEntityMapper(): StationEntityMapper = StationEntityMapper()

    @Provides
    @PerApplication
    fun provideSpeedTestEntityMapper(): SpeedTestEntityMapper = SpeedTestEntityMapper()

    @Provides
    @PerApplication
    fun provideDiagnosticMapper(): DiagnosticMapper = DiagnosticMapper()

    @Provides
    @PerApplication
    fun provideStationProfileEntityMapper(): StationProfileEntityMapper = StationProfileEntityMapper()

    @Provides
    @PerApplication
    fun provideStationProfileMapper(): StationProfileMapper = StationProfileMapper()

    @Provides
    @PerApplication
    fun provideWifiPointMapper(): WifiPointMapper = WifiPointMapper()

    @Provides
    @PerApplication
    fun provideIFaceMapper(): IFaceMapper = IFaceMapper()

    @Provides
    @PerApplication
    fun provideDiskDataSource(appDatabase: AppDatabase): DiskHomeWifiDataSource = DiskHomeWifiDataSource(appDatabase)

    @Provides
    @PerApplication
    fun provideHomeWifiRepository(
        diskHomeWifiDataSource: DiskHomeWifiDataSource,
        totemSdkDataSource: TotemSdkDataSource,
        speedTestEntityMapper: SpeedTestEntityMapper,
        diagnosticMapper: DiagnosticMapper,
        stationProfileEntityMapper: StationProfileEntityMapper,
        stationProfileMapper: StationProfileMapper,
        wifiPointMapper: WifiPointMapper,
        iFaceMapper: IFaceMapper,
        settingsManager: SettingsManager
    ): HomeWifiRepository = HomeWifiRepositoryImpl(
        diskHomeWifiDataSource,
        totemSdkDataSource,
        speedTestEntityMapper,
        diagnosticMapper,
        stationProfileEntityMapper,
        stationProfileMapper,
        wifiPointMapper,
        iFaceMapper,
        settingsManager
    )

    @Provides
    @PerApplication
    fun provideNetworkDevice(): NetworkDevice = NetworkDevice()

    /**
     * Unscoped: each injection point gets a new LoginManager, though the context, settings and
     * database it receives are the shared application instances.
     */
    @Provides
    fun provideLoginManager(context: Context, settingsManager: SettingsManager, appDatabase: AppDatabase): LoginManager =
        LoginManager(context, settingsManager, appDatabase)
}
